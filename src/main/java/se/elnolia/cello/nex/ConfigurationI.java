package se.elnolia.cello.nex;

import java.awt.Image;
import java.util.Properties;

/**
 * Application specific parameters of the manager.
 */
public interface ConfigurationI {

  /**
   * @return the title of the main window.
   */
  String getTitle();

  /**
   * @return the name of the manager.
   */
  String getManagerName();

  /**
   * @return the name of the view schema file.
   */
  String getXsdFileName();

  /**
   * @return the icon of the main window.
   */
  Image getIconImage();

  /**
   * @return a new copy of the properties that supersede the tools' own.
   */
  Properties getSupersedingProperties();

  /**
   * @return the MOs whose state the main window shows.
   */
  StateMoParams[] getStateMoParams();
}
