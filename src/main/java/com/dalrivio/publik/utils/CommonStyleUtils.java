package com.dalrivio.publik.utils;

import com.dalrivio.publik.model.StyleInfo;

import java.io.File;

/**
 * Caption and sticker styles: the preview size they are laid out on, and the check of a
 * downloaded style folder.
 */
public class CommonStyleUtils {

    /**
     * Kind of a style: a plain one, or a special (animated) one.
     */
    public enum STYPE {
        normal, special
    }

    private static int sPreviewWidth;
    private static int sPreviewHeight;

    /**
     * Size (pixels) of the preview the styles are placed on.
     */
    public static void init(int width, int height) {
        sPreviewWidth = width;
        sPreviewHeight = height;
    }

    public static int getPreviewWidth() {
        return sPreviewWidth;
    }

    public static int getPreviewHeight() {
        return sPreviewHeight;
    }

    /**
     * Checks the style's folder: the style counts as downloaded only while the folder is there
     * with its files in it.
     */
    public static void checkStyle(File dir, StyleInfo info) {
        String[] files = dir == null ? null : dir.list();
        info.isdownloaded = files != null && files.length > 0;
        if (info.isdownloaded) {
            info.mlocalpath = dir.getAbsolutePath();
        }
    }
}
