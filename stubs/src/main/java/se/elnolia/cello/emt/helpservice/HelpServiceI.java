/*
 * Stand-in for the help service of the suite.
 */
package se.elnolia.cello.emt.helpservice;

import java.awt.Component;
import java.util.List;

import javax.swing.Icon;

/**
 * Shows the About and Using Help dialogs.
 */
public interface HelpServiceI {

  /**
   * Shows what the product is.
   * 
   * @param productName product name.
   * @param configurationFiles the configuration files in use.
   * @param parent the parent window.
   * @param icon icon, or null.
   * @param info more information.
   * @param copyrightYear copyright years.
   * @param acknowledgement acknowledgement of included products.
   */
  void displayAbout(String productName, List<String> configurationFiles, Component parent, Icon icon, String info,
      String copyrightYear, String acknowledgement);

  /**
   * Shows how the help is used.
   * 
   * @param parent the parent window.
   */
  void displayUsingHelp(Component parent);
}
