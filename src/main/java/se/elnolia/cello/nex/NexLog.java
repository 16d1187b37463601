package se.elnolia.cello.nex;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Logger;

/**
 * The manager's log.
 */
public final class NexLog {

  /**
   * Every class of the manager logs through this one named logger, so its level and handlers are
   * set in one place.
   */
  private static final Logger LOGGER = Logger.getLogger("se.elnolia.cello.nex");

  private NexLog() {
  }

  /**
   * @return the logger se.elnolia.cello.nex.
   */
  public static Logger logger() {
    return LOGGER;
  }

  /**
   * @param throwable the throwable.
   * @return its stack trace as text.
   */
  public static String stackToString(final Throwable throwable) {
    StringWriter writer = new StringWriter();
    // The text includes the cause chain, as printStackTrace writes it.
    throwable.printStackTrace(new PrintWriter(writer));
    return writer.toString();
  }
}
