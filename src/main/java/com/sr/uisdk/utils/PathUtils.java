/*
 * Builds timestamped file paths under a working directory, which initilize sets to rootPath plus
 * "/sr". initilize must run before getWorkDir, getSavePath, getShotPath or the pre-Q branch of
 * getTempVideo, because those read mWorkDir. Names follow prefix_yyyyMMdd_kkmmss.ext, so two calls
 * in the same second with the same prefix and extension return the same name.
 */
package com.sr.uisdk.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class PathUtils {

    private static String mWorkDir;

    /**
     * For rootPath "/data/x" the work dir becomes "/data/x/sr", and it is created along with any
     * missing parents.
     */
    public static void initilize(String rootPath) {
        mWorkDir = rootPath + "/sr";
        if (!TextUtils.isEmpty(mWorkDir)) {
            File file = new File(mWorkDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static String getWorkDir() {
        return mWorkDir;
    }

    public static String getSavePath(String extName) {
        // For "mp4" this gives "<workdir>/Video_<yyyyMMdd>_<kkmmss>.mp4".
        return (getTempFileNameForSdcard(mWorkDir, "Video", extName, true));
    }

    public static String getShotPath() {
        // On Android 10 (Q) and above no file path is made and the method returns null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return getTempFileNameForSdcard(mWorkDir, "IMG", "jpg", true);
        } else {
            return null;
        }
    }

    public static String getTempVideo(Context context, String extName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return getTempFileNameForSdcard(mWorkDir, "test_io_", extName, true);
        } else {
            // From Q on the file goes in the app's own external files dir "sr", not under the work
            // dir.
            File dir = context.getExternalFilesDir("sr");
            if (!dir.exists()) {
                dir.mkdirs();

            }
            return getTempFileNameForSdcard(dir.getAbsolutePath(), "test_io_", extName, true);
        }
    }


    /**
     * Makes sure the directory exists and sets its .nomedia state before the timestamped name is
     * joined onto it; the file itself is not created.
     */
    public static String getTempFileNameForSdcard(String path, String prefix, String append, boolean saveFile) {
        File file = new File(path);
        checkPath(file, saveFile);

        // In Android's DateFormat, kk is the hour from 1 to 24.
        return new File(file, String.format("%s_%s.%s", prefix, DateFormat.format("yyyyMMdd_kkmmss", new Date()), append)).toString();
    }

    /**
     * Gives the same name pattern as getTempFileNameForSdcard but with no directory.
     */
    public static String createDisplayName(String prefix, String extName) {
        return String.format("%s_%s.%s", prefix, DateFormat.format("yyyyMMdd_kkmmss", new Date()), extName);
    }

    public static String createVideoDisplayName(String extName) {
        return createDisplayName("Video", extName);
    }

    public static String createShotDisplayName() {
        return createDisplayName("IMG", "jpg");
    }

    private static void checkPath(File file, boolean saveFile) {
        if (!file.exists()) {
            file.mkdirs();
        }
        File nolocalf = new File(file, ".nomedia");
        // saveFile true deletes any .nomedia so the media scanner can index the folder; false
        // creates one so it is skipped. Every caller in this class passes true.
        if (saveFile) {
            if (nolocalf.exists()) {
                nolocalf.delete();
            }
        } else if (!nolocalf.exists()) {
            try {
                nolocalf.createNewFile();
            } catch (IOException e) {

            }
        }
    }
}
