/*
 * Non-modal dialog that lists view names beside a read-only, word-wrapped description of the
 * selected one, which the view services supply on each selection change. In open mode an Open
 * button starts the chosen view on a new thread, topped at the main window's selected LDN, and
 * closes the dialog; otherwise only a Close button is shown. The list and the text area are built
 * lazily by their getters, which the constructor calls before filling the list and selecting the
 * first view.
 */
package se.elnolia.cello.nex.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import se.elnolia.cello.emt.utils.guihelper.MessageDialogFactory;
import se.elnolia.cello.nex.ConfigurationI;
import se.elnolia.cello.nex.toolservices.ToolServicesI;
import se.elnolia.cello.nex.viewservices.ViewServicesI;

/**
 * Lists the views with the description of the selected one; in open mode it starts the chosen view.
 */
public class ViewSelectionDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  private final Gui owner;
  private final ViewServicesI viewServices;
  private JList<String> viewList = null;
  private JTextArea descriptionArea = null;

  /**
   * @param owner the main window.
   * @param title the dialog's own title.
   * @param viewServices the view services.
   * @param viewName the view selected first.
   * @param toolServices the tool services.
   * @param configuration the configuration.
   * @param openMode whether the dialog opens the chosen view.
   */
  public ViewSelectionDialog(final Gui owner, final String title, final ViewServicesI viewServices,
      final String viewName, final ToolServicesI toolServices, final ConfigurationI configuration,
      final boolean openMode) {
    // The title joins host address, configuration title and dialog title with " - "; the false
    // argument makes the dialog non-modal.
    super(owner, toolServices.getHostAddress() + " - " + configuration.getTitle() + " - " + title, false);
    this.owner = owner;
    this.viewServices = viewServices;
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(getViewList()),
        new JScrollPane(getDescriptionArea()));
    splitPane.setPreferredSize(new Dimension(500, 250));
    add(splitPane, BorderLayout.CENTER);
    JPanel buttonPanel = new JPanel();
    if (openMode) {
      JButton openButton = new JButton("Open");
      openButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent event) {
          openSelectedView();
        }
      });
      buttonPanel.add(openButton);
    }
    // In open mode the second button is Cancel: it closes the dialog without starting a view.
    JButton closeButton = new JButton(openMode ? "Cancel" : "Close");
    closeButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent event) {
        dispose();
      }
    });
    buttonPanel.add(closeButton);
    add(buttonPanel, BorderLayout.SOUTH);
    try {
      // The cast holds because getViewList always builds its list on a DefaultListModel.
      DefaultListModel<String> names = (DefaultListModel<String>) getViewList().getModel();
      for (String name : viewServices.getAvailableViewNames()) {
        // Names that start with seven dashes are left out of the list.
        if (!name.startsWith("-------")) {
          names.addElement(name);
        }
      }
    } catch (IOException e) {
      // A read failure shows an error dialog and keeps the names added before it; the dialog
      // itself still opens.
      MessageDialogFactory.createMessageDialog("Can not read the view names", e, true, owner).setVisible(true);
    }
    // Selection runs after filling; a name not in the list leaves nothing selected and the
    // description empty.
    selectView(viewName);
    pack();
    setLocationRelativeTo(owner);
  }

  /**
   * @param viewName the view to select.
   */
  public void selectView(final String viewName) {
    getViewList().setSelectedValue(viewName, true);
  }

  private JList<String> getViewList() {
    if (null == viewList) {
      viewList = new JList<String>(new DefaultListModel<String>());
      viewList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Fires on every selection change, including a cleared selection, which empties the
      // description.
      viewList.addListSelectionListener(new ListSelectionListener() {
        @Override
        public void valueChanged(final ListSelectionEvent event) {
          String name = viewList.getSelectedValue();
          getDescriptionArea().setText(null == name ? "" : viewServices.getViewDescription(name));
        }
      });
    }
    return viewList;
  }

  private JTextArea getDescriptionArea() {
    if (null == descriptionArea) {
      descriptionArea = new JTextArea();
      descriptionArea.setEditable(false);
      descriptionArea.setLineWrap(true);
      descriptionArea.setWrapStyleWord(true);
    }
    return descriptionArea;
  }

  private void openSelectedView() {
    final String name = getViewList().getSelectedValue();
    // Open with nothing selected does nothing and keeps the dialog open.
    if (null == name) {
      return;
    }
    // The LDN is read before the thread starts, so the view uses the MO that was selected when
    // Open was pressed.
    final String ldn = owner.getSelectedLdn();
    // startView runs off the event dispatch thread, so the dialog closes at once instead of
    // waiting for the view to load.
    new Thread(new Runnable() {
      @Override
      public void run() {
        viewServices.startView(name, ldn);
      }
    }).start();
    dispose();
  }
}
