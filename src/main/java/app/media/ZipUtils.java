/*
 * Extracts zip archives from a file path or an open stream into a destination folder. Both methods
 * pass every entry name through resolveEntry, which throws for names whose canonical path falls
 * outside the destination. Both create parent folders before writing each file, copying from the
 * zip stream until the current entry ends. The file variant drops each entry's leading folder,
 * while the stream variant keeps names as they are.
 */
package app.media;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {

    /**
     * Extracts a zip file. Any IOException, including an entry escaping destDir, stops extraction,
     * leaves earlier files in place and is thrown to the caller.
     */
    public static void unzipFile(String zipPath, String destDir) throws IOException {
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                // "pack/img/a.png" becomes destDir/img/a.png, and the top entry "pack/" becomes
                // "", which resolves to destDir itself. A name without "/" is kept whole, because
                // indexOf gives -1 and substring(0) is the full string.
                String name = entry.getName();
                // the archive's top-level folder is dropped from every entry path
                File file = resolveEntry(destDir, name.substring(name.indexOf("/") + 1));
                File dir = entry.isDirectory() ? file : file.getParentFile();
                // isDirectory is checked first because mkdirs returns false for a folder that
                // already exists, so a false result here means the folder could not be made.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new FileNotFoundException("Invalid path: " + dir.getAbsolutePath());
                }
                if (entry.isDirectory()) {
                    continue;
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    int read;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // this copies exactly one file.
                    while ((read = zipInputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            // A close failure is only printed, so it never replaces an exception thrown by the
            // loop.
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The try-with-resources closes the caller's stream when extraction ends or fails.
     */
    public static void unzipStream(InputStream inputStream, String destDir) throws IOException {
        try (ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
            File parentFile;
            while (true) {
                ZipEntry entry = zipInputStream.getNextEntry();
                if (entry == null) {
                    return;
                }
                if (entry.isDirectory()) {
                    File dir = resolveEntry(destDir, entry.getName());
                    // mkdir creates only the last level, so a directory entry whose parent does
                    // not exist yet fails the check below and throws.
                    dir.mkdir();
                    if (!dir.exists() || !dir.isDirectory()) {
                        throw new IOException("Error creating directory: " + dir);
                    }
                    continue;
                }
                File file = resolveEntry(destDir, entry.getName());
                parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                if (!parentFile.exists() || !parentFile.isDirectory()) {
                    // Leaves the loop so the IOException after it reports this parent folder.
                    break;
                }
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                    try {
                        byte[] buffer = new byte[4096];
                        while (true) {
                            int read = zipInputStream.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            out.write(buffer, 0, read);
                        }
                    } catch (IOException e) {
                        // A read or write failure inside an entry is rethrown as an unchecked
                        // RuntimeException, which reaches the caller outside the declared
                        // IOException.
                        throw new RuntimeException(e);
                    }
                }
            }
            throw new IOException("Error creating directory: " + parentFile);
        }
    }

    /**
     * Canonical paths resolve ".." and links, so "../x" under "/data/out" becomes "/data/x", fails
     * the prefix test and throws. The separator is appended so a sibling such as "/data/out2" does
     * not pass as lying inside "/data/out".
     */
    private static File resolveEntry(String destDir, String name) throws IOException {
        String basePath = new File(destDir).getCanonicalPath();
        File file = new File(destDir, name);
        String path = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!path.equals(basePath) && !path.startsWith(prefix)) {
            throw new IOException("Entry is outside the target directory: " + name);
        }
        return file;
    }
}
