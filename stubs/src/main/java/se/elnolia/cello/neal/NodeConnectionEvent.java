/*
 * Stand-in for the node access layer (neal): a change in the link to the node.
 */
package se.elnolia.cello.neal;

/**
 * Tells the connection status of the node: 0 when the link is lost, 2 when it is established.
 */
public class NodeConnectionEvent {

  private final int connectionStatus;

  /**
   * @param status the connection status.
   */
  public NodeConnectionEvent(final int status) {
    connectionStatus = status;
  }

  /**
   * @return the connection status.
   */
  public int getConnectionStatus() {
    return connectionStatus;
  }
}
