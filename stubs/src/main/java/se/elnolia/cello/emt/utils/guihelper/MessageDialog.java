/*
 * Stand-in for the message dialog of the suite: the main message, the details and OK.
 */
package se.elnolia.cello.emt.utils.guihelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A modal message dialog.
 */
public class MessageDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  /**
   * @param parent the parent window.
   * @param mainMessage the main message.
   * @param details the details.
   * @param severe error when true, else warning.
   */
  MessageDialog(final Component parent, final String mainMessage, final String details, final boolean severe) {
    super(parent instanceof Window ? (Window) parent : null, severe ? "Error" : "Warning",
        ModalityType.APPLICATION_MODAL);
    add(new JLabel(mainMessage, UIManager.getIcon(severe ? "OptionPane.errorIcon" : "OptionPane.warningIcon"),
        JLabel.LEADING), BorderLayout.NORTH);
    JTextArea detailsArea = new JTextArea(details, 8, 60);
    detailsArea.setEditable(false);
    add(new JScrollPane(detailsArea), BorderLayout.CENTER);
    JButton okButton = new JButton("OK");
    okButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent event) {
        dispose();
      }
    });
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(okButton);
    add(buttonPanel, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(parent);
  }
}
