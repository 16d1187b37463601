/*
 * Drives the running main window through the NexTestSupport helpers to check the MO, Alarm, Tools
 * and Help menus, the trace log shortcut and the exit paths. Each tool opens as an EmTool window
 * titled with its name that lists its start properties as sorted key = value lines, so a test
 * checks what a tool received by searching that text. Tests that change the node use their own
 * address, because NodeServices keeps one node per address for the whole JVM and a deletion under
 * localhost would carry into later tests.
 */
package se.elnolia.cello.nex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;

import org.junit.Test;

import se.elnolia.cello.nex.toolservices.StartFailureException;
import se.elnolia.cello.nex.toolservices.ToolServices;

/**
 * The MO, Alarm, Tools and Help menus, the trace log key and exit.
 */
public class ToolsTest extends NexTestSupport {

  /**
   * LDN of the plug-in unit in slot 2; any tool started on it lists it under LDNs.
   */
  private static final String PIU = "ManagedElement=1,Equipment=1,Subrack=1,Slot=2,PlugInUnit=1";

  /** Starts NEX with the plug-in unit in slot 2 selected. */
  private void startWithPlugInUnitSelected() {
    start("localhost");
    select("Equipment=1/Subrack=1/Slot=2/PlugInUnit=1");
  }

  /**
   * Reads the MO menu item's enabled flag on the event thread; for a nested item the submenu name
   * comes first in path.
   */
  private boolean enabled(final String... path) {
    return edt(() -> item("MO", path).isEnabled());
  }

  @Test
  public void propertiesOpensTheToolOnTheSelectedMos() {
    start("localhost");
    select("Equipment=1", "TransportNetwork=1");
    click(item("MO", "Properties"));
    String text = text(window("MO Properties"));
    // Several selected MOs reach the tool as one LDNs value, their LDNs joined by semicolons.
    assertTrue(text.contains("HOST_ADDRESS = localhost\nLDNs = ManagedElement=1,Equipment=1;ManagedElement=1,TransportNetwork=1\n"));
  }

  @Test
  public void ctrlFSearchesFromTheSelectedMo() {
    startWithPlugInUnitSelected();
    key(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK);
    assertTrue(text(window("Search MO")).contains("LDNs = " + PIU + "\n"));
  }

  @Test
  public void openInStartsTheHyperToolOnTheSelectedMo() {
    startWithPlugInUnitSelected();
    click(item("MO", "Open In", "Attribute Editor"));
    assertTrue(text(window("Attribute Editor")).contains("LDNs = " + PIU + "\n"));
  }

  @Test
  public void moHelpShowsTheHelpOfTheMoClass() {
    startWithPlugInUnitSelected();
    click(item("MO", "Help"));
    assertTrue(text(window("Help")).contains("DOC_TITLE = class PlugInUnit\n"));
  }

  @Test
  public void addAndCloneOpenAddMoBelowTheSelectionAndItsParent() {
    startWithPlugInUnitSelected();
    click(item("MO", "Add..."));
    assertTrue(text(window("Add MO")).contains("LDNs = " + PIU + "\n"));
    click(item("MO", "Clone..."));
    // Clone reuses the open Add MO window, since EmTool.start on a running tool only replaces its
    // text, so the test waits for SOURCE_MO to appear; LDNs then names the parent slot, not the
    // plug-in unit.
    waitFor(() -> text(window("Add MO")).contains("SOURCE_MO = " + PIU + "\n"));
    assertTrue(text(window("Add MO")).contains("LDNs = ManagedElement=1,Equipment=1,Subrack=1,Slot=2\n"));
  }

  @Test
  public void deleteAsksThenDeletesTheSelectedMosAndAllBelow() {
    start("127.0.0.1");
    select("TransportNetwork=1");
    click(item("MO", "Delete"));
    assertTrue(text(window("NEX - Confirm Delete")).contains("ManagedElement=1,TransportNetwork=1"));
    // No must leave all 11 rows; Yes then takes two rows away, 11 to 9, and EthernetPort=1 is one
    // of them.
    click(window("NEX - Confirm Delete"), "No");
    assertEquals(11, column("MO").size());
    click(item("MO", "Delete"));
    click(window("NEX - Confirm Delete"), "Yes");
    waitFor(() -> column("MO").size() == 9);
    assertFalse(column("MO").contains("EthernetPort=1"));
  }

  @Test
  public void alarmAndToolsMenusStartTheirTools() {
    start("localhost");
    click(item("Alarm", "Alarm Log"));
    assertTrue(text(window("Alarm Log")).contains("HOST_ADDRESS = localhost"));
    click(item("Tools", "Configuration Backup"));
    assertTrue(text(window("Configuration Backup")).contains("HOST_ADDRESS = localhost"));
  }

  @Test
  public void anUnknownToolIsRefused() {
    Properties props = new Properties();
    props.setProperty("HOST_ADDRESS", "localhost");
    try {
      // The Tools menu starts Software Upgrade, but as an alarm tool the name must be refused with
      // a message that names it.
      new ToolServices(new Configuration(props)).startAlarmTool("Software Upgrade", props);
      // fail throws an AssertionError, which the catch below does not take, so a tool that starts
      // fails the test.
      fail("started");
    } catch (StartFailureException e) {
      assertTrue(e.getMessage().contains("Software Upgrade"));
    }
  }

  @Test
  public void moItemsAreEnabledByTheSelectionAndTheView() {
    start("localhost");
    // With nothing selected none of these items may be enabled.
    assertFalse(enabled("Properties") || enabled("Open In") || enabled("Help") || enabled("Delete"));
    select("Equipment=1");
    assertTrue(enabled("Properties") && enabled("Add...") && enabled("Clone...") && enabled("Delete"));
    edt(() -> combo().setSelectedItem("Equipment"));
    waitFor(() -> "Equipment=1".equals(tree().getModel().getRoot().toString()));
    // In the Equipment view a selected subrack keeps Properties and Delete, while Add and Clone
    // must be off.
    select("Subrack=1");
    assertTrue(enabled("Properties") && enabled("Delete"));
    assertFalse(enabled("Add...") || enabled("Clone..."));
  }

  @Test
  public void helpMenuStartsHelpAndShowsUsingHelpAndAbout() {
    start("localhost");
    key(KeyEvent.VK_F1, 0);
    assertTrue(text(window("Help")).contains("DOC_TITLE = Element Manager\n"));
    assertTrue(text(window("Help")).contains("SECTION_TAG = MainWindowHelp\n"));
    click(item("Help", "System Library"));
    waitFor(() -> text(window("Help")).contains("DOC_TITLE = System Library\n"));
    click(item("Help", "Using Help"));
    click(window("Using Help"), "OK");
    click(item("Help", "About Element Manager"));
    String about = text(window("About Element Manager"));
    // Each part is checked alone with itself as the failure message, so a miss names the part; all
    // are pieces of the text HelpService.displayAbout joins from its arguments.
    for (String part : Arrays.asList("Element Manager", "tools.properties", "XSD Schema: nexview.xsd", "2008-",
        "Apache Xerces")) {
      assertTrue(part, about.contains(part));
    }
  }

  @Test
  public void ctrlShiftLStartsTheTraceLogWhoseBoxTurnsTraceOnAndOff() {
    start("localhost");
    key(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
    // The first click ticks the box, so the field reads Trace On and the logger is at FINEST; the
    // second clears it, leaving the field empty and the level INFO, the two levels LogServices
    // sets.
    for (String state : Arrays.asList("Trace On", "")) {
      click(window("EM Trace Log"), "Trace On");
      waitFor(() -> state.equals(gui.getTraceField().getText()));
      assertEquals(state.isEmpty() ? Level.INFO : Level.FINEST, Logger.getLogger("se.elnolia.cello.nex").getLevel());
    }
  }

  @Test
  public void closingTheOnlyWindowAsksExitOrCancel() {
    start("localhost");
    // Posting WINDOW_CLOSING on the event queue acts like the window's close button; Cancel must
    // keep the window showing and initialized.
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING));
    click(window("NEX - Confirm Exit"), "Cancel");
    waitFor(() -> gui.isShowing());
    assertTrue(gui.isInitialized());
  }

  @Test
  public void exitWithToolsRunningCanLeaveTheTools() {
    start("localhost");
    click(item("Tools", "Software Upgrade"));
    window("Software Upgrade");
    JMenuItem exit = item("File", "Exit");
    click(exit);
    assertTrue(text(window("NEX - Confirm Exit")).contains("Software Upgrade"));
    // Exit All is looked up but not pressed; Exit Main Window closes the main window only, and the
    // Software Upgrade frame, a JFrame of its own, stays up.
    button(window("NEX - Confirm Exit"), "Exit All");
    click(window("NEX - Confirm Exit"), "Exit Main Window");
    waitFor(() -> !gui.isInitialized());
    assertTrue(window("Software Upgrade").isShowing());
  }
}
