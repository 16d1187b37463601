/*
 * Stand-in for the trace log tool of the suite: who is told when trace is turned on or off.
 */
package se.elnolia.cello.emt.logservices;

/**
 * Listens to the trace state.
 */
public interface LogStatusListener {

  /**
   * Trace was turned on.
   */
  void notifyTraceEnabled();

  /**
   * Trace was turned off.
   */
  void notifyTraceDisabled();
}
