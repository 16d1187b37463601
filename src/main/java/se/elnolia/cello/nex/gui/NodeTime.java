package se.elnolia.cello.nex.gui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;

import se.elnolia.cello.nex.NexLog;
import se.elnolia.cello.nex.toolservices.StartFailureException;
import se.elnolia.cello.nex.toolservices.ToolServicesI;

/**
 * Reads the node's clock.
 */
public class NodeTime {

  private ToolServicesI toolServices;

  /**
   * @param toolServices reaches the node.
   */
  public NodeTime(final ToolServicesI toolServices) {
    this.toolServices = toolServices;
  }

  /**
   * @return the node's time as HH:mm:ss in UTC, or "" when the node can not be reached.
   */
  public String getTime() {
    // The tool services are null after destroy(), so the time is then "".
    if (null == toolServices) {
      return "";
    }
    try {
      SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
      // The node time is taken as milliseconds since the epoch and shown in UTC, whatever the
      // local zone: 3600000 gives "01:00:00".
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      return format.format(new Date(toolServices.getNodeServices().getNode().getNodeTime()));
    } catch (StartFailureException e) {
      NexLog.logger().log(Level.FINE, "Can not read the node time: " + e.getMessage());
      return "";
    }
  }

  /**
   * Lets go of the tool services; the time is "" after this.
   */
  public void destroy() {
    toolServices = null;
  }
}
