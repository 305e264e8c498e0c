package app.zenvitra.error;

/** Exception that wraps the cause of a failure. */
public final class HsdpException extends Exception {
  /**
   * The message comes from the cause's toString, or is null when the cause is null.
   */
  public HsdpException(Throwable cause) {
    super(cause);
  }
}
