/*
 * Filesystem helpers that make sure a path is a directory and move one file onto another. Each
 * failure is reported as an IOException subclass whose cause tells the cases apart.
 * ensureDirectory may delete a plain file standing at the directory path. renameFile clears the
 * target first and, when the rename still fails, looks at what exists afterwards to choose the
 * cause.
 */
package app.fileops;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.checks.Preconditions;

public class FileOps {
    public static void ensureDirectory(File dir) throws DirectoryException {
        if (dir.exists()) {
            if (dir.isDirectory()) {
                return;
            }

            // A regular file occupies the path, so it is removed before mkdirs; if that removal
            // fails, the DirectoryException carries a DeleteFailedException cause.
            if (!dir.delete()) {
                throw new DirectoryException(dir.getAbsolutePath(), new DeleteFailedException(dir.getAbsolutePath()));
            }
        }

        if (!dir.mkdirs()) {
            // mkdirs also returns false when the directory appeared in the meantime, so only a
            // path that is still not a directory counts as a failure.
            if (!dir.isDirectory()) {
                throw new DirectoryException(dir.getAbsolutePath());
            }
        }
    }

    // If both from and to files exist, overwrite 'to' file with 'from' file.
    public static void renameFile(File from, File to) throws RenameException {
        Preconditions.checkNotNull(from);
        Preconditions.checkNotNull(to);

        // The result of delete is ignored; a target that survives is detected after a failed
        // rename.
        to.delete();

        if (from.renameTo(to)) {
            return;
        }

        // The cause is chosen as follows: a target still present gives DeleteFailedException. A
        // source whose parent exists gives FileNotFoundException only when the source is gone, and
        // otherwise no cause. A missing parent gives MissingFileException.
        if (to.exists()) {
            throw new RenameException("Unknown error renaming " + from.getAbsolutePath() + " to " + to.getAbsolutePath(), new DeleteFailedException(to.getAbsolutePath()));
        } else if (from.getParentFile().exists()) {
            throw new RenameException("Unknown error renaming " + from.getAbsolutePath() + " to " + to.getAbsolutePath(), !from.exists() ? new FileNotFoundException(from.getAbsolutePath()) : null);
        } else {
            throw new RenameException("Unknown error renaming " + from.getAbsolutePath() + " to " + to.getAbsolutePath(), new MissingFileException(from.getAbsolutePath()));
        }
    }

    public static class RenameException extends IOException {
        public RenameException(String description, Throwable cause) {
            super(description);
            this.initCause(cause);
        }
    }

    public static class MissingFileException extends FileNotFoundException {
        public MissingFileException(String path) {
            super(path);
        }
    }

    public static class DeleteFailedException extends IOException {
        public DeleteFailedException(String path) {
            super(path);
        }
    }

    public static class DirectoryException extends IOException {
        public DirectoryException(String path) {
            super(path);
        }

        public DirectoryException(String path, Throwable cause) {
            super(path);
            this.initCause(cause);
        }
    }
}
