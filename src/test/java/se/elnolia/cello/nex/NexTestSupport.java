/*
 * Base for GUI tests: it starts the program and then finds Swing components by type, title or
 * text. edt runs a callable on the event dispatch thread and waits for its result. waitFor polls a
 * condition there every 50 ms for up to ten seconds, and all walks the component tree depth first.
 * After each test the main window is destroyed and every window is disposed, so no window is left
 * over for the next test.
 */
package se.elnolia.cello.nex;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;

import se.elnolia.cello.nex.gui.Gui;

/**
 * Starts the program as main does and works its window as a user would.
 */
public abstract class NexTestSupport {

  /**
   * Set by start, or directly by a test calling Nex.start; closeWindows destroys it after each
   * test.
   */
  protected Gui gui;

  /** Starts NEX towards the host and waits for its first view. */
  protected Gui start(final String host) {
    gui = Nex.start(host);
    // Tests read the view through its tree, so start waits until a tree exists in the content
    // pane.
    waitFor(() -> null != tree());
    return gui;
  }

  @After
  public void closeWindows() {
    // The main window is destroyed first. Then every window, including dialogs left open such as
    // error boxes, is disposed.
    edt(() -> {
      if (null != gui) {
        gui.destroy();
      }
      for (Window window : Window.getWindows()) {
        window.dispose();
      }
    });
  }

  protected static <T> T edt(final Callable<T> callable) {
    FutureTask<T> task = new FutureTask<T>(callable);
    try {
      // Run directly when already on the event dispatch thread, because invokeAndWait throws an
      // Error when called from that thread.
      if (SwingUtilities.isEventDispatchThread()) {
        task.run();
      } else {
        SwingUtilities.invokeAndWait(task);
      }
      // get rethrows the callable's failure wrapped in an ExecutionException. Every failure leaves
      // as an IllegalStateException, which fails the test at this call.
      return task.get();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  protected static void edt(final Runnable runnable) {
    // Wraps the runnable so both overloads share the same thread handling.
    edt(() -> {
      runnable.run();
      return null;
    });
  }

  protected static void waitFor(final Callable<Boolean> condition) {
    // The deadline is fixed once, 10000 ms after the first check. The condition runs on the event
    // dispatch thread each round, and a condition true at once never sleeps.
    for (long end = System.currentTimeMillis() + 10000; !edt(condition);) {
      if (System.currentTimeMillis() > end) {
        fail("Timed out waiting");
      }
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  /** The showing components of a type under root, in tree order. */
  protected static <T extends Component> List<T> all(final Container root, final Class<T> type) {
    List<T> found = new ArrayList<T>();
    // A JMenu keeps its items in a popup rather than among its components, so getMenuComponents is
    // used. Parents come before their children.
    for (Component child : root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents()) {
      // Children of a match are searched too, so nested matches are all returned.
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      }
      if (child instanceof Container) {
        found.addAll(all((Container) child, type));
      }
    }
    return found;
  }

  protected static <T extends Component> T find(final Container root, final Class<T> type) {
    // Returns the first match in tree order, or null when there is none.
    List<T> found = edt(() -> all(root, type));
    return found.isEmpty() ? null : found.get(0);
  }

  /** Waits for a showing window whose title contains the text. */
  protected static Window window(final String title) {
    List<Window> found = new ArrayList<Window>();
    waitFor(() -> {
      for (Window window : Window.getWindows()) {
        // Only frames and dialogs are read for a title; other windows get "", which matches only
        // an empty title.
        String text = window instanceof Frame ? ((Frame) window).getTitle()
            : window instanceof Dialog ? ((Dialog) window).getTitle() : "";
        if (window.isShowing() && text.contains(title)) {
          // The lambda fills found because waitFor returns nothing. The first window that matches
          // ends the search.
          found.add(window);
          return true;
        }
      }
      return false;
    });
    return found.get(0);
  }

  /** The text of a window: its labels, text areas and option pane message. */
  protected static String text(final Window window) {
    return edt(() -> {
      StringBuilder text = new StringBuilder();
      // Labels and text areas are read in tree order, each followed by a newline.
      for (Component component : all(window, Component.class)) {
        if (component instanceof javax.swing.JLabel) {
          text.append(((javax.swing.JLabel) component).getText()).append('\n');
        } else if (component instanceof JTextArea) {
          text.append(((JTextArea) component).getText()).append('\n');
        }
      }
      return text.toString();
    });
  }

  /** Clicks, as the user does, without waiting for what it opens. */
  protected static void click(final AbstractButton button) {
    // invokeLater keeps a modal dialog opened by the click from blocking the test thread; the test
    // then waits with window.
    SwingUtilities.invokeLater(() -> button.doClick());
  }

  protected static void click(final Container container, final String text) {
    click(button(container, text));
  }

  protected static AbstractButton button(final Container container, final String text) {
    return edt(() -> {
      for (AbstractButton button : all(container, AbstractButton.class)) {
        if (text.equals(button.getText())) {
          return button;
        }
      }
      // Thrown inside the callable, this leaves edt as an IllegalStateException wrapping it.
      throw new AssertionError("No button " + text);
    });
  }

  /** Opens a menu of the menu bar, which sets its items' enabling, and gives the item at the path. */
  protected JMenuItem item(final String menu, final String... path) {
    return edt(() -> {
      JMenuItem item = null;
      for (Component top : gui.getJMenuBar().getComponents()) {
        // The last menu of the bar with that text wins.
        if (((JMenu) top).getText().equals(menu)) {
          item = (JMenu) top;
        }
      }
      item.setSelected(true);
      item.setSelected(false);
      for (String text : path) {
        // Each step searches below the item found by the step before. When no text matches, item
        // stays as it was, so the deepest item matched is returned.
        for (JMenuItem child : all((JMenu) item, JMenuItem.class)) {
          if (text.equals(child.getText())) {
            item = child;
            break;
          }
        }
      }
      return item;
    });
  }

  protected JTextField clock() {
    // get throws when no text field has a tooltip starting with the clock prefix.
    return edt(() -> all(gui, JTextField.class).stream()
        .filter(f -> null != f.getToolTipText() && f.getToolTipText().startsWith("Node UTC time")).findFirst().get());
  }

  protected JTree tree() {
    return find(gui.getContentPane(), JTree.class);
  }

  protected JTable table() {
    return find(gui.getContentPane(), JTable.class);
  }

  @SuppressWarnings("unchecked")
  protected JComboBox<String> combo() {
    return find(gui.getContentPane(), JComboBox.class);
  }

  /** The column of the view's table, top to bottom. */
  protected List<String> column(final String name) {
    return edt(() -> {
      List<String> values = new ArrayList<String>();
      // getColumnIndex throws IllegalArgumentException when no column has that name.
      // String.valueOf turns a null cell into "null".
      int column = table().getColumnModel().getColumnIndex(name);
      for (int row = 0; row < table().getRowCount(); row++) {
        values.add(String.valueOf(table().getValueAt(row, column)));
      }
      return values;
    });
  }

  /** Selects the tree nodes at the paths of labels below the top, as clicks with Ctrl do. */
  protected void select(final String... paths) {
    edt(() -> {
      TreeModel model = tree().getModel();
      List<TreePath> selection = new ArrayList<TreePath>();
      for (String labels : paths) {
        TreePath path = new TreePath(model.getRoot());
        // Each label moves down one level. A label with no match leaves the path where it is, so
        // the next label is searched under the same node.
        for (String label : labels.split("/")) {
          for (int i = 0; i < model.getChildCount(path.getLastPathComponent()); i++) {
            Object child = model.getChild(path.getLastPathComponent(), i);
            if (child.toString().equals(label)) {
              path = path.pathByAddingChild(child);
              break;
            }
          }
        }
        selection.add(path);
      }
      // The whole selection is replaced, not added to.
      tree().setSelectionPaths(selection.toArray(new TreePath[0]));
    });
  }

  /** Presses a key in the view's tree. */
  protected void key(final int keyCode, final int modifiers) {
    // The event goes through the focus manager with the tree as its source.
    edt(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(
        new KeyEvent(tree(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode,
            KeyEvent.CHAR_UNDEFINED)));
  }
}
