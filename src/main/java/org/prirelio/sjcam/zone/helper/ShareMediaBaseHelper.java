package org.prirelio.sjcam.zone.helper;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import org.prirelio.sjcam.zone.utils.ListUtils;

public abstract class ShareMediaBaseHelper {
    /**
     * Platform codes for setPlatform; this class only stores the value and never reads it.
     */
    public static final int DouYin = 0;
    public static final int WeChat = 1;
    public static final int SINA = 2;
    public static final int FACEBOOK = 3;
    public static final int YOUTUBE = 4;
    public static final int INSTAGRAM = 5;
    private int platform;
    private ArrayList<String> mediaPath;

    public abstract void share(int type);

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up in share.
     */
    public void setMediaPath(ArrayList<String> mediaPath) {
        this.mediaPath = mediaPath;
    }

    public ArrayList<String> getMediaPath() {
        return mediaPath;
    }

    /**
     * Builds a new list each call, in path order, and returns an empty list when no paths are set.
     */
    public ArrayList<Uri> getMediaUri() {
        ArrayList<Uri> list = new ArrayList<>();
        if (!ListUtils.isEmpty(getMediaPath())) {
            for (String path : getMediaPath()) {
                list.add(Uri.fromFile(new File(path)));
            }
        }
        return list;
    }

}
