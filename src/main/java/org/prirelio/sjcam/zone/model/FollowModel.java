package org.prirelio.sjcam.zone.model;

/**
 * The cloud's answer to following or unfollowing a topic.
 */
public class FollowModel {

    private boolean is_success;
    private String message;

    public boolean isSuccess() {
        return is_success;
    }

    public String getMessage() {
        return message;
    }
}
