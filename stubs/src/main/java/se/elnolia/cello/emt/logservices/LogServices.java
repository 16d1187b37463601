/*
 * Stand-in for the trace log tool of the suite: its window has a Trace On box that sets the level of
 * the logger named by the LOG_NAME property and tells the listeners.
 */
package se.elnolia.cello.emt.logservices;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;

import se.elnolia.cello.emt.tools.EmTool;

/**
 * The trace log tool.
 */
public class LogServices extends EmTool {

  private final Set<LogStatusListener> listeners = new LinkedHashSet<LogStatusListener>();
  private String logName = "";

  /**
   * @param name the tool's name.
   */
  public LogServices(final String name) {
    super(name);
  }

  @Override
  public void start(final Properties properties) {
    boolean wasRunning = isRunning();
    super.start(properties);
    logName = properties.getProperty("LOG_NAME", "");
    if (!wasRunning) {
      final JCheckBox traceBox = new JCheckBox("Trace On");
      traceBox.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent event) {
          boolean on = traceBox.isSelected();
          Logger.getLogger(logName).setLevel(on ? Level.FINEST : Level.INFO);
          for (LogStatusListener listener : listeners) {
            if (on) {
              listener.notifyTraceEnabled();
            } else {
              listener.notifyTraceDisabled();
            }
          }
        }
      });
      getFrame().add(traceBox, BorderLayout.NORTH);
      getFrame().pack();
    }
  }

  /**
   * @param listener told when trace is turned on or off.
   */
  public void registerListener(final LogStatusListener listener) {
    listeners.add(listener);
  }
}
