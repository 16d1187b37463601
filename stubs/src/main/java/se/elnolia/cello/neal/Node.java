/*
 * Stand-in for the node, a device: its clock is this machine's, its MOs those of the node file, and
 * setConnected plays the link going down or up.
 */
package se.elnolia.cello.neal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import se.elnolia.cello.neal.cm.CmService;

/**
 * One network node.
 */
public class Node {

  private final CmService cmService;
  private final List<NodeConnectionListener> listeners = new CopyOnWriteArrayList<NodeConnectionListener>();

  /**
   * @param cmService the node's MOs.
   */
  Node(final CmService cmService) {
    this.cmService = cmService;
  }

  /**
   * @return the configuration management service of the node.
   */
  public CmService getCmService() {
    return cmService;
  }

  /**
   * @return the node's clock, UTC milliseconds.
   */
  public long getNodeTime() {
    return System.currentTimeMillis();
  }

  /**
   * @param listener told when the link goes down or up.
   */
  public void addNodeConnectionListener(final NodeConnectionListener listener) {
    listeners.add(listener);
  }

  /**
   * The link to the node goes down (false) or up (true); every listener is told.
   * 
   * @param connected the new state of the link.
   */
  public void setConnected(final boolean connected) {
    for (NodeConnectionListener listener : listeners) {
      if (connected) {
        listener.connectionRestored(new NodeConnectionEvent(2));
      } else {
        listener.connectionLost(new NodeConnectionEvent(0));
      }
    }
  }
}
