/*
 * Starts the program towards a reachable host and checks the main window's title, menu order, view
 * selector entries, containment tree, table and clock, then towards a host that can not be reached
 * and checks the error and the clock.
 */
package se.elnolia.cello.nex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Starting the program.
 */
public class NexStartTest extends NexTestSupport {

  @Test
  public void startShowsTheContainmentViewOfTheNode() {
    start("localhost");
    assertEquals("localhost - NEX", gui.getTitle());
    assertEquals(Arrays.asList("File", "View", "MO", "Alarm", "Tools", "Help"), edt(() -> Arrays.asList(
        gui.getJMenuBar().getMenu(0).getText(), gui.getJMenuBar().getMenu(1).getText(),
        gui.getJMenuBar().getMenu(2).getText(), gui.getJMenuBar().getMenu(3).getText(),
        gui.getJMenuBar().getMenu(4).getText(), gui.getJMenuBar().getMenu(5).getText())));
    // The selector is filled after start, so the test waits for its three entries. There is no
    // imported separator, since no view was imported.
    waitFor(() -> combo().getItemCount() == 3);
    assertEquals(Arrays.asList("Containment (MOM based)", "-------PREDEFINED VIEWS------", "Equipment"),
        edt(() -> Arrays.asList(combo().getItemAt(0), combo().getItemAt(1), combo().getItemAt(2))));
    assertEquals("ManagedElement=1", edt(() -> tree().getModel().getRoot().toString()));
    List<String> rows = column("MO");
    // The row count and the last row depend on the MOs the node at localhost holds.
    assertEquals(11, rows.size());
    assertEquals("EthernetPort=1", rows.get(10));
    // A reachable node gives a time of day in the form hh:mm:ss.
    assertTrue(edt(() -> clock().getText()).matches("\\d\\d:\\d\\d:\\d\\d"));
  }

  @Test
  public void aNodeThatCanNotBeReachedEndsInAMessageAndAnEmptyClock() {
    // A non-loopback address: the stand-in node refuses it without sending anything.
    gui = Nex.start("192.0.2.1");
    assertTrue(text(window("Error")).contains("Can not connect to 192.0.2.1"));
    click(window("Error"), "OK");
    // After the error is closed, the tooltip keeps only its prefix and the clock text stays empty.
    waitFor(() -> clock().getToolTipText().equals("Node UTC time: "));
    assertEquals("", edt(() -> clock().getText()));
  }
}
