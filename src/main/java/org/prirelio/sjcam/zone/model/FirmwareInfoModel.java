/*
 * Plain record of a firmware file's name, path, size, version, description and md5; only the md5
 * getter changes its value.
 */
package org.prirelio.sjcam.zone.model;

import android.text.TextUtils;

public class FirmwareInfoModel {
    public String fileName;
    public String path;
    public long size;
    public String version;
    public String desc;

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }

    public String md5;

    public String getMd5() {
        // Null or empty is returned as is, so null stays null; otherwise the value is lowercased,
        // so "AB12" gives "ab12".
        return TextUtils.isEmpty(md5) ? md5 : md5.toLowerCase();
    }
}
