package se.elnolia.cello.nex;

import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import javax.swing.SwingUtilities;

import se.elnolia.cello.nex.gui.Gui;
import se.elnolia.cello.nex.toolservices.StartFailureException;
import se.elnolia.cello.nex.toolservices.ToolServices;
import se.elnolia.cello.nex.viewservices.ViewServices;

/**
 * Starts the manager's main window towards one node.
 */
public final class Nex {

  private Nex() {
  }

  /**
   * @param args the node's address, localhost when none.
   */
  public static void main(final String[] args) {
    // Only the first argument is used.
    start(args.length > 0 ? args[0] : "localhost");
  }

  /**
   * Joins configuration, tool services, window and view services, connects to the node and shows
   * the containment view.
   * 
   * @param hostAddress the node's address.
   * @return the main window.
   */
  public static Gui start(final String hostAddress) {
    Properties props = new Properties();
    props.setProperty("HOST_ADDRESS", hostAddress);
    Configuration configuration = new Configuration(props);
    ToolServices toolServices = new ToolServices(configuration);
    final Gui gui = new Gui(configuration, toolServices);
    // The tool services and the window need each other, so the window is handed over once both
    // exist.
    toolServices.setUI(gui);
    ViewServices viewServices = new ViewServices(gui, toolServices);
    // The view services must be set before initialize() runs on the event dispatch thread.
    gui.setViewServices(viewServices);
    try {
      // Built and shown on the event dispatch thread: packing the window elsewhere deadlocks with
      // the status message that initialize() posts there.
      SwingUtilities.invokeAndWait(new Runnable() {
        @Override
        public void run() {
          gui.initialize();
          gui.showUI(true);
        }
      });
    } catch (InterruptedException | InvocationTargetException e) {
      // An interruption or a failure inside initialize() or showUI() ends start() unchecked,
      // before any connection is tried.
      throw new IllegalStateException(e);
    }
    // The window is already shown here, so a failed connection is reported in it rather than
    // leaving nothing on screen.
    try {
      toolServices.getNodeServices().getNode().addNodeConnectionListener(gui);
      gui.connectionEstablished();
      gui.updateGuiAfterConnection();
      viewServices.startView("Containment (MOM based)", "");
    } catch (StartFailureException e) {
      gui.setMessage("Can not connect to " + hostAddress, e, true);
    }
    return gui;
  }
}
