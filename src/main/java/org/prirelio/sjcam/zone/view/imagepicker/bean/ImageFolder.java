package org.prirelio.sjcam.zone.view.imagepicker.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.prirelio.sjcam.zone.entity.MediaInfo;

/**
 * A folder of the media picker: its shown name, its directory (null for the phone's own group),
 * its cover (the newest item) and its items. Two folders are the same when path and name match.
 */
public class ImageFolder implements Serializable {

    public String name;
    public String path;
    public MediaInfo cover;
    public ArrayList<MediaInfo> images;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageFolder)) return false;
        ImageFolder other = (ImageFolder) o;
        return TextUtils.equals(path, other.path) && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        int h = path == null ? 0 : path.hashCode();
        return 31 * h + (name == null ? 0 : name.hashCode());
    }
}
