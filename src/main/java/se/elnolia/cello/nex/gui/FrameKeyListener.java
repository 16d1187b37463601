package se.elnolia.cello.nex.gui;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * The keys of the main window: F5 refreshes the view, Ctrl+G goes to the selected MO in the
 * containment view and Ctrl+Shift+L starts the trace log tool.
 */
public class FrameKeyListener implements KeyEventDispatcher {

  private final Gui gui;

  /**
   * @param gui the main window.
   */
  public FrameKeyListener(final Gui gui) {
    this.gui = gui;
  }

  @Override
  public boolean dispatchKeyEvent(final KeyEvent event) {
    // Only key presses inside this main window are handled. Other windows and dialogs keep their
    // keys.
    if (KeyEvent.KEY_PRESSED != event.getID() || SwingUtilities.getRoot(event.getComponent()) != gui) {
      return false;
    }
    if (KeyEvent.VK_F5 == event.getKeyCode()) {
      gui.refreshRequested();
    } else if (KeyEvent.VK_G == event.getKeyCode() && event.isControlDown()) {
      // Shift is not checked, so Ctrl+Shift+G also goes to the selected MO.
      gui.gotoLDN(gui.getSelectedLdn());
    } else if (KeyEvent.VK_L == event.getKeyCode() && event.isControlDown() && event.isShiftDown()) {
      gui.getEmTraceLog();
    } else {
      return false;
    }
    // Returning true consumes the key. False passes it on to the focused component.
    return true;
  }
}
