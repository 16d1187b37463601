/*
 * Stand-in for the help service of the suite: both dialogs are plain message dialogs of what they
 * are given.
 */
package se.elnolia.cello.emt.helpservice;

import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * The help service.
 */
public class HelpService implements HelpServiceI {

  @Override
  public void displayAbout(final String productName, final List<String> configurationFiles, final Component parent,
      final Icon icon, final String info, final String copyrightYear, final String acknowledgement) {
    String text = productName + "\nConfiguration files: " + String.join(", ", configurationFiles) + "\n" + info
        + "\nCopyright " + copyrightYear + "\n\n" + acknowledgement;
    JOptionPane.showMessageDialog(parent, text, "About " + productName, JOptionPane.INFORMATION_MESSAGE, icon);
  }

  @Override
  public void displayUsingHelp(final Component parent) {
    JOptionPane.showMessageDialog(parent, "Help opens in the Help tool: F1 for the window, MO > Help for an MO.",
        "Using Help", JOptionPane.INFORMATION_MESSAGE);
  }
}
