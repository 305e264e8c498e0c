package app.nativeload;

/**
 * Loads a native library for NativeLoader; flags are the delegate's own load options.
 */
public interface NativeLoaderDelegate {
    boolean loadLibrary(String libname, int flags);
}
