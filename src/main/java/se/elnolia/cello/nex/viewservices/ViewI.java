package se.elnolia.cello.nex.viewservices;

import java.util.List;

import se.elnolia.cello.nex.gui.NodeStateIcon;

/**
 * A view of the node's MOs, as the main window uses it.
 */
public interface ViewI {

  /**
   * @return the view's name.
   */
  String getName();

  /**
   * The node link is down.
   */
  void offLine();

  /**
   * The node link is up.
   */
  void onLine();

  /**
   * @param accessible whether the user can use the view.
   */
  void setToAccessible(boolean accessible);

  /**
   * @return whether the LDN column is shown.
   */
  boolean getShowLDN();

  /**
   * @param show shows or hides the LDN column.
   */
  void setShowLdnColumn(boolean show);

  /**
   * @return the LDN of the lead selected MO, or "" when none.
   */
  String getSelectedLDN();

  /**
   * @return the selected LDNs joined by ";", or null when none.
   */
  String getSelectedLDNs();

  /**
   * @return the attribute columns the user added, in the order added.
   */
  List<String> getColumnNamesAddedByUser();

  /**
   * @param name an attribute whose column is added.
   */
  void addColumnByClient(String name);

  /**
   * @param name an attribute whose column is removed.
   */
  void removeColumnByClient(String name);

  /**
   * Expands the selected MO, else the top, and all below it.
   */
  void expandAll();

  /**
   * Asks, then deletes the selected MOs.
   */
  void deleteSelectedMOs();

  /**
   * Builds the view again from the node.
   */
  void refreshRequested();

  /**
   * @param icons the node state icons, or null.
   */
  void setNodeStateIcons(NodeStateIcon[] icons);

  /**
   * @return the view model, or null for the containment view.
   */
  ViewModel getViewModel();

  /**
   * @return the table as tab separated text.
   */
  String getExportString();
}
