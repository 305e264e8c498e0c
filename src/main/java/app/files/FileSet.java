/*
 * Holds an array of File objects together with a separately supplied count, both returned as
 * given.
 */
package app.files;

import java.io.File;

public class FileSet {
    private File[] files;
    private int count;

    public FileSet(File[] files, int count) {
        this.files = files;
        this.count = count;
    }

    public File[] getFiles() {
        return files;
    }

    public int getCount() {
        return count;
    }
}
