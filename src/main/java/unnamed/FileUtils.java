/*
 * Static file-system helpers that take string paths, wrap them in File objects and mostly report
 * failure as a false result rather than an exception. readBytes is the exception: it passes
 * IOException on to the caller. deleteFile uses isExistingFile as its guard, and deleteRecursively
 * calls itself for each subdirectory.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    public FileUtils() {}

    public FileUtils(byte unused) {}

    /**
     * True only for an existing regular file, so a directory or a missing path gives false.
     */
    public static Boolean isExistingFile(final String path) {
        final File file = new File(path);
        if (file.exists()) {
            return file.isFile();
        }
        return false;
    }

    /**
     * Children go first because File.delete fails on a non-empty directory. The result is only
     * that of the final delete, so a path that does not exist gives false.
     */
    public static boolean deleteRecursively(final File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            // listFiles() returns null when the path is a plain file
            final File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (final File file : children) { if (file.isDirectory()) { deleteRecursively(file); } else { file.delete(); } }
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * Overwrites destination. Any I/O error, including a missing source, gives false.
     */
    public static boolean copyFile(final String source, final String destination) {
        // Both streams are closed on every path, also when opening the destination or a copy fails.
        try (final InputStream is = new FileInputStream(source); final OutputStream os = new FileOutputStream(destination)) {
            // A 2500-byte source is written in chunks of 1024, 1024 and 452 bytes.
            final byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) os.write(buffer, 0, length);
            os.flush();
            return true;
        }
        catch (FileNotFoundException ex) {
            return false;
        }
        catch (IOException ex2) {
            return false;
        }
    }

    /**
     * Reads to end of stream but leaves it open, so the caller closes it; an empty stream gives a
     * zero-length array.
     */
    public static byte[] readBytes(final InputStream inputStream) throws IOException {
        final ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        final byte[] buffer = new byte[2048];
        int length;
        for (length = inputStream.read(buffer); length != -1; length = inputStream.read(buffer)) {
            byteOutput.write(buffer, 0, length);
        }
        return byteOutput.toByteArray();
    }

    /**
     * An existing file gives false; mkdir creates only the last path element, so a missing parent
     * also gives false.
     */
    public static Boolean ensureDirectory(final String path) {
        final File file = new File(path);
        if (file.exists()) {
            return file.isDirectory();
        }
        return file.mkdir();
    }

    /**
     * Directories and missing paths give false without attempting a delete.
     */
    public static Boolean deleteFile(final String target) {
        if (!isExistingFile(target)) return false;
        final File file = new File(target);
        return file.delete();
    }
    public static String getFileName(final String path) {
        return new File(path).getName();
    }

}
