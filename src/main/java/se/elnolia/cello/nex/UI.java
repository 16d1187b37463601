package se.elnolia.cello.nex;

import java.util.Collection;

import javax.swing.JFrame;

import se.elnolia.cello.neal.cm.Mo;
import se.elnolia.cello.nex.viewservices.ViewI;
import se.elnolia.cello.nex.viewservices.ViewServicesI;

/**
 * The user interface of the manager, as the services see it.
 */
public interface UI {

  /**
   * @param viewServices the view services.
   */
  void setViewServices(ViewServicesI viewServices);

  /**
   * Builds the window.
   */
  void initialize();

  /**
   * @return true once initialized.
   */
  boolean isInitialized();

  /**
   * The node is connected.
   */
  void connectionEstablished();

  /**
   * Fills in what needs the node.
   */
  void updateGuiAfterConnection();

  /**
   * @param visible shows or hides the window.
   */
  void showUI(boolean visible);

  /**
   * @param mos the candidates.
   * @return the MO the user chose as top of the view, or null.
   */
  Mo askForTopMo(Collection<Mo> mos);

  /**
   * @return the main window.
   */
  JFrame getMainWindow();

  /**
   * @param mainMessage main message.
   * @param specificMessage details.
   * @param severe error or warning.
   */
  void setMessage(String mainMessage, String specificMessage, boolean severe);

  /**
   * @param mainMessage main message.
   * @param exception the cause.
   * @param severe error or warning.
   */
  void setMessage(String mainMessage, Exception exception, boolean severe);

  /**
   * @param mainMessage main message.
   * @param specific details.
   * @param exception the cause.
   * @param severe error or warning.
   */
  void setMessage(String mainMessage, String specific, Exception exception, boolean severe);

  /**
   * @param message the status line.
   */
  void setStatusMessage(String message);

  /**
   * @param view the view to show.
   */
  void setView(ViewI view);

  /**
   * @param newNames the names of the views.
   */
  void updateViewNames(Collection<String> newNames);

  /**
   * Closes the window.
   */
  void destroy();

  /**
   * @param enabled whether there is a view to go forward to.
   */
  void enableForwardView(boolean enabled);

  /**
   * @param enabled whether there is a view to go back to.
   */
  void enableBackwardView(boolean enabled);

  /**
   * Starts the trace log tool.
   */
  void getEmTraceLog();

  /**
   * Restores the window from iconified.
   */
  void restoreFrame();
}
