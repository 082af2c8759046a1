package org.prirelio.sjcam.zone.model;

/**
 * One queued camera download: the file's URL on the camera and where it goes on the phone.
 */
public class DownFileBean {
    private String url;
    private String localPath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
