/*
 * Stand-in for the node access layer (neal): connects to an in-process node read from a file (the
 * system property neal.node.file, default stubs/node.mo). Only loopback addresses reach a node.
 */
package se.elnolia.cello.neal;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import se.elnolia.cello.neal.cm.CmService;

/**
 * The services of one connected node.
 */
public final class NodeServices {

  private static final Map<String, NodeServices> CONNECTED = new HashMap<String, NodeServices>();

  private final Node node;

  private NodeServices(final Node node) {
    this.node = node;
  }

  /**
   * Connects to the node at the address; one node for each address in a JVM.
   * 
   * @param hostAddress the node's address.
   * @return the node services.
   * @throws IOException when the node can not be reached or read.
   */
  public static synchronized NodeServices connect(final String hostAddress) throws IOException {
    NodeServices services = CONNECTED.get(hostAddress);
    if (null == services) {
      if (!InetAddress.getByName(hostAddress).isLoopbackAddress()) {
        throw new IOException("No node answers at " + hostAddress);
      }
      File file = new File(System.getProperty("neal.node.file", "stubs/node.mo"));
      services = new NodeServices(new Node(new CmService(file)));
      CONNECTED.put(hostAddress, services);
    }
    return services;
  }

  /**
   * @return the node.
   */
  public Node getNode() {
    return node;
  }
}
