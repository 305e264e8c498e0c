package app.util;

import app.lang.Exceptions;

import java.io.Closeable;

public final class Closeables {

  /**
   * Closes {@code closeable} if it is not null. When {@code primary} is not null, a failure while
   * closing is added to it as a suppressed exception instead of being thrown.
   */
  public static final void closeWithSuppression(
      Closeable closeable, Throwable primary) {
	  try {
		    if (closeable == null) {
		      return;
		    }

		    // With no primary exception, a close failure propagates, and a checked one is rethrown
		    // unwrapped by the outer catch.
		    if (primary == null) {
		      closeable.close();
		      return;
		    }
		    try {
		      closeable.close();
		    } catch (Throwable e) {
		      Exceptions.addSuppressed(primary, e);
		    }
		  } catch (Throwable thr) {
		      throw rethrow(thr);
		   }
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred, so the cast is unchecked and the original throwable passes through unchanged.
    throw (T) thrown;
  }
}
