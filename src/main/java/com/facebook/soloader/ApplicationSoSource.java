/*
 * Finds native libraries in the app's native library directory by wrapping a DirectorySoSource
 * built from the Context's nativeLibraryDir. Loading, preparing and the string form all pass to
 * that delegate. Calling b rebuilds the delegate for the same directory with bit 1 added to the
 * flags and returns this same source.
 */
package com.facebook.soloader;

import android.content.Context;
import android.os.StrictMode;

import java.io.File;
import java.io.IOException;

/**
 * An {@link SoSource} which finds libraries in the app's native library dir.
 */

public class ApplicationSoSource extends SoSource implements s_2 {

    /**
     * Flags given at construction, kept so that b can rebuild the delegate from them.
     */
    private final int flags;

    private DirectorySoSource delegate;

    public ApplicationSoSource(Context context, int flags) {
        this.flags = flags;
        this.delegate = new DirectorySoSource(getNativeLibDir(context), flags);
    }

    private static File getNativeLibDir(Context context) {
        return new File(context.getApplicationInfo().nativeLibraryDir);
    }

    @Override
    public SoSource b(Context context) {
        // The stored flags are never changed, so each call ORs bit 1 onto the constructor's flags,
        // not onto an earlier result.
        this.delegate = new DirectorySoSource(getNativeLibDir(context), flags | 1);
        return this;
    }

    @Override
    public String getName() {
        return "ApplicationSoSource";
    }

    @Override
    public int loadLibrary(String soName, int flags, StrictMode.ThreadPolicy threadPolicy) throws IOException {
        return this.delegate.loadLibrary(soName, flags, threadPolicy);
    }

    @Override
    protected void prepare(int flags) throws IOException {
        this.delegate.prepare(flags);
    }

    @Override
    public String toString() {
        return getName() + '[' + this.delegate.toString() + ']';
    }
}
