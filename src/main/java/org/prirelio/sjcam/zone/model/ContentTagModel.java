/*
 * Read-only tag record holding a resource name, a tag id and an SEO code; the code getter never
 * returns null.
 */
package org.prirelio.sjcam.zone.model;

/**
 * Description：内容
 */
public class ContentTagModel {

    private String ResourceName;
    private int TagId;
    private String UniqueSeoCode;

    public String getResourceName() {
        return ResourceName;
    }

    public int getTagId() {
        return TagId;
    }

    public String getUniqueSeoCode() {
        // Null becomes "", and any other value is lowercased with the default locale, so "AB"
        // gives "ab".
        return UniqueSeoCode == null ? "" : UniqueSeoCode.toLowerCase();
    }
}
