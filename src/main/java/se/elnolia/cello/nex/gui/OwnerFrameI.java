package se.elnolia.cello.nex.gui;

import javax.swing.JFrame;

/**
 * What a view needs of the window that shows it.
 */
public interface OwnerFrameI {

  /**
   * @return the window.
   */
  JFrame getFrame();

  /**
   * @return whether tree nodes show their relation before the name.
   */
  boolean showTreeNodePrefix();

  /**
   * @param available whether the view listens to the node.
   */
  void viewIsListening(boolean available);

  /**
   * @return the tool's title.
   */
  String getToolTitle();

  /**
   * @return the node's host name.
   */
  String getHostName();
}
