/*
 * Deletes a file or a whole directory tree through StoragePaths.deleteRecursive when run, so
 * callers can hand it to a background thread.
 */
package com.pelvolin.lovevideomaker.activity;

import app.media.StoragePaths;

import java.io.File;

public final class FileCleanupTask implements Runnable {

    public final File file;

    public FileCleanupTask(File file) {
        this.file = file;
    }

    @Override
    public final void run() {
        StoragePaths.deleteRecursive(file);
    }
}
