package se.elnolia.cello.nex.gui;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * The state of one MO: its last RDN, LOCKED when locked, green when enabled and red when disabled.
 */
public class NodeStateIcon extends JLabel {

  private static final long serialVersionUID = 1L;

  /**
   * @param ldn the MO's LDN.
   * @param operationalState its operational state.
   * @param administrativeState its administrative state.
   */
  public NodeStateIcon(final String ldn, final String operationalState, final String administrativeState) {
    // The label is the part after the last comma: "A=1,B=2" with LOCKED shows "B=2 LOCKED". An LDN
    // without a comma is shown whole.
    super(ldn.substring(ldn.lastIndexOf(',') + 1) + ("LOCKED".equals(administrativeState) ? " LOCKED" : ""));
    if ("ENABLED".equals(operationalState)) {
      setForeground(new Color(0, 128, 0));
    } else if ("DISABLED".equals(operationalState)) {
      setForeground(Color.RED);
    } else {
      // Any other state, including UNKNOWN, is shown in gray.
      setForeground(Color.GRAY);
    }
    setToolTipText(ldn + ": " + operationalState + ", " + administrativeState);
  }
}
