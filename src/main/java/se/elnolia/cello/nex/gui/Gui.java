/*
 * Builds and runs the manager's main Swing window. The window has a menu bar, a top row with back
 * and forward buttons and a view-name combo box, the current view in the center, and a status bar
 * with a trace marker, a node clock and a logo. Connection changes, status messages, new views and
 * history state reach it from the tool and view services on any thread. Most of these entry points
 * re-post themselves to the event dispatch thread before touching components. Menu and button
 * actions read the shared myView and connected fields and hand the work to ToolServicesI,
 * ViewServicesI or the view itself. The expected order of calls is construction, setViewServices,
 * initialize, then showUI; destroy stops the timers and releases the components.
 */
package se.elnolia.cello.nex.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileFilter;

import se.elnolia.cello.emt.helpservice.HelpServiceI;
import se.elnolia.cello.emt.logservices.LogServices;
import se.elnolia.cello.emt.logservices.LogStatusListener;
import se.elnolia.cello.emt.utils.guihelper.MessageDialog;
import se.elnolia.cello.emt.utils.guihelper.MessageDialogFactory;
import se.elnolia.cello.neal.NodeConnectionEvent;
import se.elnolia.cello.neal.NodeConnectionListener;
import se.elnolia.cello.neal.cm.Mo;
import se.elnolia.cello.nex.ConfigurationI;
import se.elnolia.cello.nex.NexLog;
import se.elnolia.cello.nex.StateMoParams;
import se.elnolia.cello.nex.UI;
import se.elnolia.cello.nex.gui.view.GuiView;
import se.elnolia.cello.nex.toolservices.StartFailureException;
import se.elnolia.cello.nex.toolservices.ToolServicesI;
import se.elnolia.cello.nex.viewservices.ViewI;
import se.elnolia.cello.nex.viewservices.ViewServicesI;
import se.elnolia.security.launcher.eprops.EKEY;
import se.elnolia.security.launcher.eprops.EProps;

/**
 * Provides Graphical User Interface for the manager.
 */
public class Gui extends JFrame implements UI, OwnerFrameI, LogStatusListener, NodeConnectionListener {

  /**
   * Shared empty value: the default of every HelpRecord field, the title that marks the "Open In"
   * menu as having no tools, and the "no selection" LDN.
   */
  private static final String EMPTY_STRING = "";

  /**
   * Year range handed to the About dialog; the end year comes from the system clock when the class
   * is loaded.
   */
  private static final String COPYRIGHT_YEAR = "2008-" + Calendar.getInstance().get(Calendar.YEAR);
  /**
   * Acknowledgement text passed as the last argument of displayAbout by the About help item.
   */
  private static final String XERCES_ACK =
      "This product includes Apache Xerces Java.\nIt is licensed under the Apache License, Version 2.0.\nYou may obtain a copy of the License at\nhttp://www.apache.org/licenses/LICENSE-2.0";

  /**
   * Logo image.
   */
  private Image ericssonImage = null;

  /**
   * Parent component for the file choosers, and the object registered as LogStatusListener in
   * getEmTraceLog; it is this frame until destroy sets it to null.
   */
  private Component comp = this;
  private ConfigurationI myConfig;

  private ToolServicesI myToolServices;

  private ViewServicesI myViewServices;

  /**
   * Null until the first setView. Read by almost every menu action, the combo listener and the
   * clock timer, so each of those either checks it or runs only once a view exists.
   */
  private ViewI myView; // Model selected in the tree

  private static final long serialVersionUID = 1L;
  private JPanel contentPanel = null;
  private JMenuBar nexMenuBar = null;
  private JMenu toolsMenu = null;
  /**
   * Filled once by getToolsMenuItems with one item per name from getAvailableTools, in that list's
   * order.
   */
  private JMenuItem[] toolsMenuItem = null;
  /**
   * The four Help items built by getHelpMenuItems; the position of an item in this array decides
   * which action it gets.
   */
  private JMenuItem[] helpMenuItems = null;
  private JMenu jFileMenu = null;
  private JMenu jViewMenu = null;
  private JMenu moMenu = null;
  private JMenu alarmMenu = null;
  private JMenu jHelpMenu = null;
  private JPanel statusPanel = null;
  private JTextField statusTextField = null;
  private JLabel iconLabel = null;
  private ImageIcon ericssonIcon = null;
  private JPanel topPanel = null;
  private JPanel selectViewPanel = null;
  private JMenuItem viewOpenMenuItem = null;
  private JMenuItem importViewMenuItem = null;
  private JButton previousButton = null;
  private JButton nextButton = null;

  private JComboBox viewNamesComboBox = null;
  private JButton viewDescrButton = null;
  private JMenuItem exportViewMenuItem = null;
  private JMenuItem exportModelMenuItem = null;
  /**
   * Folder of the last imported view file, so the next import chooser opens there; null until the
   * first approved import.
   */
  protected File lastOpenViewDir = null;
  private JCheckBoxMenuItem showRelMenuItem = null;
  private JCheckBoxMenuItem showLdnColumnMenuItem = null;
  private JMenuItem addColumnMenuItem = null;
  private JMenuItem removeColumnMenuItem = null;
  private JMenuItem expandMenuItem = null;
  private JMenuItem propertiesMenuItem = null;
  private JMenuItem searchMenuItem = null;
  private JMenu gotoMenu = null;
  private JMenuItem moHelpMenuItem = null;
  private JMenuItem deleteMenuItem = null;
  private JMenuItem jExitMenuItem = null;

  /**
   * Gate for the combo box listener. Code clears it around its own changes to the combo's items or
   * selection, so that only a user's pick starts a view.
   */
  private boolean listenToCreateViewAction = true;

  /**
   * Set from the Show Relations check box and handed out to views through showTreeNodePrefix.
   */
  private boolean showPrefix = false;

  private JPanel clockIconPanel = null;
  private JTextField clockField = null;
  private JTextField traceField = null;

  /**
   * Fires every 2000 ms to refresh the clock and the state icons; destroy and each exit path in
   * userClosing stop it.
   */
  private Timer clockTimerGetTime;
  /**
   * Kept so that a second press of View Descriptions reuses the dialog while it is still visible.
   */
  private ViewSelectionDialog viewDescriptionDia = null;
  /**
   * Kept so that a second Open View request brings the visible dialog to the front instead of
   * opening another.
   */
  private ViewSelectionDialog openViewDia = null;
  private JMenuItem addMenuItem = null;
  private JMenuItem cloneMenuItem = null;
  private FrameKeyListener frameKeyListener = null;

  /**
   * Starts true. connectionLost clears it, and connectionRestored (status 2) or
   * connectionEstablished sets it again; menu listeners read it to decide what is enabled.
   */
  private boolean connected = true;

  /**
   * volatile so that a thread other than the one running initialize sees the true written at its
   * end when it calls isInitialized.
   */
  private volatile boolean initialized = false;

  /**
   * Source of the node time text; the clock timer asks it for a new value on each tick.
   */
  private NodeTime myNodeTime = null;

  /**
   * Source of the state icons, queried on each clock tick when the configuration lists state MO
   * parameters.
   */
  private NodeStateUpdater nodeStateUpdater = null;

  /**
   * Re-read from the configuration on every clock tick in updateStateInfoPanel.
   */
  private StateMoParams[] stateMoParams = null;

  /**
   * Static, so it is shared by every Gui in the process. It stays true until the first press of
   * the back button, which hands the view services to ButtonHandler instead of stepping back
   * directly.
   */
  private static boolean initValue = true;

  /**
   * This is the default constructor.
   * 
   * @param configuration this configuration contains application specific parameters.
   * @param toolServices object.
   */
  public Gui(final ConfigurationI configuration, final ToolServicesI toolServices) {
    // Only stores the services and creates the clock and state helpers; apart from the status
    // field, no window parts exist until initialize runs.
    super();
    // Set before other components are initialized
    statusTextField = new JTextField();
    statusTextField.setName("statusTextField");

    myConfig = configuration;
    myToolServices = toolServices;

    // Both helpers get the tool services here; the timer started in getClockField is the only
    // reader of both.
    myNodeTime = new NodeTime(myToolServices);
    nodeStateUpdater = new NodeStateUpdater(myToolServices);
  }

  @Override
  public void setViewServices(final ViewServicesI viewServices) {
    // The combo box, history buttons and view dialogs all call myViewServices, so it is set before
    // the window is used.
    myViewServices = viewServices;
  }

  /**
   * Sets the system look and feel first so that every component created afterwards picks it up. A
   * failure there, or while setting the icon, is only logged and startup continues.
   */
  @Override
  public void initialize() {

    NexLog.logger().log(Level.INFO, " initialize the GUI");

    try {
      NexLog.logger().info("Will set System Look and Feel: " + UIManager.getSystemLookAndFeelClassName());
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {
      // Unable to get correct look and feel - continue
      NexLog.logger().info("Was not able to set the correct look and feel of the system.\n" + NexLog.stackToString(e));
    }

    NexLog.logger().log(Level.INFO, " create title and icon");

    // The title is the host address, a dash and the configured tool title;
    // updateTitleForInitialTool rebuilds it the same way later.
    this.setTitle(myToolServices.getHostAddress() + " - " + myConfig.getTitle());
    // Both the size and the preferred size are set so that pack in showUI keeps the frame at 900 x
    // 700.
    this.setSize(new Dimension(900, 700));
    this.setPreferredSize(new Dimension(900, 700));

    try {
      this.setIconImage(myConfig.getIconImage());
    } catch (Exception ex) {
      NexLog.logger().info("Something went wrong when setting icon to main window.\n" + NexLog.stackToString(ex));
    }

    // Prepare keyboard interception
    frameKeyListener = new FrameKeyListener(this);
    // The global focus manager passes every key event to FrameKeyListener before the focused
    // component gets it; destroy unregisters it again.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(frameKeyListener);

    // The menu bar is built before the enable calls below, because getFileMenu is what creates the
    // import and export items they dereference.
    this.setJMenuBar(getNexMenuBar());
    this.setContentPane(getJContentPane());

    this.setStatusMessage("Initializing...");
    // The File items stay disabled until updateGuiAfterConnection enables import and setView
    // enables both exports.
    importViewMenuItem.setEnabled(false);
    exportViewMenuItem.setEnabled(false);
    exportModelMenuItem.setEnabled(false);

    this.setFocusable(true);
    // With DO_NOTHING_ON_CLOSE the close box only reaches userClosing through this listener, so
    // the window stays open until the user confirms an exit there.
    this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(final WindowEvent windowEvent) {
        userClosing();
      }
    }); 

    // Set last, so isInitialized reports true only after every component has been created.
    initialized = true;
  }

  @Override
  public boolean isInitialized() {
    return initialized;
  }

  @Override
  public void connectionLost(final NodeConnectionEvent event) {
    // Marks the node as unreachable, tells the current view to go offline and locks view
    // switching. The combo and the descriptions button stay disabled until connectionRestored
    // reports status 2.
    connected = false;
    if (null != myView) {
      myView.offLine();
    }
    viewNamesComboBox.setEnabled(false);
    viewDescrButton.setEnabled(false);
    this.setStatusMessage("Node connection is lost. Please wait...");
  }

  @Override
  public void connectionRestored(final NodeConnectionEvent event) {
    // Connection status 2: connection established
    if (event.getConnectionStatus() == 2) {
      // Only status 2 brings the view back online and unlocks view switching; any other status
      // leaves the GUI as connectionLost left it.
      connected = true;
      if (null != myView) {
        myView.onLine();
      }

      viewNamesComboBox.setEnabled(true);
      viewDescrButton.setEnabled(true);
      try {
        // Reads executingCv from the fixed ConfigurationVersion MO and stores it as the current
        // revision property. A StartFailureException is only logged, so the status message below
        // is still shown.
        Mo cvMo = myToolServices.getNodeServices().getNode().getCmService()
            .getMo("ManagedElement=1,SwManagement=1,ConfigurationVersion=1");
        String executingCv = cvMo.getAttribute("executingCv", null).valueToString();
        if (executingCv != null) {
          EProps.getRevisionProperties().set(EKEY.REV_CV_CURRENT, executingCv);
        }
      } catch (StartFailureException e) {
        NexLog.logger().log(Level.SEVERE, "Can not retrieve Cv MO attribute executingCv.");
      }
      this.setStatusMessage("Node connection is restored");
    }
  }

  @Override
  public void connectionEstablished() {
    connected = true;
  }

  @Override
  public void updateGuiAfterConnection() {
    // Callable from any thread: off the event dispatch thread it posts a call to itself and
    // returns, so the else branch always runs on that thread.
    if (!SwingUtilities.isEventDispatchThread()) {
      Runnable runner = new Runnable() {
        @Override
        public void run() {
          updateGuiAfterConnection();
        }
      };
      SwingUtilities.invokeLater(runner);

    } else {
      viewDescrButton.setEnabled(true);
      importViewMenuItem.setEnabled(true);

      // To update the view menu

      try {
        Collection<String> list = myViewServices.getAvailableViewNames();
        // Adding the first item to an empty JComboBox selects it and fires an action event, and
        // clearing the flag keeps that event from starting a view. The names are appended to what
        // the combo already holds.
        listenToCreateViewAction = false;
        for (String item : list) {
          viewNamesComboBox.addItem(item);
        }
      } catch (IOException e) {
        MessageDialogFactory
            .createMessageDialog("It was not possible to update gui after connection: ", e, true, getFrame())
            .setVisible(true);
      }
      // Shows the current view's name if a view was set before the names arrived.
      if (null != myView) {
        viewNamesComboBox.setSelectedItem(myView.getName());
      }
      // Restored after the try block, so a failed read does not leave the combo ignoring later
      // user picks.
      listenToCreateViewAction = true;
    }
  }

  @Override
  public void showUI(final boolean visible) {
    NexLog.logger().log(Level.INFO, " showUI()");
    // pack takes the 900 x 700 preferred size, and a null relative component centers the frame on
    // the screen.
    this.pack();
    this.setLocationRelativeTo(null);
    this.setVisible(visible);
  }

  @Override
  public Mo askForTopMo(final Collection<Mo> mos) {
    // Shows a modal list of the given MOs by LDN and returns the chosen one. It returns null on
    // Cancel, when the dialog is closed, or when no LDN was picked.
    Mo returnMo = null;

    // Keyed by LDN, so two MOs with the same LDN leave only the later one and each LDN is offered
    // once.
    Map<String, Mo> possibleMOs = new HashMap<String, Mo>(mos.size());
    for (Mo mo : mos) {
      possibleMOs.put(mo.getLdn(), mo);
    }

    String selectedLdn = null;
    Object[] possibleValues = possibleMOs.keySet().toArray();
    Object selectedButtonText;

    // Create the pane
    Object[] options = { "Set", "Cancel" };
    JOptionPane pane = new JOptionPane("Select MO to be used as top in the view:", JOptionPane.INFORMATION_MESSAGE,
        JOptionPane.YES_NO_OPTION, null, options, options[0]);
    pane.setSelectionValues(possibleValues);

    // Create and show the dialog box
    JDialog jDialog = pane.createDialog(getFrame(), "Select Top MO");
    jDialog.setVisible(true);

    // getValue holds the text of the button pressed, or null when the dialog was closed; only a
    // button other than Cancel leads to reading the selection.
    selectedButtonText = pane.getValue();
    if (null != selectedButtonText && !selectedButtonText.equals("Cancel")) {
      selectedLdn = (String) pane.getInputValue();
      if (null != selectedLdn) {
        returnMo = possibleMOs.get(selectedLdn);
      }
    } else {
      // Cancel selected; Do nothing
      returnMo = null;
    }
    // A null result means the requested view will not be shown, so the combo is set back to the
    // current view's name.
    if (null == returnMo) {
      // Revert the selection in the view combo, on the event dispatch thread, since startView may
      // ask from a worker thread.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          listenToCreateViewAction = false;
          viewNamesComboBox.setSelectedItem(myView.getName());
          listenToCreateViewAction = true;
        }
      });
    }
    return returnMo;
  }

  @Override
  public JFrame getMainWindow() {
    // Same object as getFrame: this frame is the main window.
    return this;
  }

  @Override
  public JFrame getFrame() {
    // Used as the parent of every message and option dialog this class opens.
    return this;
  }

  @Override
  public String getToolTitle() {
    return myConfig.getTitle();
  }

  @Override
  public String getHostName() {
    return myToolServices.getHostName();
  }

  @Override
  public void viewIsListening(final boolean available) {
    // Expand and both column items are enabled only while the view reports that it is listening.
    expandMenuItem.setEnabled(available);
    addColumnMenuItem.setEnabled(available);
    removeColumnMenuItem.setEnabled(available);
  }

  @Override
  public void setMessage(final String mainMessage, final String specificMessage, final boolean severe) {
    // The last argument of setAnyMessage picks the dialog form: 1 is text only, 2 is built from
    // the exception, and 3 uses both text and exception.
    setAnyMessage(mainMessage, specificMessage, null, severe, 1);
  }

  @Override
  public void setMessage(final String mainMessage, final Exception exception, final boolean severe) {
    setAnyMessage(mainMessage, null, exception, severe, 2);
  }

  @Override
  public void setMessage(final String mainMessage, final String specific, final Exception exception,
      final boolean severe) {
    setAnyMessage(mainMessage, specific, exception, severe, 3);
  }

  @Override
  public void setStatusMessage(final String message) {
    // Same thread rule as updateGuiAfterConnection: a call from another thread is posted and
    // returns at once.
    if (!SwingUtilities.isEventDispatchThread()) {
      Runnable runner = new Runnable() {
        @Override
        public void run() {
          setStatusMessage(message);
        }
      };
      SwingUtilities.invokeLater(runner);
      return;
    }
    // After destroy the field is null, so late status messages are dropped without error.
    if (statusTextField == null) {
      return;
    }
    NexLog.logger().log(Level.INFO, " setStatusMessage: " + message);
    statusTextField.setText(message);
    statusTextField.setToolTipText(message);
    // Moving the caret to 0 makes a long message show its start rather than its end.
    statusTextField.setCaretPosition(0);

  }

  @Override
  public void setView(final ViewI view) {
    // Re-posted to the event dispatch thread like the other entry points. It swaps the center
    // panel, enables the view actions, syncs the combo and the LDN check box, and updates the
    // status line.
    if (!SwingUtilities.isEventDispatchThread()) {
      Runnable runner = new Runnable() {
        @Override
        public void run() {
          setView(view);
        }
      };
      SwingUtilities.invokeLater(runner);
      return;
    }

    NexLog.logger().log(Level.INFO, " setView(): " + view.getName());

    // The old view is made inaccessible and its panel removed before the new one goes into CENTER,
    // so only one view panel occupies that region.
    if (null != myView) {
      myView.setToAccessible(false);
      if (myView instanceof GuiView) {
        getContentPane().remove(((GuiView) myView).getViewPanel());
      }
    }
    myView = view;
    if (myView instanceof GuiView) {
      ((GuiView) myView).setOwnerFrameI(this);
      getContentPane().add(((GuiView) myView).getViewPanel(), BorderLayout.CENTER);
      ((GuiView) myView).getViewPanel().setVisible(true);
    }
    ((GuiView) myView).updatePrefix();
    // Only after this fully connected:
    myView.setToAccessible(true);

    // These items need a current view, which exists from here on.
    exportViewMenuItem.setEnabled(true);
    exportModelMenuItem.setEnabled(true);
    showRelMenuItem.setEnabled(true);
    showLdnColumnMenuItem.setEnabled(true);
    addColumnMenuItem.setEnabled(true);
    removeColumnMenuItem.setEnabled(true);
    expandMenuItem.setEnabled(true);
    searchMenuItem.setEnabled(true);
    // Set menu item for ViewType
    int length = viewNamesComboBox.getItemCount();
    boolean found = false;
    // Linear search of the combo items for the new view's name. For example, a view saved by the
    // user under a new name is not yet listed, so found stays false and the names are reloaded.
    for (int i = 0; i < length; i++) {
      if (viewNamesComboBox.getItemAt(i).equals(myView.getName())) {
        found = true;
        break;
      }
    }
    // When reloading fails, a dialog is shown and a warning logged, and the method returns before
    // selecting the name and setting the status line.
    if (!found && null != myViewServices) {
      // Is missing - Probably a new userView - refresh
      try {
        updateViewNames(myViewServices.getAvailableViewNames());
      } catch (IOException e) {
        MessageDialogFactory.createMessageDialog(
            "It was not possible to remove the view with the name: " + view.getName(), e, true, getFrame())
            .setVisible(true);
        NexLog.logger().log(Level.WARNING, "Failed to create model.It was not possible to read the view with the name.\n"
            + view.getName() + "\n" + NexLog.stackToString(e));
        return;
      }
    }
    // Avoid problems with enabled in the view combo:
    listenToCreateViewAction = false;
    // The selection is made while the flag is false, so it does not start the same view again
    // through the combo listener.
    viewNamesComboBox.setSelectedItem(myView.getName());
    // Copies the view's LDN column setting into the check box so the menu matches the table.
    showLdnColumnMenuItem.setSelected(myView.getShowLDN());

    // validate lays out the newly added panel and repaint draws it.
    this.validate();
    this.repaint();
    listenToCreateViewAction = true;
    // Update status line:
    setStatusMessage("View: " + view.getName());

    // A view set while the node is disconnected is told to go offline at once, just as
    // connectionLost did for the previous view.
    if (!connected) {
      view.offLine();
    }

  }

  @Override
  public void updateViewNames(final Collection<String> newNames) {
    if (!SwingUtilities.isEventDispatchThread()) {
      Runnable runner = new Runnable() {
        @Override
        public void run() {
          updateViewNames(newNames);
        }
      };
      SwingUtilities.invokeLater(runner);
      return;
    }
    // Replaces all names and keeps the old selection if it is still present. For example, with "A"
    // selected and new names [A, B], "A" is selected again; with new names [B], the combo keeps B,
    // the first item added, and no view is started because the flag is false.
    listenToCreateViewAction = false;
    String currentlySelected = (String) viewNamesComboBox.getSelectedItem();
    viewNamesComboBox.removeAllItems();
    for (String item : newNames) {
      viewNamesComboBox.addItem(item);
    }
    if (newNames.contains(currentlySelected)) {
      viewNamesComboBox.setSelectedItem(currentlySelected);
    }
    listenToCreateViewAction = true;
  }

  @Override
  public void destroy() {
    // The clock helper and timer are stopped and the key dispatcher removed before the fields are
    // cleared, so nothing keeps calling into the released objects.
    myNodeTime.destroy();
    clockTimerGetTime.stop();
    KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(frameKeyListener);
    this.setVisible(false);
    this.removeAll();
    // Drops the references to the services, the view and the components. Later calls such as
    // setStatusMessage, enableForwardView and enableBackwardView check their field and return when
    // it is null.
    comp = null;
    myConfig = null;
    myToolServices = null;
    myViewServices = null;
    myView = null; // Model selected in the tree
    contentPanel = null;
    nexMenuBar = null;
    toolsMenu = null;
    toolsMenuItem = null;
    jFileMenu = null;
    jViewMenu = null;
    moMenu = null;
    alarmMenu = null;
    jHelpMenu = null;
    statusPanel = null;
    statusTextField = null;
    clockIconPanel = null;
    clockField = null;
    traceField = null;
    iconLabel = null;
    ericssonImage = null;
    ericssonIcon = null;
    topPanel = null;
    selectViewPanel = null;
    importViewMenuItem = null;
    viewOpenMenuItem = null;
    previousButton = null;
    nextButton = null;
    viewNamesComboBox = null;
    viewDescrButton = null;
    exportViewMenuItem = null;
    exportModelMenuItem = null;
    lastOpenViewDir = null;

    frameKeyListener = null;

    // isInitialized reports false from here, and dispose releases the native window resources.
    connected = false;
    initialized = false;
    dispose();
  }

  @Override
  public void enableForwardView(final boolean enabled) {
    // Posted to the event dispatch thread when needed; the null check covers calls that arrive
    // after destroy.
    if (!SwingUtilities.isEventDispatchThread()) {
      Runnable runner = new Runnable() {
        @Override
        public void run() {
          enableForwardView(enabled);
        }
      };
      SwingUtilities.invokeLater(runner);
      return;
    }
    if (null == nextButton) {
      return;
    }
    nextButton.setEnabled(enabled);
  }

  @Override
  public void enableBackwardView(final boolean enabled) {
    // Same pattern as enableForwardView, for the back button.
    if (!SwingUtilities.isEventDispatchThread()) {
      Runnable runner = new Runnable() {
        @Override
        public void run() {
          enableBackwardView(enabled);
        }
      };
      SwingUtilities.invokeLater(runner);
      return;
    }
    if (null == previousButton) {
      return;
    }
    previousButton.setEnabled(enabled);
  }

  @Override
  public boolean showTreeNodePrefix() {
    // Views read this to decide whether tree names carry the relation type prefix.
    return showPrefix;
  }

  /**
   * Shows a message dialog on the event dispatch thread.
   * 
   * @param mainMessage main message.
   * @param specific specific message.
   * @param exception exception.
   * @param severe severe flag.
   * @param type message type: 1 string message, 2 from exception, 3 from exception with string.
   */
  private void setAnyMessage(final String mainMessage, final String specific, final Exception exception,
      final boolean severe, final int type) {

    // Re-posted to the event dispatch thread, then type picks the MessageDialogFactory overload.
    // Any type other than 1, 2 or 3 is only logged and no dialog is shown.
    if (!SwingUtilities.isEventDispatchThread()) {
      Runnable runner = new Runnable() {
        @Override
        public void run() {
          setAnyMessage(mainMessage, specific, exception, severe, type);
        }
      };
      SwingUtilities.invokeLater(runner);
      return;
    }

    MessageDialog messageDialog = null;

    switch (type) {
      case 1:
        messageDialog = MessageDialogFactory.createMessageDialog(mainMessage, specific, severe, getFrame());
        break;
      case 2:
        messageDialog = MessageDialogFactory.createMessageDialog(mainMessage, exception, severe, getFrame());
        break;
      case 3:
        messageDialog = MessageDialogFactory.createMessageDialog(mainMessage, specific, exception, severe, getFrame());
        break;
      default:
        NexLog.logger().log(Level.FINE, " setMessage: " + mainMessage + " !!!!!!!!!!!!!!! Unknown type: " + type);
        break;
    }

    NexLog.logger().log(Level.FINE, " setMessage: " + mainMessage + " type: " + type);

    if (null != messageDialog) {
      messageDialog.setVisible(true);
    }
  }

  /**
   * This method initializes jContentPane.
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJContentPane() {
    // Built once: status bar in SOUTH and the view selection row in NORTH, while setView later
    // fills CENTER with the view's panel.
    if (contentPanel == null) {
      contentPanel = new JPanel();
      contentPanel.setLayout(new BorderLayout());
      contentPanel.add(getStatusPanel(), BorderLayout.SOUTH);
      contentPanel.add(getTopPanel(), BorderLayout.NORTH);
    }
    return contentPanel;
  }

  /**
   * This method initializes nexMenuBar.
   * 
   * @return javax.swing.JMenuBar
   */
  private JMenuBar getNexMenuBar() {
    // The menus are added in this order and appear left to right in the same order.
    if (nexMenuBar == null) {
      nexMenuBar = new JMenuBar();
      nexMenuBar.setName("nexMenuBar");
      nexMenuBar.add(getFileMenu());
      nexMenuBar.add(getViewMenu());
      nexMenuBar.add(getMoMenu());
      nexMenuBar.add(getAlarmMenu());
      nexMenuBar.add(getToolsMenu());
      nexMenuBar.add(getHelpMenu());
    }
    return nexMenuBar;
  }

  /**
   * This method initializes toolsMenu.
   * 
   * @return javax.swing.JMenu
   */
  private JMenu getToolsMenu() {
    if (toolsMenu == null) {
      toolsMenu = new JMenu();
      toolsMenu.setName("toolsMenu");
      toolsMenu.setText("Tools");
      toolsMenu.setMnemonic('T');
      // Fills the toolsMenuItem field before the loop reads its length.
      getToolsMenuItems();
      for (int i = 0; i < toolsMenuItem.length; i++) {
        toolsMenu.add(toolsMenuItem[i]);
      }
    }

    return toolsMenu;
  }

  /**
   * This method initializes toolsMenuItem.
   */
  private void getToolsMenuItems() {
    NexLog.logger().log(Level.INFO, " getToolsMenuItems()");

    // Built only once; the tool list is read at that time.
    if (toolsMenuItem == null) {
      List<String> toolsCollection = myToolServices.getAvailableTools();
      toolsMenuItem = new JMenuItem[toolsCollection.size()];
      for (int i = 0; i < toolsCollection.size(); i++) {
        toolsMenuItem[i] = new JMenuItem();
        toolsMenuItem[i].setText(toolsCollection.get(i));

        // Use a "final variable" to get hold of the actual tool name, ActionListener:
        final int itemIndex = i;
        // Captured per item so that log lines and error messages name this item's tool.
        final String toolName = toolsCollection.get(i);

        toolsMenuItem[i].addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(final ActionEvent actionEvent) {
            NexLog.logger().log(Level.INFO, " Starts tool " + toolName);
            try {
              // The configuration's superseding properties are passed through to the started tool.
              Properties props = myToolServices.getConfiguration().getSupersedingProperties();
              // The tool to start is looked up by position in a fresh getAvailableTools list, so
              // it matches the item's label while that list keeps the same order.
              myToolServices.startTool(myToolServices.getAvailableTools().get(itemIndex), props);
            } catch (StartFailureException e1) {
              NexLog.logger().log(Level.WARNING, "Can not start Tool " + toolName + " " + NexLog.stackToString(e1));
              setMessage("Can not start Tool " + toolName, e1, true);
            }

          }
        });
      }
    }
  }

  /**
   * This method initializes jFileMenu.
   * 
   * @return javax.swing.JMenu
   */
  private JMenu getFileMenu() {
    // Import, the two exports, a separator, then Exit.
    if (jFileMenu == null) {
      jFileMenu = new JMenu();
      jFileMenu.setText("File");
      jFileMenu.setName("fileMenu");
      jFileMenu.setMnemonic(KeyEvent.VK_F);
      jFileMenu.add(getImportViewMenuItem());
      jFileMenu.add(getExportModelMenuItem());
      jFileMenu.add(getExportViewMenuItem());
      jFileMenu.addSeparator();
      jFileMenu.add(getExitMenuItem());
    }
    return jFileMenu;
  }

  /**
   * This method initializes jViewMenu.
   * 
   * @return javax.swing.JMenu
   */
  private JMenu getViewMenu() {
    if (jViewMenu == null) {
      jViewMenu = new JMenu();
      jViewMenu.setText("View");
      jViewMenu.setName("viewMenu");
      jViewMenu.setMnemonic(KeyEvent.VK_V);
      jViewMenu.add(getViewOpenMenuItem());
      jViewMenu.addSeparator();

      jViewMenu.add(getExpandMenuItem());
      jViewMenu.add(getShowRelMenuItem());
      jViewMenu.addSeparator();
      jViewMenu.add(getShowLdnColumnMenuItem());
      jViewMenu.add(getAddColumnMenuItem());
      jViewMenu.add(getRemoveColumnMenuItem());

      // Enable states are recomputed every time the View menu opens, from the current connection
      // and view.
      jViewMenu.addMenuListener(new MenuListener() {
        @Override
        public void menuSelected(final MenuEvent event) {
          // Column and open actions need the node. Expand and Show Relations also need a view, and
          // Remove needs a view with at least one column added by the user.
          addColumnMenuItem.setEnabled(connected);
          viewOpenMenuItem.setEnabled(connected);
          // The actions on the view itself need a view.
          expandMenuItem.setEnabled(connected && null != myView);
          showRelMenuItem.setEnabled(connected && null != myView);
          showLdnColumnMenuItem.setEnabled(null != myView);
          addColumnMenuItem.setEnabled(connected);
          // Remove is allowed if there is anything to remove:
          if (null == myView || myView.getColumnNamesAddedByUser().size() == 0) {
            removeColumnMenuItem.setEnabled(false);
          } else {
            removeColumnMenuItem.setEnabled(connected);
          }
        }

        @Override
        public void menuCanceled(final MenuEvent e) {
          // This method was intentionally left empty
        }

        @Override
        public void menuDeselected(final MenuEvent e) {
          // This method was intentionally left empty
        }
      });

    }
    return jViewMenu;
  }

  /**
   * This method initializes moMenu.
   * 
   * @return javax.swing.JMenu
   */
  private JMenu getMoMenu() {
    if (moMenu == null) {
      moMenu = new JMenu();
      moMenu.setText("MO");
      moMenu.setMnemonic('o');
      moMenu.add(getPropertiesMenuItem());
      moMenu.add(getSearchMenuItem());
      // getGotoMenu always assigns gotoMenu; an empty title means there are no tools, and then the
      // menu is left out.
      getGotoMenu();
      // If there are no applicable tools they should not be shown
      if (!gotoMenu.getText().equalsIgnoreCase(EMPTY_STRING)) {
        moMenu.add(gotoMenu);
      }
      moMenu.add(getMoHelpMenuItem());
      moMenu.addSeparator();
      moMenu.add(getAddMenuItem());
      moMenu.add(getCloneMenuItem());
      moMenu.add(getDeleteMenuItem());

      moMenu.addMenuListener(new MenuListener() {
        @Override
        public void menuSelected(final MenuEvent event) {

          // Runs each time the MO menu opens. With a selected LDN, Properties, Open In and Help
          // are enabled, Delete is enabled in any view, and Add and Clone only in the "Containment
          // (MOM based)" view. Without a view or connection, all of these and Search are disabled,
          // and Search is enabled again by setView.
          if (null != myView && connected) {// When connected we have both view and Mo
            String selectedLdn = myView.getSelectedLDN();
            if (null == selectedLdn || selectedLdn.equals(EMPTY_STRING)) {
              propertiesMenuItem.setEnabled(false);
              gotoMenu.setEnabled(false);
              moHelpMenuItem.setEnabled(false);
              addMenuItem.setEnabled(false);
              cloneMenuItem.setEnabled(false);
              deleteMenuItem.setEnabled(false);
            } else {
              propertiesMenuItem.setEnabled(true);
              gotoMenu.setEnabled(true);
              moHelpMenuItem.setEnabled(true);
              if (myView.getName().equals("Containment (MOM based)")) {
                addMenuItem.setEnabled(true);
                cloneMenuItem.setEnabled(true);
                deleteMenuItem.setEnabled(true);

              } else {
                addMenuItem.setEnabled(false);
                cloneMenuItem.setEnabled(false);
                deleteMenuItem.setEnabled(true);
              }

            }

          } else {
            propertiesMenuItem.setEnabled(false);
            gotoMenu.setEnabled(false);
            moHelpMenuItem.setEnabled(false);
            addMenuItem.setEnabled(false);
            cloneMenuItem.setEnabled(false);
            deleteMenuItem.setEnabled(false);
            searchMenuItem.setEnabled(false);

          }
        }

        @Override
        public void menuCanceled(final MenuEvent e) {
          // This method was intentionally left empty
        }

        @Override
        public void menuDeselected(final MenuEvent e) {
          // This method was intentionally left empty
        }

      });

    }
    return moMenu;
  }

  /**
   * This method initializes alarmMenu.
   * 
   * @return javax.swing.JMenu
   */
  private JMenu getAlarmMenu() {
    if (alarmMenu == null) {
      alarmMenu = new JMenu();
      alarmMenu.setText("Alarm");
      alarmMenu.setMnemonic('l');

      // Called only once, since alarmMenu is built lazily; each alarm tool name becomes one item.
      JMenuItem[] alarmsMenuItems = getAlarmMenuItems();
      for (int i = 0; i < alarmsMenuItems.length; i++) {
        alarmMenu.add(alarmsMenuItems[i]);
      }
    }
    return alarmMenu;
  }

  /**
   * This method fetches alarm menu items.
   * 
   * @return the alarm tool menu items
   */
  private JMenuItem[] getAlarmMenuItems() {
    NexLog.logger().log(Level.INFO, " getAlarmMenuItems()");

    Collection<String> alarmToolsCollection = myToolServices.getAvailableAlarmTools();
    JMenuItem[] alarmMenuItems = new JMenuItem[alarmToolsCollection.size()];

    int index = 0;
    for (String name : alarmToolsCollection) {
      alarmMenuItems[index] = new JMenuItem(name);
      final String toolName = name;

      // Unlike the Tools menu, alarm tools are started by their captured name.
      alarmMenuItems[index].addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          NexLog.logger().log(Level.INFO, " Starts  alarm tool " + toolName);
          try {
            Properties props = myToolServices.getConfiguration().getSupersedingProperties();
            myToolServices.startAlarmTool(toolName, props);
          } catch (StartFailureException e1) {
            NexLog.logger().log(Level.WARNING, "Can not start Tool " + toolName + " " + NexLog.stackToString(e1));
            setMessage("Can not start Tool " + toolName, e1, true);
          }

        }
      });
      index++;
    }

    return alarmMenuItems;
  }

  /**
   * This method initializes helpMenu.
   * 
   * @return javax.swing.JMenu
   */
  private JMenu getHelpMenu() {
    if (jHelpMenu == null) {
      jHelpMenu = new JMenu();
      jHelpMenu.setText("Help");
      jHelpMenu.setMnemonic('H');
      // Fills helpMenuItems before the loop reads its length.
      getHelpMenuItems();
      for (int i = 0; i < helpMenuItems.length; i++) {
        jHelpMenu.add(helpMenuItems[i]);
        // The separator follows the third item, so the About item stands apart from the help
        // items.
        if (i == 2) {
          jHelpMenu.addSeparator();
        }
      }
    }
    return jHelpMenu;
  }

  /**
   * This method initializes helpMenuItems.
   */
  private void getHelpMenuItems() {
    NexLog.logger().log(Level.INFO, " getHelpsMenuItems()");

    // Built once. Each HelpRecord holds name, document, section, mnemonic and tooltip, and the
    // document and section go to the help tool as DOC_TITLE and SECTION_TAG.
    if (helpMenuItems == null) {
      String aboutName = "About " + myConfig.getManagerName();
      List<HelpRecord> helpsCollection = new ArrayList<HelpRecord>();
      helpsCollection.add(new HelpRecord("On Window", "Element Manager", "MainWindowHelp", "O",
          "Element Manager User Guide"));
      helpsCollection.add(new HelpRecord("System Library", "System Library", "", "L",
          "Display ALEX library for this node"));
      helpsCollection.add(new HelpRecord("Using Help", "", "", "U", "Explanation of the help configuration"));
      helpsCollection.add(new HelpRecord(aboutName, "", "", "A", "Display product numbers and versions"));
      helpMenuItems = new JMenuItem[helpsCollection.size()];
      for (int i = 0; i < helpsCollection.size(); i++) {
        helpMenuItems[i] = new JMenuItem();
        helpMenuItems[i].setText(helpsCollection.get(i).getName());

        if (helpsCollection.get(i).hasMnemonic()) {
          helpMenuItems[i].setMnemonic(helpsCollection.get(i).getMnemonic().charAt(0));
        }

        if (helpsCollection.get(i).hasToolTip()) {
          helpMenuItems[i].setToolTipText(helpsCollection.get(i).getToolTip());
        }

        // Use a "final variable" to get hold of the actual tool name, ActionListener:
        final int itemIndex = i;
        final String helpName = helpsCollection.get(i).getName();

        // Index 0 gets the F1 accelerator and then falls through into default, so indexes 0 and 1
        // start the help tool with their record's document and section. Index 2 shows help on
        // using help and index 3 the About box; case labels written after default still match by
        // value.
        switch (i) {
          case 0:
            helpMenuItems[i].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
          default:
            helpMenuItems[i].addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(final ActionEvent actionEvent) {
                NexLog.logger().log(Level.INFO, " Starts help " + helpName);
                try {
                  Properties props = new Properties();
                  // helpsCollection is effectively final, so each listener reads its record by
                  // index when it is clicked.
                  props.setProperty("DOC_TITLE", helpsCollection.get(itemIndex).getDoc());
                  props.setProperty("SECTION_TAG", helpsCollection.get(itemIndex).getSec());
                  myToolServices.startHelpTool(props);

                } catch (StartFailureException e1) {
                  NexLog.logger().log(Level.WARNING, "Can not start Tool " + helpName + " " + NexLog.stackToString(e1));
                  setMessage("Can not start Tool " + helpName, e1, true);
                }

              }
            });
            break;
          case 2:
            helpMenuItems[i].addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(final ActionEvent actionEvent) {
                displayUsingHelp();
              }
            });
            break;
          case 3:
            helpMenuItems[i].addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(final ActionEvent actionEvent) {
                NexLog.logger().log(Level.INFO, " Starts help " + helpName);

                HelpServiceI helpServ = myToolServices.getHelpService();
                if (null != helpServ) {

                  helpServ.displayAbout(myConfig.getManagerName(), myToolServices.getConfigurationFiles(), getFrame(),
                      null, "XSD Schema: " + myConfig.getXsdFileName(), COPYRIGHT_YEAR, XERCES_ACK);
                }

              }
            });
            break;
        }

      }
    }
  }

  /**
   * Structure.
   */
  private static class HelpRecord {
    /**
     * Every field starts empty, and the constructor overwrites all five.
     */
    private String myHelpName = EMPTY_STRING;
    private String myDocument = EMPTY_STRING;
    private String mySection = EMPTY_STRING;
    private String myMnemonic = EMPTY_STRING;
    private String myToolTip = EMPTY_STRING;

    /**
     * Creates a help menu record.
     * 
     * @param helpName name.
     * @param doc document name.
     * @param sec seciton name.
     * @param memo mnemonic memo.
     * @param tip tooltip.
     */
    public HelpRecord(final String helpName, final String doc, final String sec, final String memo, final String tip) {
      this.myHelpName = helpName;
      this.myDocument = doc;
      this.mySection = sec;
      this.myMnemonic = memo;
      this.myToolTip = tip;
    }

    /**
     * @return the Help name.
     */
    public String getName() {
      return myHelpName;
    }

    /**
     * @return the Help doc.
     */
    public String getDoc() {
      return myDocument;
    }

    /**
     * @return help sec.
     */
    public String getSec() {
      return mySection;
    }

    /**
     * @return help mnemonic.
     */
    public String getMnemonic() {
      return myMnemonic;
    }

    /**
     * @return tooltip.
     */
    public String getToolTip() {
      return myToolTip;
    }

    /**
     * @return mnemonic exists.
     */
    public boolean hasMnemonic() {
      // An empty mnemonic gives false, so no mnemonic is set; otherwise only its first character
      // is used.
      return myMnemonic.length() > 0;
    }

    /**
     * @return tooltip exists.
     */
    public boolean hasToolTip() {
      // An empty tooltip gives false, and the item then has no tooltip.
      return myToolTip.length() > 0;
    }
  }

  /**
   * Displays the help on using help, if a help service is available.
   */
  private void displayUsingHelp() {
    // When the tool services have no help service, nothing is shown.
    HelpServiceI help = myToolServices.getHelpService();
    if (null != help) {
      help.displayUsingHelp(getFrame());
    }

  }

  /**
   * This method initializes statusPanel.
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getStatusPanel() {
    // The status text takes the free width, and a nested panel on the right holds the trace
    // marker, the clock and the logo from left to right.
    if (statusPanel == null) {
      statusPanel = new JPanel();
      statusPanel.setLayout(new BorderLayout());
      statusPanel.add(getStatusTextField(), BorderLayout.CENTER);
      clockIconPanel = new JPanel(new BorderLayout());
      clockIconPanel.add(getTraceField(), BorderLayout.WEST);
      clockIconPanel.add(getClockField(), BorderLayout.CENTER);
      clockIconPanel.add(getIconLabel(), BorderLayout.EAST);

      statusPanel.add(clockIconPanel, BorderLayout.EAST);
    }
    return statusPanel;
  }

  /**
   * This method initializes text field to trace.
   * 
   * @return javax.swing.JTextField
   */
  public JTextField getTraceField() {
    if (traceField == null) {
      // Six columns wide and read-only; it shows "Trace On" or nothing.
      traceField = new JTextField(EMPTY_STRING, 6);
      traceField.setEditable(false);
      traceField.setOpaque(false);
      traceField.setText(EMPTY_STRING);
    }

    // Re-checked on every call, so the marker reflects the logging level at that moment.
    if (isLoggingEnabled()) {
      notifyTraceEnabled();
    }

    return traceField;
  }

  /**
   * This method initializes text field to display time.
   * 
   * @return javax.swing.JTextField
   */
  public JTextField getClockField() {
    if (clockField == null) {
      clockField = new JTextField(EMPTY_STRING, 12);
      clockField.setEditable(false);
      clockField.setOpaque(false);
      // The first time is fetched at creation, so the clock shows a value before the timer's first
      // tick.
      clockField.setText(myNodeTime.getTime());
      clockField.setToolTipText("Node UTC time");

    }

    // Each call creates and starts a timer and stores it in clockTimerGetTime; getStatusPanel
    // calls this once. A javax.swing.Timer fires on the event dispatch thread, so the text and
    // icon updates run there.
    clockTimerGetTime = new Timer(2000, new ActionListener() {
      String tooltipLead = "Node UTC time: ";
      String time;

      @Override
      public void actionPerformed(final ActionEvent actionEvent) {
        time = myNodeTime.getTime();
        clockField.setText(time);
        clockField.setToolTipText(tooltipLead + time);

        updateStateInfoPanel();
      }
    });
    clockTimerGetTime.start();

    return clockField;
  }

  /**
   * 
   * This method updates the information about operational state and administrative Lock state shown by small icons in the
   * upper bar in the Element Manager Main Window.
   * 
   */
  private void updateStateInfoPanel() {
    // Without a view there is nowhere to show icons, so nothing is done. A configuration with no
    // state MO parameters passes null to the view instead of asking the updater.
    if (myView != null) {

      stateMoParams = myConfig.getStateMoParams();
      NodeStateIcon[] iconLabelArray = null;
      if (null != stateMoParams && stateMoParams.length > 0) {
        iconLabelArray = nodeStateUpdater.getNodeStateIcons();
      }
      myView.setNodeStateIcons(iconLabelArray);
    }
  }

  /**
   * This method initializes iconLabel.
   * 
   * @return javax.swing.JLabel
   * 
   */
  private JLabel getIconLabel() {
    if (iconLabel == null) {

      // Load icon image
      ericssonImage = Toolkit.getDefaultToolkit().getImage(Gui.class.getResource("ericsson_logo.gif"));
      ericssonIcon = new ImageIcon(ericssonImage);

      iconLabel = new JLabel(EMPTY_STRING, ericssonIcon, SwingConstants.RIGHT);
    }
    return iconLabel;
  }

  /**
   * This method initializes statusTextField.
   * 
   * @return javax.swing.JTextField
   */
  private JTextField getStatusTextField() {
    // Reuses the field created in the constructor and only makes it read-only and transparent.
    statusTextField.setEditable(false);
    statusTextField.setOpaque(false);
    return statusTextField;
  }

  /**
   * This method initializes topPanel.
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getTopPanel() {
    if (topPanel == null) {
      topPanel = new JPanel();
      // BoxLayout needs its target container; by this point getTopPanel returns the field just
      // assigned, so the call does not recurse again.
      topPanel.setLayout(new BoxLayout(getTopPanel(), BoxLayout.Y_AXIS));
      topPanel.add(getSelectViewPanel(), null);

    }
    return topPanel;
  }

  /**
   * This method initializes selectViewPanel.
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getSelectViewPanel() {
    if (selectViewPanel == null) {
      selectViewPanel = new JPanel();
      selectViewPanel.setName("selectViewPanel");
      // LEADING flow keeps back, forward, the combo and the descriptions button packed at the
      // start of the row.
      selectViewPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
      selectViewPanel.add(getPreviousButton(), null);
      selectViewPanel.add(getNextButton(), null);
      selectViewPanel.add(getViewNamesComboBox(), null);
      selectViewPanel.add(getViewDescrButton(), null);

    }
    return selectViewPanel;
  }

  /**
   * This method initializes importViewMenuItem.
   * 
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getImportViewMenuItem() {
    if (importViewMenuItem == null) {
      importViewMenuItem = new JMenuItem();
      importViewMenuItem.setText("Import View File...");
      importViewMenuItem.setMnemonic(KeyEvent.VK_I);
      importViewMenuItem.setName("importViewMenuItem");
      importViewMenuItem.setToolTipText("Add a View XML file to available views");
      importViewMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          NexLog.logger().log(Level.INFO, " Import action");
          JFileChooser fileChooser;
          // Opens in the folder of the last import when there was one, otherwise in the chooser's
          // default folder.
          if (null != lastOpenViewDir) {
            fileChooser = new JFileChooser(lastOpenViewDir);
          } else {
            fileChooser = new JFileChooser();
          }
          FileFilter filter = new XmlFileFilter();
          fileChooser.setFileFilter(filter);
          // Several XML files can be imported in one go.
          fileChooser.setMultiSelectionEnabled(true);
          int returnVal = fileChooser.showOpenDialog(comp);
          if (returnVal == JFileChooser.APPROVE_OPTION) {
            NexLog.logger().log(Level.INFO, " Import file " + fileChooser.getSelectedFile().getName());
            // The remembered folder is the parent of getSelectedFile, the chooser's lead
            // selection.
            lastOpenViewDir = fileChooser.getSelectedFile().getParentFile();
            // Multi files possible
            File[] fileArr = fileChooser.getSelectedFiles();
            for (int i = 0; i < fileArr.length; i++) {
              // Each file is passed to importView in the order the chooser returns them.
              myViewServices.importView(fileArr[i]);
            }
          }
        }
      });
    }
    return importViewMenuItem;
  }

  /**
   * This method initializes exportModelMenuItem.
   * 
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getExportModelMenuItem() {
    if (exportModelMenuItem == null) {
      exportModelMenuItem = new JMenuItem();
      exportModelMenuItem.setText("Export View File...");
      exportModelMenuItem.setMnemonic('t');
      exportModelMenuItem.setName("exportModelMenuItem");
      exportModelMenuItem.setToolTipText("Export the View model to an XML (.xml) file");
      exportModelMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          NexLog.logger().log(Level.INFO, " Export model action");
          File file;
          boolean doSave = true;
          // The Containment view has no XML model, so the user gets an information message and no
          // chooser opens.
          if (myView.getName().equals("Containment (MOM based)")) {
            setMessage("No XML model is defined for the Containment View.", EMPTY_STRING, false);
            return;
          }

          String defaultPath = System.getProperty("user.home");
          // When user.home is not set, a severe message is shown and the chooser starts from an
          // empty path.
          if (null == defaultPath) {
            NexLog.logger().log(Level.SEVERE, " Error retrieving user home directory");
            setMessage("Error retrieving user home directory", EMPTY_STRING, true);
            defaultPath = EMPTY_STRING;
          }
          JFileChooser fileChooser = new JFileChooser(defaultPath);
          fileChooser.setDialogTitle("Export View to XML File");
          fileChooser.addChoosableFileFilter(new XmlFileFilter());

          int returnVal = fileChooser.showSaveDialog(comp);
          if (JFileChooser.APPROVE_OPTION == returnVal) {
            file = fileChooser.getSelectedFile();
            NexLog.logger().log(Level.INFO, " Export model file " + file.getName());

            // add xml type
            if (file.getName().indexOf('.') == -1) {
              // A name without a dot gets ".xml" appended: "myview" becomes "myview.xml", while
              // "myview.v2" is kept as typed.
              file = new File(file.getAbsolutePath() + ".xml");
            }

            // An existing file is written only if the user picks Overwrite.
            if (true == file.exists()) {
              NexLog.logger().log(Level.INFO, " file already exists");

              Object[] options = { "Overwrite", "Cancel" };

              JOptionPane pane = new JOptionPane(file.toString() + " already exists.\nDo you want to replace it?",
                  JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, options);

              // Create and show the dialog box
              JDialog jDialog = pane.createDialog(getFrame(), "Confirm Overwrite");
              jDialog.setVisible(true);

              // getValue is the option text clicked, or null when the dialog was closed; anything
              // other than "Overwrite" cancels the save.
              Object response = pane.getValue();
              if (null == response) {
                // Cancel or escape has been pressed
                doSave = false;
              } else {
                if (!response.equals("Overwrite")) {
                  doSave = false;
                }
              }
            }

            if (doSave) {
              // try-with-resources closes the writer on success and on failure. Any exception
              // during the write is logged and shown as a severe message.
              try (FileWriter fileW = new FileWriter(file)) {
                fileW.write(myView.getViewModel().getXmlModelString());
              } catch (Exception ex) {
                NexLog.logger().log(Level.SEVERE, " Exception while writing to file" + NexLog.stackToString(ex));
                setMessage("Exception while writing to file", ex, true);
              }
            }
          }
        }
      });
    }
    return exportModelMenuItem;
  }

  /**
   * This method initializes previousButton.
   * 
   * @return javax.swing.JButton
   */
  private JButton getPreviousButton() {
    if (previousButton == null) {
      Image backImage = Toolkit.getDefaultToolkit().getImage(Gui.class.getResource("arrow_back.png"));
      ImageIcon backImIcon = new ImageIcon(backImage);
      previousButton = new JButton(backImIcon);
      previousButton.setName("previousViewButton");
      previousButton.setToolTipText("Go back to previous view");
      previousButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          setStatusMessage(EMPTY_STRING);
          // The first press in the process starts ButtonHandler and gives it the view services,
          // and that thread makes the first step back. Later presses call setPreviousView directly
          // on this thread.
          if (initValue) {
            ButtonHandler previousButtonHandler = ButtonHandler.getInstance();
            previousButtonHandler.putViewServicesData(myViewServices);
            initValue = false;
          } else {
            myViewServices.setPreviousView();
          }
        }
      });
      // Starts disabled; enableBackwardView turns it on when the view history allows going back.
      previousButton.setEnabled(false);
    }
    return previousButton;
  }

  /**
   * This method initializes nextButton.
   * 
   * @return javax.swing.JButton
   */
  private JButton getNextButton() {
    if (nextButton == null) {
      Image forwardImage = Toolkit.getDefaultToolkit().getImage(Gui.class.getResource("arrow_forward.png"));
      ImageIcon forwardImIcon = new ImageIcon(forwardImage);
      nextButton = new JButton(forwardImIcon);
      nextButton.setName("nextViewButton");
      nextButton.setToolTipText("Go forward in the view history");
      nextButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          setStatusMessage(EMPTY_STRING);
          // Clears the status line, then asks the view services for the next view in the history.
          myViewServices.setNextView();
        }
      });
      // Starts disabled until enableForwardView reports a view to go forward to.
      nextButton.setEnabled(false);
    }
    return nextButton;
  }

  /**
   * This method initializes viewComboBox.
   * 
   * @return javax.swing.JComboBox
   */
  private JComboBox getViewNamesComboBox() {
    if (viewNamesComboBox == null) {
      viewNamesComboBox = new JComboBox();
      viewNamesComboBox.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          if (!listenToCreateViewAction) {
            return;
          }
          // Separator labels in the list are not views; selecting one restores the current view name.

          String selectedView = (String) viewNamesComboBox.getItemAt(viewNamesComboBox.getSelectedIndex());

          // The three separator labels are not views, and picking one only reselects the current
          // view's name.
          if (null != selectedView
              && selectedView.length() > 0
              && (selectedView.equals("-------IMPORTED VIEWS----------")
                  || selectedView.equals("-------PREDEFINED VIEWS------") || selectedView
                    .equals("-------USER-DEFINED VIEWS-----"))) {
            listenToCreateViewAction = false;
            viewNamesComboBox.setSelectedItem(myView.getName());
            listenToCreateViewAction = true;
          } else {
            // The current view's selected LDN is handed to startView as the starting point;
            // without a view it is the empty string.
            String ldn = EMPTY_STRING;
            if (null != myView) {
              ldn = myView.getSelectedLDN();
            }

            final String myLdn = ldn;

            // startView runs on a new plain thread so the event dispatch thread is not blocked
            // while the view loads. When startView returns false, the combo is set back to the
            // current view. That reset is posted to the event dispatch thread.
            Runnable runner = new Runnable() {
              @Override
              public void run() {
                // startView runs off the event dispatch thread, and a false result posts the combo
                // reset back to that thread.
                if (!myViewServices.startView(selectedView, myLdn)) {
                  SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                      if (null != myView) {
                        listenToCreateViewAction = false;
                        viewNamesComboBox.setSelectedItem(myView.getName());
                        listenToCreateViewAction = true;
                      }
                    }
                  });
                }
              }
            };
            // Each user pick starts its own thread.
            new Thread(runner).start();
          }
        }
      });
    }
    return viewNamesComboBox;
  }

  /**
   * This method initializes viewDescrButton.
   * 
   * @return javax.swing.JButton
   */
  private JButton getViewDescrButton() {
    if (viewDescrButton == null) {
      viewDescrButton = new JButton();
      viewDescrButton.setText("View Descriptions");
      viewDescrButton.setMnemonic('D');
      viewDescrButton.setEnabled(false);
      viewDescrButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          NexLog.logger().info("open View Descriptions");
          String viewName = EMPTY_STRING;
          if (null != myView) {
            viewName = myView.getName();
          }
          // A visible dialog is moved to the current view and brought to the front; otherwise a
          // new dialog opens for that view.
          if (null != viewDescriptionDia && viewDescriptionDia.isVisible()) {
            viewDescriptionDia.selectView(viewName);
            viewDescriptionDia.toFront();
          } else {
            viewDescriptionDia =
                new ViewSelectionDialog(Gui.this, "View Descriptions", myViewServices, viewName, myToolServices,
                    myConfig, false);
            viewDescriptionDia.setVisible(true);
          }

        }
      });
    }
    return viewDescrButton;
  }

  /**
   * This method initializes viewOpenMenuItem.
   * 
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getViewOpenMenuItem() {
    if (viewOpenMenuItem == null) {
      viewOpenMenuItem = new JMenuItem();
      viewOpenMenuItem.setText("Open View...");
      viewOpenMenuItem.setMnemonic('o');
      viewOpenMenuItem.setName("viewOpenMenuItem");
      viewOpenMenuItem.setToolTipText("Display names and descriptions of View files to open");
      viewOpenMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          NexLog.logger().log(Level.INFO, " Open view dialog from menu action");
          // While the dialog is visible only toFront is called; once it is closed the next request
          // builds a new one.
          if (null != openViewDia && openViewDia.isVisible()) {
            openViewDia.toFront();
          } else {
            openViewDia =
                new ViewSelectionDialog(Gui.this, "Open View", myViewServices, EMPTY_STRING, myToolServices, myConfig,
                    true);
            openViewDia.setVisible(true);
          }
        }
      });
    }
    return viewOpenMenuItem;
  }

  /**
   * This method initializes exportViewMenuItem.
   * 
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getExportViewMenuItem() {
    if (exportViewMenuItem == null) {
      exportViewMenuItem = new JMenuItem();
      exportViewMenuItem.setText("Export View Contents...");
      exportViewMenuItem.setMnemonic('s');
      exportViewMenuItem.setName("exportViewMenuItem");
      exportViewMenuItem.setToolTipText("Export the View table contents to a text file or an Excel (.xls) file");
      exportViewMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          NexLog.logger().log(Level.INFO, " Export action");
          File file;
          boolean doSave = true;
          // Same home folder fallback as the model export.
          String defaultPath = System.getProperty("user.home");
          if (null == defaultPath) {
            NexLog.logger().log(Level.SEVERE, " Error retrieving user home directory");
            setMessage("Error retrieving user home directory", EMPTY_STRING, true);
            defaultPath = EMPTY_STRING;
          }
          JFileChooser fileChooser = new JFileChooser(defaultPath);
          fileChooser.setDialogTitle("Export View Contents to a Text or Excel File");
          fileChooser.addChoosableFileFilter(new TxtFileFilter());
          fileChooser.addChoosableFileFilter(new XlsFileFilter());

          int returnVal = fileChooser.showSaveDialog(comp);
          if (JFileChooser.APPROVE_OPTION == returnVal) {
            file = fileChooser.getSelectedFile();
            NexLog.logger().log(Level.INFO, " Export file " + file.getName());

            // add xls or txt type
            if (fileChooser.getFileFilter().getDescription().indexOf(".xls") > -1) {
              // The extension follows the chosen filter. "table" becomes "table.xls" under the
              // .xls filter or "table.txt" under the .txt filter. A name with a dot, or any filter
              // whose description has neither, keeps the name as typed.
              if (file.getName().indexOf('.') == -1) {
                file = new File(file.getAbsolutePath() + ".xls");
              }
            } else if (fileChooser.getFileFilter().getDescription().indexOf(".txt") > -1) {
              if (file.getName().indexOf('.') == -1) {
                file = new File(file.getAbsolutePath() + ".txt");
              }
            }

            // Same Overwrite confirmation as the model export.
            if (true == file.exists()) {
              NexLog.logger().log(Level.INFO, " file already exists");

              Object[] options = { "Overwrite", "Cancel" };

              JOptionPane pane = new JOptionPane(file.toString() + " already exists.\nDo you want to replace it?",
                  JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, options);

              // Create and show the dialog box
              JDialog jDialog = pane.createDialog(getFrame(), "Confirm Overwrite");
              jDialog.setVisible(true);

              Object response = pane.getValue();
              if (null == response) {
                // Cancel or escape has been pressed
                doSave = false;
              } else {
                if (!response.equals("Overwrite")) {
                  doSave = false;
                }
              }
            }

            if (doSave) {
              try (FileWriter fileW = new FileWriter(file)) {
                // The text written is whatever the view returns from getExportString.
                fileW.write(myView.getExportString());
              } catch (Exception ex) {
                NexLog.logger().log(Level.SEVERE, " Exception while writing to file" + NexLog.stackToString(ex));
                setMessage("Exception while writing to file", ex, true);
              }
            }
          }
        }
      });
    }
    return exportViewMenuItem;
  }

  /**
   * Asks the user to confirm exit. When more than one tool is started, the user may exit only the main window or all
   * tools.
   */
  private void userClosing() {
    // The dialog depends on how many tools are started. With one there is a plain Exit or Cancel
    // question. With more, the user may exit the main window or all tools. With none, no dialog
    // appears and nothing happens.
    NexLog.logger().log(Level.INFO, "User closing NEX");
    Collection<String> appNames = myToolServices.getStartedTools();
    if (1 == appNames.size()) {
      String qu = "You are about to exit " + myConfig.getTitle() + " connected to " + myToolServices.getHostAddress()
          + ".";
      String dialogTitle = myConfig.getTitle() + " - Confirm Exit";
      Object[] opt = { "Exit", "Cancel" };
      int answ = JOptionPane.showOptionDialog(getFrame(), qu, dialogTitle, JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.QUESTION_MESSAGE, null, opt, opt[0]);
      // Index 0 is "Exit". The clock helper and timer are stopped before exitNex so that no tick
      // runs during shutdown.
      if (0 == answ) {
        NexLog.logger().log(Level.INFO, "User closing NEX");
        myNodeTime.destroy();
        clockTimerGetTime.stop();

        myToolServices.exitNex();
      }

    } else if (appNames.size() > 1) {

      // The started tool names are listed one per line at the end of the question.
      StringBuilder appStrings = new StringBuilder();
      for (String name : appNames) {
        appStrings.append(name);
        appStrings.append("\n");
      }

      String question =
          "Do you want to exit " + myConfig.getTitle() + " Main Window,\nor exit all following tools towards "
              + myToolServices.getHostAddress() + "?\n\n" + appStrings.toString();

      Object[] options = { "Exit Main Window", "Exit All", "Cancel" };

      int n =
          JOptionPane.showOptionDialog(getFrame(), question, myConfig.getTitle() + " - Confirm Exit",
              JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

      // 0 exits only the main window and 1 exits all tools. Cancel, or closing the dialog (-1),
      // does nothing.
      if (0 == n) {
        NexLog.logger().log(Level.INFO, "User closing only NEX");
        myNodeTime.destroy();
        clockTimerGetTime.stop();
        myToolServices.exitNex();
      } else if (1 == n) {
        NexLog.logger().log(Level.INFO, "User closing all tools");
        myNodeTime.destroy();
        clockTimerGetTime.stop();
        myToolServices.exitAllTools();
      }
    }
  }

  /**
   * This method initializes showRelMenuItem.
   * 
   * @return javax.swing.JCheckBoxMenuItem
   */
  private JCheckBoxMenuItem getShowRelMenuItem() {
    if (showRelMenuItem == null) {
      showRelMenuItem = new JCheckBoxMenuItem();
      showRelMenuItem.setText("Show Relations");
      showRelMenuItem.setToolTipText("In the tree, display relation type prefix to the names");
      showRelMenuItem.setMnemonic('R');
      showRelMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          // The check box state goes into showPrefix before the view is asked to update its
          // prefixes.
          showPrefix = showRelMenuItem.isSelected();
          ((GuiView) myView).updatePrefix();
        }
      });
    }
    return showRelMenuItem;
  }

  /**
   * This method initializes showLdnColumnMenuItem.
   * 
   * @return javax.swing.JCheckBoxMenuItem
   */
  private JCheckBoxMenuItem getShowLdnColumnMenuItem() {
    if (showLdnColumnMenuItem == null) {
      showLdnColumnMenuItem = new JCheckBoxMenuItem();
      showLdnColumnMenuItem.setText("Show LDN Column");
      showLdnColumnMenuItem.setToolTipText("Display an LDN column in the attribute table");
      showLdnColumnMenuItem.setMnemonic('L');
      showLdnColumnMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          // Passes the check box state straight to the view.
          myView.setShowLdnColumn(showLdnColumnMenuItem.isSelected());
        }
      });
    }
    return showLdnColumnMenuItem;
  }

  /**
   * This method initializes addColumnMenuItem.
   * 
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getAddColumnMenuItem() {
    if (addColumnMenuItem == null) {
      addColumnMenuItem = new JMenuItem();
      addColumnMenuItem.setText("Add Attribute Column...");
      addColumnMenuItem.setToolTipText("Add a column the attribute table, for a specific attribute.");
      addColumnMenuItem.setMnemonic('A');
      addColumnMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          String possibleNameAdded;

          if (null == myView) {
            // Should NOT happen
            return;
          }

          possibleNameAdded = null;
          // Create the pane
          Object[] options = { "Add", "Cancel" };
          JOptionPane pane = new JOptionPane("Select attribute:", JOptionPane.INFORMATION_MESSAGE,
              JOptionPane.YES_NO_OPTION, null, options, options[0]);

  
          // The choice offered comes from the MOM attribute names of the view services.
          Object[] attributeNames = myViewServices.getMomAttributes().toArray();

          pane.setSelectionValues(attributeNames);

          // Create and show the dialog box
          JDialog jDialog = pane.createDialog(getFrame(), "Add Attribute Column");
          jDialog.setVisible(true);
          
          
          Object answer = pane.getValue();
          
          // Closing the dialog, or any button other than Add, adds nothing.
          if (( null == answer ) || ( !answer.equals("Add") ))
              return;
          
          Object inputObj = pane.getInputValue();
          
          // Only a non-empty String selection becomes the new column.
          if (null != inputObj && inputObj instanceof String && ((String)inputObj).length()>0)
              possibleNameAdded = (String) inputObj;
          else 
              return;
          
          myView.addColumnByClient(possibleNameAdded);
        }
      });
    }
    return addColumnMenuItem;
  }

  /**
   * This method initializes removeColumnMenuItem.
   * 
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getRemoveColumnMenuItem() {
    if (removeColumnMenuItem == null) {
      removeColumnMenuItem = new JMenuItem();
      removeColumnMenuItem.setText("Remove Attribute Column...");
      removeColumnMenuItem.setToolTipText("Remove one of the added attribute columns from the attribute table");
      removeColumnMenuItem.setMnemonic('v');
      removeColumnMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          Object selectedButtonText;

          if (null == myView) {
            // Should NOT happen:
            return;
          }
          String input = null;

          // Only columns the user added are offered for removal.
          String[] possibleValues = myView.getColumnNamesAddedByUser().toArray(new String[0]);

          // Create the pane
          Object[] options = { "Remove", "Cancel" };
          JOptionPane pane = new JOptionPane("Select column to be removed:", JOptionPane.INFORMATION_MESSAGE,
              JOptionPane.YES_NO_OPTION, null, options, options[0]);
          pane.setSelectionValues(possibleValues);

          // Create and show the dialog box
          JDialog jDialog = pane.createDialog(getFrame(), "Remove Attribute Column");
          jDialog.setVisible(true);
          // Store the button clicked text:
          selectedButtonText = pane.getValue();
          if (null == selectedButtonText || selectedButtonText.equals("Cancel")) {
            // Cancel selected; Do nothing
          } else {
            input = (String) pane.getInputValue();
          }
          // Cancel, closing the dialog or an empty choice leaves the table unchanged.
          if (null == input || input.length() <= 0) {
            // Nothing entered; Do nothing
            return;
          }
          myView.removeColumnByClient(input);
        }
      });
    }
    return removeColumnMenuItem;
  }

  /**
   * This method initializes expandMenuItem.
   * 
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getExpandMenuItem() {
    if (expandMenuItem == null) {
      expandMenuItem = new JMenuItem();
      expandMenuItem.setText("Expand Below");
      expandMenuItem.setToolTipText("Expand the selected tree node, and all subnodes below it.");
      expandMenuItem.setMnemonic('d');
      expandMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          // The view expands the selected tree node and everything below it.
          myView.expandAll();
        }
      });
    }
    return expandMenuItem;
  }

  /**
   * This method initializes propertiesMenuItem.
   * 
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getPropertiesMenuItem() {
    if (propertiesMenuItem == null) {
      propertiesMenuItem = new JMenuItem();
      propertiesMenuItem.setText("Properties");
      propertiesMenuItem.setToolTipText("Open a separate window displaying the properties of the selected MO");
      propertiesMenuItem.setMnemonic('P');
      propertiesMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          NexLog.logger().log(Level.INFO, " Starts Properties Tool");
          try {
            Properties props = myConfig.getSupersedingProperties();
            String selectedLdns = myView.getSelectedLDNs();
            if (selectedLdns != null) {
              // All selected LDNs go under the LDNs key, and the key is left out when there is no
              // selection.
              props.put("LDNs", selectedLdns);
            }
            myToolServices.startMoPropsTool(props);
          } catch (StartFailureException e1) {
            NexLog.logger().log(Level.WARNING, "Can not start Properties Tool " + NexLog.stackToString(e1));
            setMessage("Can not start Properties Tool", e1, true);
          }

        }
      });
    }
    return propertiesMenuItem;
  }

  /**
   * This method initializes searchMenuItem.
   * 
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getSearchMenuItem() {
    if (searchMenuItem == null) {
      searchMenuItem = new JMenuItem();
      searchMenuItem.setText("Search...");
      searchMenuItem.setToolTipText("Open a separate search window, starting search from the selected MO");
      searchMenuItem.setMnemonic('S');
      // Ctrl+F opens Search even without the menu.
      searchMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
      searchMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          NexLog.logger().log(Level.INFO, " Starts Search MO");
          try {
            Properties props = myConfig.getSupersedingProperties();
            String selectedLdn = myView.getSelectedLDN();
            // The search tool starts only when a single LDN is selected, and it starts from that
            // MO.
            if (null != selectedLdn) {
              props.put("LDNs", selectedLdn);
              myToolServices.startSearchTool(props);
            }
          } catch (StartFailureException e1) {
            NexLog.logger().log(Level.WARNING, "Can not start Search MO " + NexLog.stackToString(e1));
            setMessage("Can not start Search MO", e1, true);
          }

        }
      });
    }
    return searchMenuItem;
  }

  /**
   * This method initializes gotoMenu.
   * 
   * @return javax.swing.JMenu
   */
  private JMenu getGotoMenu() {
    // No hyper tools available - the "Open In" menu gets an empty title and is not shown
    Collection<String> hyperNames = myToolServices.getAvailableHyperTools();
    // A menu with an empty title tells getMoMenu to leave it out.
    if (hyperNames.isEmpty()) {
      gotoMenu = new JMenu(EMPTY_STRING);
      return gotoMenu;
    }

    gotoMenu = new JMenu("Open In");
    gotoMenu.setToolTipText("Open a tool in a separate window, in the context of the selected MO");

    gotoMenu.setMnemonic('O');

    // One listener is shared by all items, and the clicked item's text is the name of the tool to
    // start.
    ActionListener menuItemListener = new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent actionEvent) {
        JMenuItem menuItem = (JMenuItem) actionEvent.getSource();
        String ldn = myView.getSelectedLDN();
        if (EMPTY_STRING == ldn) {
          NexLog.logger().info("No selected row.");
        } else {
          // The selected LDN is passed under LDNs. Any exception from the start is logged and
          // shown as a non-severe message.
          Properties props = myConfig.getSupersedingProperties();
          props.put("LDNs", ldn);
          try {
            myToolServices.startHyperTool(menuItem.getText(), props);
          } catch (Exception ex) {
            NexLog.logger().warning(
                "Was not able to launch the tool ." + menuItem.getText() + "\n" + ex.getMessage());
            setMessage("Failed to start the tool " + menuItem.getText(), ex, false);
          }
        }
      }
    };

    JMenuItem tmpMenuItem;

    // One item per tool name, in the order of the collection.
    for (String hypertoolName : hyperNames) {
      tmpMenuItem = new JMenuItem(hypertoolName);

      tmpMenuItem.addActionListener(menuItemListener);
      gotoMenu.add(tmpMenuItem);
    }

    return gotoMenu;
  }

  /**
   * This method initializes moHelpMenuItem.
   * 
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getMoHelpMenuItem() {
    if (moHelpMenuItem == null) {
      moHelpMenuItem = new JMenuItem();
      moHelpMenuItem.setText("Help");
      moHelpMenuItem.setToolTipText("Display help on selected MO");
      moHelpMenuItem.setMnemonic('H');
      moHelpMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          NexLog.logger().log(Level.INFO, " Starts MO Help");

          try {
            String selectedLdn = myView.getSelectedLDN();
            if (null != selectedLdn) {
              Properties props = new Properties();
              // The MO type is the text between the last comma and the last '='. For example,
              // "ManagedElement=1,Equipment=1,Slot=3" gives "Slot" and help opens "class Slot";
              // with no comma the text starts at index 0.
              int start = selectedLdn.lastIndexOf(',') + 1;
              int end = selectedLdn.lastIndexOf('=');
              String moType = selectedLdn.substring(start, end);
              props.setProperty("DOC_TITLE", "class " + moType);
              props.setProperty("SECTION_TAG", EMPTY_STRING);
              myToolServices.startHelpTool(props);
            }

          } catch (StartFailureException e1) {
            NexLog.logger().log(Level.WARNING, "Can not start MO Help " + NexLog.stackToString(e1));
            setMessage("Can not start MO Help", e1, true);
          }

        }
      });
    }
    return moHelpMenuItem;
  }

  /**
   * This method initializes deleteMenuItem.
   * 
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getDeleteMenuItem() {
    if (deleteMenuItem == null) {
      deleteMenuItem = new JMenuItem();
      deleteMenuItem.setText("Delete");
      deleteMenuItem.setToolTipText("Delete the selected MO instance in the Network Element");
      deleteMenuItem.setMnemonic('D');
      deleteMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {

          // The view deletes every MO currently selected in it.
          myView.deleteSelectedMOs();
        }
      });
    }
    return deleteMenuItem;
  }

  /**
   * This method initializes exitMenuItem.
   * 
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getExitMenuItem() {
    if (jExitMenuItem == null) {
      jExitMenuItem = new JMenuItem();
      jExitMenuItem.setText("Exit");
      jExitMenuItem.setToolTipText("Exit Element Manager");
      jExitMenuItem.setMnemonic('x');
      jExitMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          // Exit from the menu follows the same confirmation as the window's close box.
          userClosing();
        }
      });
    }
    return jExitMenuItem;
  }

  /**
   * This method retrieves the Element Manager trace log via GUI interaction.
   */
  @Override
  public void getEmTraceLog() {
    // The name comes from the trace log tool description and is used only in log lines and
    // messages.
    String toolName = myToolServices.getEmTraceLog().getName();
    NexLog.logger().log(Level.INFO, " Starts " + toolName + " Tool");
    try {
      Properties props = myToolServices.getConfiguration().getSupersedingProperties();
      // LOG_NAME is set to this package's logger name.
      props.setProperty("LOG_NAME", "se.elnolia.cello.nex");
      LogServices emLogServices = myToolServices.startEmTraceLogTool(props);
      // The frame registers itself, so the log service can switch the "Trace On" marker through
      // notifyTraceEnabled and notifyTraceDisabled.
      emLogServices.registerListener((LogStatusListener) comp);

    } catch (StartFailureException e1) {
      NexLog.logger().log(Level.WARNING, "Can not start " + toolName + " Tool " + NexLog.stackToString(e1));
      setMessage("Can not start " + toolName + " Tool", e1, true);
    }

  }

  @Override
  public void restoreFrame() {
    // Brings the frame back to NORMAL state from an iconified one.
    this.setState(JFrame.NORMAL);
  }

  /**
   * This method initializes addMenuItem.
   * 
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getAddMenuItem() {
    if (addMenuItem == null) {
      addMenuItem = new JMenuItem();
      addMenuItem.setMnemonic(KeyEvent.VK_A);
      addMenuItem.setText("Add...");
      addMenuItem.setToolTipText("Open a window for adding MO instances below the selected MO");
      addMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          NexLog.logger().log(Level.INFO, " Starts Add MO");
          try {
            Properties props = myConfig.getSupersedingProperties();
            String selectedLdns = myView.getSelectedLDNs();
            // All selected LDNs go to the Add MO tool as the parent for the new instances.
            props.put("LDNs", selectedLdns);
            myToolServices.startAddMoTool(props);

          } catch (StartFailureException e1) {
            NexLog.logger().log(Level.WARNING, "Can not start Add MO " + NexLog.stackToString(e1));
            setMessage("Can not start Add MO", e1, true);
          }

        }
      });
    }
    return addMenuItem;
  }

  /**
   * This method initializes cloneMenuItem.
   * 
   * @return javax.swing.JMenuItem
   */
  private JMenuItem getCloneMenuItem() {
    if (cloneMenuItem == null) {
      cloneMenuItem = new JMenuItem();
      cloneMenuItem.setMnemonic(KeyEvent.VK_C);
      cloneMenuItem.setText("Clone...");
      cloneMenuItem.setToolTipText("Open a window for cloning a selected MO instance");
      cloneMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
          NexLog.logger().log(Level.INFO, " Starts Add MO with clone funtionality");
          try {
            Properties props = myConfig.getSupersedingProperties();
            String cloneMOLdn = myView.getSelectedLDNs();
            // SOURCE_MO carries the full selection and LDNs its parent. For example, "A=1,B=2,C=3"
            // yields the parent "A=1,B=2".
            String parentLdnOfCloneMO = getParentFromCloneMo(cloneMOLdn);
            props.put("SOURCE_MO", cloneMOLdn);
            props.put("LDNs", parentLdnOfCloneMO);
            myToolServices.startAddMoTool(props);
          } catch (StartFailureException e1) {
            NexLog.logger().log(Level.WARNING, "Can not start Add MO with clone functionality " + NexLog.stackToString(e1));
            setMessage("Can not start Add MO with clone functionality", e1, true);
          }
        }
      });
    }
    return cloneMenuItem;
  }

  /**
   * 
   * @param title title.
   * @param message message.
   * @param yesOption yesOption.
   * @param noOption noOption.
   * @return true/false.
   */
  public boolean getConfirmationToProceed(final String title, final String message, final String yesOption,
      final String noOption) {
    // Returns true only for the first option. The second option and closing the dialog both return
    // false, and the second option has the initial focus.
    boolean confirmationValue = false;
    JPanel confPanel = new JPanel();
    confPanel.setLayout(new BoxLayout(confPanel, BoxLayout.Y_AXIS));

    Object[] options = { yesOption, noOption };
    int response =
        JOptionPane.showOptionDialog(getFrame(), message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
            null, options, noOption);

    // YES_OPTION and NO_OPTION are the indexes 0 and 1 of the two custom options, and
    // CLOSED_OPTION is -1.
    if (response == JOptionPane.NO_OPTION) {
      confirmationValue = false;
    } else if (response == JOptionPane.YES_OPTION) {
      confirmationValue = true;
    } else if (response == JOptionPane.CLOSED_OPTION) {
      confirmationValue = false;
    }

    return confirmationValue;
  }

 
  
  /**
   * Same result rule as the other variant. The long message sits in a wrapped, read-only text area
   * under infoText, and a null parent centers the dialog on the screen.
   */
  public boolean getConfirmationToProceed(final String title, final String infoText, final String message, final String yesOption,
      final String noOption) {

    boolean confirmationValue = false;
    // The scroll pane is 500 wide and 130 high, and 7-pixel gaps separate the label, the text and
    // the buttons.
    int width = 500; // size of scroll pane
    JTextArea textArea = new JTextArea(message);
    JScrollPane scrollPane = new JScrollPane(textArea);

    textArea.setLineWrap(true); // line wrap if reached end of scroll
    textArea.setWrapStyleWord(true); // only wrap at word boundaries
    textArea.setEditable(false);

    scrollPane.setPreferredSize(new Dimension(width, 130));

    JPanel contents = new JPanel();
    JLabel infoLabel = new JLabel(infoText);
    contents.setLayout(new BoxLayout(contents, BoxLayout.Y_AXIS));

    infoLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

    contents.add(infoLabel);
    contents.add(Box.createRigidArea(new Dimension(0, 7)));
    contents.add(scrollPane);
    contents.add(Box.createRigidArea(new Dimension(0, 7)));

    Object[] options = { yesOption, noOption };
    int response =
        JOptionPane.showOptionDialog(null, contents, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
            null, options, noOption);

    if (response == JOptionPane.NO_OPTION) {
      confirmationValue = false;
    } else if (response == JOptionPane.YES_OPTION) {
      confirmationValue = true;
    } else if (response == JOptionPane.CLOSED_OPTION) {
      confirmationValue = false;
    }

    return confirmationValue;
  }

  /**
   * Updates the window title from the host address and the tool title.
   */
  public void updateTitleForInitialTool() {
    // Posted to the event dispatch thread, and the title is rebuilt as in initialize.
    Runnable myUppdateRunner = new Runnable() {
      @Override
      public void run() {
        setTitle(myToolServices.getHostAddress() + " - " + myConfig.getTitle());
        NexLog.logger().log(Level.INFO, " updateTitleForInitialTool is successful.");
      }
    };

    SwingUtilities.invokeLater(myUppdateRunner);

  }

  /**
   * Notifies the UI that trace is disabled.
   */
  @Override
  public void notifyTraceDisabled() {
    // Clears the marker.
    traceField.setText(EMPTY_STRING);
  }

  /**
   * notify the UI that trace is enabled.
   */
  @Override
  public void notifyTraceEnabled() {
    // Shows the marker that trace logging is on.
    traceField.setText("Trace On");
  }

  /**
   * This method is used to determine the status of logging.
   * 
   * @return boolean
   */
  public boolean isLoggingEnabled() {
    // Checks the logger named after FileHandler. Any level of CONFIG or finer makes one of these
    // checks true, so INFO or coarser returns false.
    Logger logger = Logger.getLogger("java.util.logging.FileHandler");
    if (logger.isLoggable(Level.ALL) || logger.isLoggable(Level.CONFIG) || logger.isLoggable(Level.FINE)
        || logger.isLoggable(Level.FINER) || logger.isLoggable(Level.FINEST)) {
      return true;
    }
    return false;
  }

  /**
   * Returns the parent LDN of the first LDN in a semicolon separated list.
   * 
   * @param ldns ldns string.
   * @return parent ldn.
   */
  public String getParentFromCloneMo(String ldns) {
    // Takes the first LDN of a semicolon list and drops its last comma part. For example,
    // "A=1,B=2,C=3;X=1" gives "A=1,B=2", and "A=1" gives the empty string; ldns must not be null.
    StringBuilder parentLdn = new StringBuilder(EMPTY_STRING);
    String[] fullLdn = ldns.trim().split(";");
    String firstLdn = fullLdn[0];
    String[] ldnParts = firstLdn.trim().split(",");

    for (int i = 0; i < ldnParts.length - 1; i++) {
      if (i > 0) {
        parentLdn.append(",");
      }
      parentLdn.append(ldnParts[i]);
    }
    return parentLdn.toString();
  }

  protected void gotoLDN(String ldn) {
    // Jumps to the given LDN in the "Containment (MOM based)" view.
    myViewServices.startView("Containment (MOM based)", ldn);
  }

  protected String getSelectedLdn() {
    // Returns the empty string when there is no view.
    String ldn = EMPTY_STRING;
    if (null != myView) {
      ldn = myView.getSelectedLDN();
    }
    return ldn;
  }

  /**
   * The refresh action has been requested.
   */
  protected void refreshRequested() {
    // Passed on to the current view; nothing happens without one.
    if (null != myView) {
      myView.refreshRequested();
    }
  }

  /**
   * Background thread that waits for the first previous-view request and performs it.
   */
  private static class ButtonHandler extends Thread {

    /**
     * One thread for the whole process, created and started by the first getInstance call;
     * viewServicesList is both the hand-off queue and the lock.
     */
    private static ButtonHandler instance = null;
    private static List<ViewServicesI> viewServicesList = new ArrayList<ViewServicesI>();

    /**
     * Called only from the back button listener on the event dispatch thread.
     */
    public static ButtonHandler getInstance() {
      if (instance == null) {
        instance = new ButtonHandler();
        instance.start();
      }
      return instance;
    }

    public void putViewServicesData(ViewServicesI data) {
      // Adds under the list's lock and wakes the thread if it is waiting.
      synchronized (viewServicesList) {
        viewServicesList.add(data);
        viewServicesList.notifyAll();
      }
    }

    @Override
    public void run() {

      // Waits once if nothing has been handed over; an interrupt is only logged. It then calls
      // setPreviousView on every queued entry, removes it, and the thread ends, so it serves only
      // the first back press.
      synchronized (viewServicesList) {
        if (viewServicesList.isEmpty()) {
          try {
            viewServicesList.wait();
          } catch (InterruptedException e) {
            NexLog.logger().info("encounter InterruptedException : " + e);
          }
        }

        Iterator<ViewServicesI> iterator = viewServicesList.iterator();
        while (iterator.hasNext()) {
          ViewServicesI viewServicesI = iterator.next();
          viewServicesI.setPreviousView();
          iterator.remove();
        }
      }
    }

  }
}
