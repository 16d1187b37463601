/*
 * Stand-in for a tool of the suite: a window titled with the tool's name that lists the properties it
 * was started with.
 */
package se.elnolia.cello.emt.tools;

import java.awt.BorderLayout;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * One tool of the suite.
 */
public class EmTool {

  private final String name;
  private JFrame frame = null;
  private JTextArea propertiesArea = null;

  /**
   * @param name the tool's name.
   */
  public EmTool(final String name) {
    this.name = name;
  }

  /**
   * @return the tool's name.
   */
  public String getName() {
    return name;
  }

  /**
   * Opens the tool's window, or brings it to front, listing the properties as key = value, sorted.
   * 
   * @param properties the start properties.
   */
  public void start(final Properties properties) {
    if (!isRunning()) {
      frame = new JFrame(name);
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      propertiesArea = new JTextArea(10, 50);
      propertiesArea.setEditable(false);
      frame.add(new JScrollPane(propertiesArea), BorderLayout.CENTER);
    }
    StringBuilder text = new StringBuilder();
    for (Map.Entry<Object, Object> entry : new TreeMap<Object, Object>(properties).entrySet()) {
      text.append(entry.getKey()).append(" = ").append(entry.getValue()).append('\n');
    }
    propertiesArea.setText(text.toString());
    frame.pack();
    frame.setVisible(true);
    frame.toFront();
  }

  /**
   * @return true while the tool's window is open.
   */
  public boolean isRunning() {
    return null != frame && frame.isDisplayable();
  }

  /**
   * Closes the tool's window.
   */
  public void stop() {
    if (null != frame) {
      frame.dispose();
    }
  }

  /**
   * @return the tool's window, null before the first start.
   */
  protected JFrame getFrame() {
    return frame;
  }
}
