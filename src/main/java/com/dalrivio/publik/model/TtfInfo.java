package com.dalrivio.publik.model;

import android.text.TextUtils;

import java.io.File;

/**
 * A font of the catalog: id, code (name), icon, download url and the local font file once
 * downloaded.
 */
public class TtfInfo {

    public int id;
    public String code;
    public String icon;
    public String url;
    public String local_path;
    /**
     * Update time the catalog gives (seconds since the epoch).
     */
    public long timeunix;

    /**
     * Whether the font file is on the device.
     */
    public boolean isdownloaded() {
        return !TextUtils.isEmpty(local_path) && new File(local_path).exists();
    }
}
