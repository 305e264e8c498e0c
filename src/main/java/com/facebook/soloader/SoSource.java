/*
 * Base type for places that native libraries are loaded from: subclasses load by short name and
 * report a name, prepare does nothing unless overridden, and toString returns that name.
 */
package com.facebook.soloader;

import android.os.StrictMode;

import java.io.IOException;

public abstract class SoSource {
    protected void prepare(int flags) throws IOException {
    }

    public abstract int loadLibrary(String shortName, int flags, StrictMode.ThreadPolicy policy)
            throws IOException;

    /**
     * Returns debug information about this SoSource
     */
    public abstract String getName();

    @Override
    public String toString() {
        return getName();
    }

}
