/*
 * Drives the view combo, the history buttons, the View menu and the File import and export items
 * of the running main window against the node that NodeServices reads. Helpers here choose a view
 * on the event thread, wait until the tree root names the expected top MO, and write view XML into
 * a temporary folder before feeding it through the file chooser. Imported views join the combo
 * after a separator, so its count goes from 3 to 5 with the first import and up by one with each
 * later one. Row counts rest on the containment view of that node listing 11 MOs.
 */
package se.elnolia.cello.nex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.filechooser.FileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import se.elnolia.cello.neal.NodeServices;

/**
 * Choosing, browsing, shaping, importing and exporting views.
 */
public class ViewsTest extends NexTestSupport {

  /**
   * A view topped by Slot with PlugInUnit below; the node has Slot=1 and Slot=2, so choosing it
   * makes NEX ask which slot to put at the top.
   */
  private static final String SLOTS = "<view name='Slots' description='d'><mo class='Slot'><mo class='PlugInUnit'/></mo></view>";
  /**
   * LDN prefix of the slots; appending 2 gives the LDN of Slot=2.
   */
  private static final String SLOT = "ManagedElement=1,Equipment=1,Subrack=1,Slot=";

  /**
   * JUnit gives each test a fresh folder and deletes it afterwards, so imported and exported files
   * do not carry over.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private void choose(final String view) {
    edt(() -> combo().setSelectedItem(view));
  }

  private String root() {
    return edt(() -> tree().getModel().getRoot().toString());
  }

  /**
   * Building a view can finish after the combo changes, so this polls until the tree root reads
   * top.
   */
  private void showing(final String top) {
    waitFor(() -> top.equals(tree().getModel().getRoot().toString()));
  }

  /**
   * Writes xml as UTF-8 under name in the temporary folder, then picks it in the Open dialog that
   * Import View File brings up.
   */
  private void importView(final String name, final String xml) throws IOException {
    File file = folder.newFile(name);
    Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
    click(item("File", "Import View File..."));
    chooseFile(window("Open"), file, null);
  }

  /**
   * A null filterType matches no filter, since getClass never returns null, leaving the chooser's
   * current filter; otherwise the filter whose class is exactly filterType is set, and subclasses
   * do not match.
   */
  private static void chooseFile(final Window dialog, final File file, final Class<?> filterType) {
    JFileChooser chooser = find(dialog, JFileChooser.class);
    edt(() -> {
      for (FileFilter filter : chooser.getChoosableFileFilters()) {
        if (filter.getClass() == filterType) {
          chooser.setFileFilter(filter);
        }
      }
      chooser.setSelectedFiles(new File[] { file });
      // Acts like pressing the chooser's approve button with file selected.
      chooser.approveSelection();
    });
  }

  private JButton historyButton(final String name) {
    // Finds the button by component name; get throws NoSuchElementException if no button has that
    // name.
    return edt(() -> all(gui, JButton.class).stream().filter(b -> name.equals(b.getName())).findFirst().get());
  }

  @Test
  public void choosingAViewStartsItAndASeparatorStartsNothing() {
    start("localhost");
    choose("Equipment");
    showing("Equipment=1");
    edt(() -> tree().expandRow(0));
    // Seven rows in tree order, with the two plug-in units and the Ethernet port under their
    // slots.
    assertEquals(Arrays.asList("Equipment=1", "Subrack=1", "Slot=1", "PlugInUnit=1", "EthernetPort=1", "Slot=2",
        "PlugInUnit=1"), column("MO"));
    // The test expects index 1 to be a separator; selecting it must leave Equipment chosen and the
    // tree unchanged.
    edt(() -> combo().setSelectedIndex(1));
    assertEquals("Equipment", edt(() -> combo().getSelectedItem()));
    assertEquals("Equipment=1", root());
  }

  @Test
  public void backAndForwardMoveThroughTheHistory() {
    start("localhost");
    JButton back = historyButton("previousViewButton");
    JButton forward = historyButton("nextViewButton");
    // No view has been left yet, so the history is empty and both buttons are off.
    assertFalse(back.isEnabled() || forward.isEnabled());
    choose("Equipment");
    showing("Equipment=1");
    waitFor(() -> back.isEnabled() && !forward.isEnabled());
    click(back);
    showing("ManagedElement=1");
    waitFor(() -> !back.isEnabled() && forward.isEnabled());
    // Going back also sets the combo to the earlier view.
    assertEquals("Containment (MOM based)", edt(() -> combo().getSelectedItem()));
    click(forward);
    showing("Equipment=1");
    waitFor(() -> back.isEnabled() && !forward.isEnabled());
  }

  @Test
  public void viewDescriptionsAndOpenViewListTheViews() {
    start("localhost");
    click(gui.getContentPane(), "View Descriptions");
    Window dialog = window("localhost - NEX - View Descriptions");
    @SuppressWarnings("unchecked")
    JList<String> list = find(dialog, JList.class);
    assertEquals(Arrays.asList("Containment (MOM based)", "Equipment"),
        edt(() -> Arrays.asList(list.getModel().getElementAt(0), list.getModel().getElementAt(1))));
    // The list opens with its first view selected; selecting Equipment must show that view's
    // description.
    assertEquals("Containment (MOM based)", edt(() -> list.getSelectedValue()));
    edt(() -> list.setSelectedValue("Equipment", true));
    assertTrue(text(dialog).contains("plug-in units"));
    click(dialog, "Close");
    click(item("View", "Open View..."));
    Window open = window("Open View");
    @SuppressWarnings("unchecked")
    JList<String> openList = find(open, JList.class);
    edt(() -> openList.setSelectedValue("Equipment", true));
    click(open, "Open");
    showing("Equipment=1");
  }

  @Test
  public void theTopMoIsAskedForAmongSeveralAndNoneGivesAMessage() throws IOException {
    start("localhost");
    importView("slots.xml", SLOTS);
    // One import adds the separator and Slots, 3 items to 5.
    waitFor(() -> combo().getItemCount() == 5);
    choose("Slots");
    // Cancel at the top MO question must return the combo to the view before and keep its tree.
    click(window("Select Top MO"), "Cancel");
    waitFor(() -> "Containment (MOM based)".equals(combo().getSelectedItem()));
    assertEquals("ManagedElement=1", root());
    choose("Slots");
    Window ask = window("Select Top MO");
    edt(() -> find(ask, JComboBox.class).setSelectedItem(SLOT + "2"));
    click(ask, "Set");
    showing("Slot=2");
    importView("cabinets.xml", "<view name='Cabinets'><mo class='Cabinet'/></view>");
    // The separator is already there, so Cabinets adds one item, 5 to 6.
    waitFor(() -> combo().getItemCount() == 6);
    choose("Cabinets");
    // The node has no Cabinet, so the view cannot start and the combo goes back to Slots.
    assertTrue(text(window("Warning")).contains("no MO to show at the top of the view Cabinets"));
    waitFor(() -> "Slots".equals(combo().getSelectedItem()));
  }

  @Test
  public void theViewMenuShapesTheTreeAndTable() {
    start("localhost");
    choose("Equipment");
    showing("Equipment=1");
    select("Subrack=1/Slot=1");
    click(item("View", "Expand Below"));
    // Expanding below Slot=1 must leave six rows visible.
    waitFor(() -> tree().getRowCount() == 6);
    click(item("View", "Show Relations"));
    // With relations shown, each row names how it is reached, a contained child as contains: and a
    // referenced MO as reservedBy:.
    waitFor(() -> "reservedBy: EthernetPort=1".equals(tree().getPathForRow(4).getLastPathComponent().toString()));
    assertEquals("contains: Subrack=1", edt(() -> tree().getPathForRow(1).getLastPathComponent().toString()));
    click(item("View", "Show LDN Column"));
    // The LDN item toggles: one click adds the column, 1 to 2, the next removes it.
    waitFor(() -> table().getColumnCount() == 2);
    assertEquals("ManagedElement=1,Equipment=1", column("LDN").get(0));
    click(item("View", "Show LDN Column"));
    waitFor(() -> table().getColumnCount() == 1);
    click(item("View", "Add Attribute Column..."));
    Window add = window("Add Attribute Column");
    @SuppressWarnings("unchecked")
    JComboBox<String> names = find(add, JComboBox.class);
    // The seven attribute names of the shown MOs, offered in alphabetical order.
    assertEquals(Arrays.asList("administrativeState", "executingCv", "operationalState", "productName", "reservedBy",
        "startableCv", "userLabel"), edt(() -> Arrays.asList(names.getItemAt(0), names.getItemAt(1),
            names.getItemAt(2), names.getItemAt(3), names.getItemAt(4), names.getItemAt(5), names.getItemAt(6))));
    edt(() -> names.setSelectedItem("operationalState"));
    click(add, "Add");
    waitFor(() -> table().getColumnCount() == 2);
    // One value per row in tree order, empty where the MO has no operationalState.
    assertEquals(Arrays.asList("", "ENABLED", "", "ENABLED", "ENABLED", "", "DISABLED"), column("operationalState"));
    click(item("View", "Remove Attribute Column..."));
    click(window("Remove Attribute Column"), "Remove");
    waitFor(() -> table().getColumnCount() == 1);
  }

  @Test
  public void importingAddsValidViewsAndRefusesInvalidOnes() throws IOException {
    start("localhost");
    importView("slots.xml", SLOTS);
    waitFor(() -> combo().getItemCount() == 5);
    assertEquals(Arrays.asList("-------IMPORTED VIEWS----------", "Slots"),
        edt(() -> Arrays.asList(combo().getItemAt(3), combo().getItemAt(4))));
    importView("bad.xml", "<view name='Bad'><mo/></view>");
    // A mo element without a class must be refused with an error naming the file, and the combo
    // must keep its 5 items.
    assertTrue(text(window("Error")).contains("Can not import view file bad.xml"));
    assertEquals(5, (int) edt(() -> combo().getItemCount()));
  }

  @Test
  public void exportViewFileWritesTheModel() throws IOException {
    start("localhost");
    click(item("File", "Export View File..."));
    // The containment view has no XML model, so exporting it only warns.
    assertTrue(text(window("Warning")).contains("No XML model is defined for the Containment View."));
    click(window("Warning"), "OK");
    choose("Equipment");
    showing("Equipment=1");
    click(item("File", "Export View File..."));
    chooseFile(window("Export View to XML File"), new File(folder.getRoot(), "equipment"), null);
    // The name was given without an extension and the file must appear as equipment.xml.
    File file = new File(folder.getRoot(), "equipment.xml");
    waitFor(() -> file.exists());
    assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("reference=\"reservedBy\""));
  }

  @Test
  public void exportViewContentsWritesTheTableWithTheFiltersExtension() throws IOException {
    start("localhost");
    click(item("View", "Show LDN Column"));
    for (Class<?> filter : Arrays.asList(se.elnolia.cello.nex.gui.XlsFileFilter.class,
        se.elnolia.cello.nex.gui.TxtFileFilter.class)) {
      click(item("File", "Export View Contents..."));
      chooseFile(window("Export View Contents"), new File(folder.getRoot(), "contents"), filter);
    }
    for (String name : Arrays.asList("contents.xls", "contents.txt")) {
      File file = new File(folder.getRoot(), name);
      // The file can exist before its contents are written, so the test also waits for a nonzero
      // length.
      waitFor(() -> file.exists() && file.length() > 0);
      List<String> lines = Files.readAllLines(file.toPath());
      assertEquals(Arrays.asList("MO\tLDN", "ManagedElement=1\tManagedElement=1"), lines.subList(0, 2));
      // Both files are tab separated with the MO and LDN columns: one header line and 11 MO rows
      // make 12 lines.
      assertEquals(12, lines.size());
    }
  }

  @Test
  public void f5BuildsTheViewAgainFromTheNode() throws IOException {
    start("127.0.0.2");
    NodeServices.connect("127.0.0.2").getNode().getCmService().deleteMo("ManagedElement=1,Equipment=1");
    // Deleting in the node itself does not touch the shown table until F5 builds it again, 11 rows
    // to 5.
    assertEquals(11, column("MO").size());
    key(KeyEvent.VK_F5, 0);
    assertEquals(5, column("MO").size());
  }

  @Test
  public void ctrlGOpensTheSelectedMoInTheContainmentView() {
    start("localhost");
    choose("Equipment");
    showing("Equipment=1");
    select("Subrack=1/Slot=2/PlugInUnit=1");
    key(KeyEvent.VK_G, InputEvent.CTRL_DOWN_MASK);
    showing("ManagedElement=1");
    // Ctrl+G must switch to the containment view and select the same plug-in unit by its full
    // path.
    assertEquals("[ManagedElement=1, Equipment=1, Subrack=1, Slot=2, PlugInUnit=1]",
        edt(() -> tree().getSelectionPath().toString()));
  }
}
