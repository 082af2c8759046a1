package org.prirelio.sjcam.zone.model;

/**
 * The "params" of a deep link into an event: type 1 opens browserurl in the browser screen for
 * the event activityId.
 */
public class ActivityModel {

    private int type;
    private String browserurl;
    private int activityId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBrowserurl() {
        return browserurl;
    }

    public void setBrowserurl(String browserurl) {
        this.browserurl = browserurl;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }
}
