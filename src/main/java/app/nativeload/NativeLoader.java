/*
 * Holds one process-wide NativeLoaderDelegate, set once by init or initIfNeeded, and routes every
 * library load to it. Loading before initialization throws IllegalStateException.
 */
package app.nativeload;

public class NativeLoader {

    private static NativeLoaderDelegate delegate;

    private NativeLoader(){}

    public static void init(NativeLoaderDelegate delegate){
        synchronized (NativeLoader.class) {
            // A second init throws, even with the same delegate; initIfNeeded skips the call when
            // a delegate is already set.
            if (NativeLoader.delegate != null)
                throw new IllegalStateException("Cannot re-initialize NativeLoader.");

            NativeLoader.delegate = delegate;
        }
    }

    public static void initIfNeeded(NativeLoaderDelegate delegate) {
        if (!isInitialized())
            init(delegate);
    }

    public static boolean isInitialized() {
        synchronized (NativeLoader.class) {
            return delegate != null;
        }
    }

    public static boolean loadLibrary(String libname) {
        return loadLibraryWithFlags(libname, 0);
    }

    public static boolean loadLibraryWithFlags(String libname, int flags) {
        NativeLoaderDelegate delegateTmp;
        synchronized (NativeLoader.class) {
            if (delegate == null)
                throw new IllegalStateException("NativeLoader has not been initialized."+
                        "  To use standard native library loading, call NativeLoader.init(new SystemDelegate()).");

            // The delegate is copied under the lock and called outside it, so a slow load does not
            // block threads that check or set the delegate.
            delegateTmp = delegate;
        }
        return delegateTmp.loadLibrary(libname, flags);
    }
}
