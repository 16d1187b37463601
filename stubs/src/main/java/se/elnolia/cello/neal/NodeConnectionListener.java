/*
 * Stand-in for the node access layer (neal): who is told when the link to the node goes down or up.
 */
package se.elnolia.cello.neal;

/**
 * Listens to the link to the node.
 */
public interface NodeConnectionListener {

  /**
   * @param event the link went down.
   */
  void connectionLost(NodeConnectionEvent event);

  /**
   * @param event the link came back.
   */
  void connectionRestored(NodeConnectionEvent event);
}
