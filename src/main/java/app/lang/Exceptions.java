package app.lang;

public final class Exceptions {

    private Exceptions() {}

    /**
     * Records secondary on primary as a suppressed exception, as try-with-resources does.
     */
    public static void addSuppressed(Throwable primary, Throwable secondary) {
        primary.addSuppressed(secondary);
    }
}
