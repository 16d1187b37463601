/*
 * Checks the status parts of the main window against nodes at separate loopback addresses: the
 * clock, the node state icons, and the offline and online handling when the node connection drops
 * and returns. Tests that change the node open their own NodeServices connection to the address
 * the window uses, and then wait for the window to show the change.
 */
package se.elnolia.cello.nex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

import se.elnolia.cello.neal.Node;
import se.elnolia.cello.neal.NodeConnectionEvent;
import se.elnolia.cello.neal.NodeServices;
import se.elnolia.cello.nex.gui.NodeStateIcon;
import se.elnolia.security.launcher.eprops.EKEY;
import se.elnolia.security.launcher.eprops.EProps;

/**
 * The node's clock, state icons and connection in the main window.
 */
public class NodeStatusTest extends NexTestSupport {

  private String status() {
    // The status field is found by its component name, not by its text.
    return edt(() -> all(gui, JTextField.class).stream().filter(f -> "statusTextField".equals(f.getName()))
        .findFirst().get().getText());
  }

  @Test
  public void theClockShowsTheNodesUtcTimeEveryTwoSeconds() {
    start("localhost");
    JTextField clock = clock();
    waitFor(() -> clock.getToolTipText().startsWith("Node UTC time: "));
    String first = edt(() -> clock.getText());
    // The clock is compared with local UTC, and times across midnight are allowed. For example,
    // 23:59:58 against 00:00:01 gives 86397 seconds, which passes.
    long seconds = Math.abs(Duration.between(LocalTime.parse(first), LocalTime.now(ZoneOffset.UTC)).getSeconds());
    assertTrue(seconds < 5 || seconds > 86395);
    assertEquals("Node UTC time: " + first, edt(() -> clock.getToolTipText()));
    // Waiting for the text to change shows that the clock keeps ticking.
    waitFor(() -> !first.equals(clock.getText()));
  }

  @Test
  public void theStateBarShowsTheConfiguredMosAndUnknownForAMissingOne() throws IOException {
    start("127.0.0.5");
    // The icons appear after start, so the test waits until there are two.
    waitFor(() -> all(gui, NodeStateIcon.class).size() == 2);
    List<NodeStateIcon> icons = edt(() -> all(gui, NodeStateIcon.class));
    assertEquals("Subrack=1", icons.get(0).getText());
    assertEquals("EthernetPort=1 LOCKED", icons.get(1).getText());
    assertEquals(new Color(0, 128, 0), icons.get(0).getForeground());
    // Deleting the MO through a second connection makes its icon report unknown states and turn
    // grey.
    NodeServices.connect("127.0.0.5").getNode().getCmService().deleteMo("ManagedElement=1,Equipment=1,Subrack=1");
    waitFor(() -> all(gui, NodeStateIcon.class).get(0).getToolTipText().contains("UNKNOWN, UNKNOWN"));
    assertEquals(Color.GRAY, edt(() -> all(gui, NodeStateIcon.class).get(0).getForeground()));
  }

  @Test
  public void aLostConnectionTakesTheViewOfflineUntilItIsEstablishedAgain() throws IOException {
    start("127.0.0.3");
    Node node = NodeServices.connect("127.0.0.3").getNode();
    // The revision property is cleared so that the last assertion shows it is set again only by
    // the reconnection.
    EProps.getRevisionProperties().set(EKEY.REV_CV_CURRENT, "");
    node.setConnected(false);
    waitFor(() -> status().equals("Node connection is lost. Please wait..."));
    // A restored event sent to the window alone does not bring the view back while the node is
    // still disconnected.
    edt(() -> gui.connectionRestored(new NodeConnectionEvent(1)));
    assertEquals("Node connection is lost. Please wait...", status());
    assertFalse(edt(() -> tree().isEnabled() || combo().isEnabled()
        || button(gui.getContentPane(), "View Descriptions").isEnabled()));
    assertEquals("", EProps.getRevisionProperties().get(EKEY.REV_CV_CURRENT));
    node.setConnected(true);
    waitFor(() -> status().equals("Node connection is restored"));
    assertTrue(edt(() -> tree().isEnabled() && combo().isEnabled()
        && button(gui.getContentPane(), "View Descriptions").isEnabled()));
    // After the real reconnection, the revision property holds the node's value again.
    assertEquals("CV_R1A", EProps.getRevisionProperties().get(EKEY.REV_CV_CURRENT));
  }
}
