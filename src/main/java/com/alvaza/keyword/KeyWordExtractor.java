/*
 * Wraps a native keyword library. It extracts keywords from text and splits text into segments
 * using dictionary files unpacked into the app cache. init unzips the dictionary archive into
 * cache/ve_dict, or reuses an existing copy. It then resolves five resource paths and sets a
 * success flag. keywordExtract and onSegment pass those paths to the native calls and refuse to
 * run until init has succeeded.
 */
package com.alvaza.keyword;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.base.lib.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @hide
 * 提取字符串关键词
 */
public class KeyWordExtractor {
    private static final String TAG = "KeyWordExtractor";
    private static final String SMALL_NAME = "jieba.dict.small.utf8";
    private static final String HMM_MODEL_NAME = "hmm_model.utf8";

    static {
        // Runs at class initialization; if the library cannot be found, the first use of the class
        // fails with UnsatisfiedLinkError.
        System.loadLibrary("VEKeyword");
    }

    /**
     * Static and filled only when empty, so a later init with another root keeps the first paths.
     */
    private static String smallPath;
    private static String hmm_model_path;
    private static String idfPath;
    private static String stop_words_path;
    private static String userDictPath;
    /**
     * Cached after the first success, so later initDir calls skip the file checks.
     */
    private static String mRootDir;
    /**
     * Checked by both public methods before any native call.
     */
    private static boolean initDirSuccess = false;

    /**
     * @param zipName 预置词典zip包的路径
     */
    public static void init(Context context, String zipName) {
        // Cleared first, so a failed unpack leaves the methods disabled.
        initDirSuccess = false;
        String rootDir = initDir(context, zipName);
        if (TextUtils.isEmpty(rootDir)) {
            return;
        }
        if (TextUtils.isEmpty(smallPath)) {
            smallPath = new File(rootDir, SMALL_NAME).getAbsolutePath();
        }
        if (TextUtils.isEmpty(hmm_model_path)) {
            hmm_model_path = new File(rootDir, HMM_MODEL_NAME).getAbsolutePath();
        }
        if (TextUtils.isEmpty(idfPath)) {
            idfPath = new File(rootDir, "idf.utf8").getAbsolutePath();
        }
        if (TextUtils.isEmpty(stop_words_path)) {
            stop_words_path = new File(rootDir, "stop_words.utf8").getAbsolutePath();
        }
        if (TextUtils.isEmpty(userDictPath)) {
            userDictPath = new File(rootDir, "user.dict.utf8").getAbsolutePath();
        }
        initDirSuccess = true;
    }

    /**
     * Returns the directory holding the dictionaries, or null when unzipping throws.
     */
    private static String initDir(Context context, String resName) {
        if (!TextUtils.isEmpty(mRootDir)) {
            return mRootDir;
        }
        File root = new File(context.getCacheDir(), "ve_dict");
        if (!root.exists()) {
            root.mkdirs();
        }
        //jieba.dict.small.utf8
        File tmp = new File(root, "ve_dict/" + SMALL_NAME);
        if (!tmp.exists()) {
            try {
                // The directory returned by unzip is used as the root.
                mRootDir = FileUtils.unzip(new File(resName), root);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            mRootDir = tmp.getParentFile().getAbsolutePath();
        }
        return mRootDir;
    }

    public static String keywordExtract(String content) {
        // Null, empty or one-character trimmed text is returned unchanged, even before init.
        if (TextUtils.isEmpty(content) || content.trim().length() == 1) {
            return content;
        }
        if (!initDirSuccess) {
            Log.e(TAG, "keywordExtract: init result false");
            return null;
        }
        // All five paths go to the native call with the text.
        return keyword(smallPath, hmm_model_path, idfPath, stop_words_path, userDictPath, content);
    }

    public static List<String> onSegment(String content) {
        // Returns null for null, empty or one-character trimmed text.
        if (TextUtils.isEmpty(content) || content.trim().length() == 1) {
            return null;
        }
        if (!initDirSuccess) {
            Log.e(TAG, "onSegment: init result false");
            return null;
        }
        List<String> result = null;
        String[] segment = segment(smallPath, hmm_model_path, content);
        if (null != segment) {
            result = new ArrayList<>();
            for (String string : segment) {
                // Drops empty segments; a null array from native gives a null list.
                if (!TextUtils.isEmpty(string)) {
                    result.add(string);
                }
            }
        }
        return result;
    }

    private static native String keyword(String smallPath, String hmm_model_path, String idfPath, String stop_words_path, String userDictPath, String content);

    private static native String[] segment(String smallPath, String hmm_model_path, String content);
}
