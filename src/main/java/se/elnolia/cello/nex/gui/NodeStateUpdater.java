/*
 * Builds one NodeStateIcon for each stateMo entry of the configuration, reading the MO's
 * operationalState and administrativeState through the node's CM service. When the node can't be
 * reached, the failure is logged at FINE level, the service stays null and every icon is still
 * built, with UNKNOWN for both states.
 */
package se.elnolia.cello.nex.gui;

import java.util.logging.Level;

import se.elnolia.cello.neal.cm.CmService;
import se.elnolia.cello.neal.cm.Mo;
import se.elnolia.cello.nex.NexLog;
import se.elnolia.cello.nex.StateMoParams;
import se.elnolia.cello.nex.toolservices.StartFailureException;
import se.elnolia.cello.nex.toolservices.ToolServicesI;

/**
 * Reads the states of the MOs that the configuration names.
 */
public class NodeStateUpdater {

  private static final String UNKNOWN = "UNKNOWN";

  private final ToolServicesI toolServices;

  /**
   * @param toolServices reaches the node and the configuration.
   */
  public NodeStateUpdater(final ToolServicesI toolServices) {
    this.toolServices = toolServices;
  }

  /**
   * @return one icon for each state MO of the configuration.
   */
  public NodeStateIcon[] getNodeStateIcons() {
    StateMoParams[] params = toolServices.getConfiguration().getStateMoParams();
    CmService cmService = null;
    try {
      cmService = toolServices.getNodeServices().getNode().getCmService();
    } catch (StartFailureException e) {
      NexLog.logger().log(Level.FINE, "Can not read the node states: " + e.getMessage());
    }
    // The array always has one slot per configured MO, so the state bar shows the same MOs whether
    // or not the node answered.
    NodeStateIcon[] icons = new NodeStateIcon[params.length];
    for (int i = 0; i < params.length; i++) {
      // Without a service, or when the LDN names no MO, the MO is null and state() gives UNKNOWN.
      Mo mo = null == cmService ? null : cmService.getMo(params[i].getLdn());
      icons[i] = new NodeStateIcon(params[i].getLdn(), state(mo, "operationalState"), state(mo, "administrativeState"));
    }
    return icons;
  }

  private static String state(final Mo mo, final String attribute) {
    return null == mo ? UNKNOWN : mo.getAttribute(attribute, UNKNOWN).valueToString();
  }
}
