/*
 * Background thread that deletes a named folder under StoragePaths.tempDir, with everything inside
 * it.
 */
package adapters;

import app.media.StoragePaths;

import java.io.File;

public final class TempFolderDeleteThread extends Thread {
    public final String folderName;

    public TempFolderDeleteThread(String themeName) {
        folderName = themeName;
    }

    @Override
    public final void run() {
        File createdFolder = new File(StoragePaths.tempDir, folderName);
        // Creates the folder if it is missing before handing it to deleteRecursive.
        if (!createdFolder.exists()) {
            createdFolder.mkdirs();
        }
        StoragePaths.deleteRecursive(createdFolder);
    }
}
