/*
 * Stand-in for the message dialog factory of the suite.
 */
package se.elnolia.cello.emt.utils.guihelper;

import java.awt.Component;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Makes message dialogs whose details are a specific text and/or an exception's stack.
 */
public final class MessageDialogFactory {

  private MessageDialogFactory() {
  }

  /**
   * @param mainMessage main message.
   * @param specific details.
   * @param severe error when true, else warning.
   * @param parent parent window.
   * @return the dialog, not yet shown.
   */
  public static MessageDialog createMessageDialog(final String mainMessage, final String specific,
      final boolean severe, final Component parent) {
    return new MessageDialog(parent, mainMessage, specific, severe);
  }

  /**
   * @param mainMessage main message.
   * @param exception its stack is the details.
   * @param severe error when true, else warning.
   * @param parent parent window.
   * @return the dialog, not yet shown.
   */
  public static MessageDialog createMessageDialog(final String mainMessage, final Exception exception,
      final boolean severe, final Component parent) {
    return new MessageDialog(parent, mainMessage, stack(exception), severe);
  }

  /**
   * @param mainMessage main message.
   * @param specific details, before the stack.
   * @param exception its stack follows the details.
   * @param severe error when true, else warning.
   * @param parent parent window.
   * @return the dialog, not yet shown.
   */
  public static MessageDialog createMessageDialog(final String mainMessage, final String specific,
      final Exception exception, final boolean severe, final Component parent) {
    return new MessageDialog(parent, mainMessage, specific + "\n" + stack(exception), severe);
  }

  private static String stack(final Exception exception) {
    StringWriter writer = new StringWriter();
    exception.printStackTrace(new PrintWriter(writer));
    return writer.toString();
  }
}
