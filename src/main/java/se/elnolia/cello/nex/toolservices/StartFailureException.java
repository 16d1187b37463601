package se.elnolia.cello.nex.toolservices;

/**
 * A node or a tool could not be reached or started.
 */
public class StartFailureException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * @param message what failed.
   */
  public StartFailureException(final String message) {
    super(message);
  }

  /**
   * @param message what failed.
   * @param cause why.
   */
  public StartFailureException(final String message, final Throwable cause) {
    // The cause is kept, so its stack trace is printed along with this one.
    super(message, cause);
  }
}
