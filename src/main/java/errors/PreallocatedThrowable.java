package errors;

/**
 * Base of exceptions that are allocated once and thrown many times: no stack trace is filled in
 * unless stackTraceEnabled is set (a test run, where traces help).
 */
public abstract class PreallocatedThrowable extends Exception {

    protected static final boolean stackTraceEnabled = System.getProperty("surefire.test.class.path") != null;
    protected static final StackTraceElement[] emptyStackTrace = new StackTraceElement[0];

    PreallocatedThrowable() {
    }

    @Override
    public final synchronized Throwable fillInStackTrace() {
        return stackTraceEnabled ? super.fillInStackTrace() : this;
    }
}
