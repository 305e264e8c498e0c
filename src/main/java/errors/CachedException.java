/*
 * Gives out one shared exception with an empty stack trace, or a new instance on each call while
 * PreallocatedThrowable.stackTraceEnabled is set.
 */
package errors;

public final class CachedException extends PreallocatedThrowable {
    private static final CachedException instance = new CachedException();

    static {
        instance.setStackTrace(PreallocatedThrowable.emptyStackTrace);
    }

    private CachedException() {}

    public static CachedException getInstance() {
        if (PreallocatedThrowable.stackTraceEnabled) {
            return new CachedException();
        }
        return instance;
    }
}
