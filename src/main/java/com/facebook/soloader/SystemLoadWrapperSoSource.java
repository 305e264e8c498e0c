/*
 * Loads a library through System.loadLibrary, returning 1 on success, or 0 after logging when that
 * call throws an Exception.
 */
package com.facebook.soloader;

import android.annotation.SuppressLint;
import android.os.StrictMode;

import java.io.IOException;

/**
 * Purely for the purpose of loading libraries via {@link System#loadLibrary(String)}
 */
public class SystemLoadWrapperSoSource extends SoSource {
    @SuppressLint("CatchGeneralException")
    @Override
    public int loadLibrary(String soName, int flags, StrictMode.ThreadPolicy threadPolicy) throws IOException {
        try {
            // Drops three characters from each end, so "libfoo.so" becomes "foo"; a null name or
            // one shorter than six characters makes this line throw, which the catch turns into 0.
            System.loadLibrary(soName.substring(3, soName.length() - 3));
        } catch (Exception e) {
            m_2.c("SoLoader", "Error loading library: " + soName, e);
            return 0;
        }

        return 1;
    }

    @Override
    public String getName() {
        return "SystemLoadWrapperSoSource";
    }

    @Override
    public String toString() {
        return this.getName() + '[' + SysUtil.getClassLoaderLdLoadLibrary() + ']';
    }
}
