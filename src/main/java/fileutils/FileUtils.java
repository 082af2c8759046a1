package fileutils;

import java.io.File;

/**
 * File helpers of the camera recorder.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * A new file path in the app's temporary folder dir (made if needed), with the extension.
     */
    public static String getTempPath(String dir, String extension) {
        File folder = new File(System.getProperty("java.io.tmpdir"), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, "temp_" + System.currentTimeMillis() + "_" + System.nanoTime() % 100000
                + "." + extension).getAbsolutePath();
    }
}
