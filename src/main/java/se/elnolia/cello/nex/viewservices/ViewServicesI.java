package se.elnolia.cello.nex.viewservices;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

/**
 * Starts views and keeps their history.
 */
public interface ViewServicesI {

  /**
   * @return the view names, with separators before the predefined and the imported ones.
   * @throws IOException when a predefined view can not be read.
   */
  Collection<String> getAvailableViewNames() throws IOException;

  /**
   * @param viewName the view.
   * @param ldn the MO to select in it.
   * @return true when the view was started.
   */
  boolean startView(String viewName, String ldn);

  /**
   * @param file a view file to add to the views.
   */
  void importView(File file);

  /**
   * Shows the previous view of the history.
   */
  void setPreviousView();

  /**
   * Shows the next view of the history.
   */
  void setNextView();

  /**
   * @return the sorted names of the attributes of the node's MOs.
   */
  Collection<String> getMomAttributes();

  /**
   * @param viewName the view.
   * @return its description.
   */
  String getViewDescription(String viewName);
}
