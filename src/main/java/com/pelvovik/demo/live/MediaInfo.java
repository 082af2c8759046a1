/*
 * Holds one media entry, built either from a remote URL with its cover path, category and resource
 * id, or from a cover id alone, which leaves every string field null.
 */
package com.pelvovik.demo.live;

import com.pelvovik.utils.PathUtils;

public class MediaInfo {
    /**
     * Stays -1 for entries built from a URL. Only the cover-id constructor sets it.
     */
    private int coverId = -1;
    private String urlPath;
    private String coverPath;
    private String category;
    private String resourceId;
    private String localPath;

    public MediaInfo(String urlPath, String coverPath, String category, String resourceId) {
        this.urlPath = urlPath;
        this.coverPath = coverPath;
        this.category = category;
        this.resourceId = resourceId;
        // The file name is the URL's hash code plus .mp4, so equal URLs map to the same name. The
        // hash can be negative, for example -42.mp4. A null URL throws here.
        localPath = PathUtils.getDownloadPath(urlPath.hashCode() + ".mp4");
    }

    public MediaInfo(int coverId) {
        this.coverId = coverId;
    }

    public int getCoverId() {
        return coverId;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getCategory() {
        return category;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getLocalPath() {
        return localPath;
    }
}
