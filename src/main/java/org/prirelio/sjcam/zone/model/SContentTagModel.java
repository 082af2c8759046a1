/*
 * Describes one content tag: its id, name, sort position and language record.
 */
package org.prirelio.sjcam.zone.model;

import android.text.TextUtils;

public class SContentTagModel {
    public String lang;//语言

    public String getLang() {
        // Returns lang in lower case, or null when lang is null or empty.
        return !TextUtils.isEmpty(lang) ? lang.toLowerCase() : null;
    }


    public int resource_id;//多语言编号

    public int tag_sort;//排序
    private String resource_name;//多语言名称

    public String getTagName() {
        return resource_name;
    }

    private int tag_id;//标签编号

    public int getTagId() {
        return tag_id;
    }

}
