/*
 * Adapts a live-stream creation reply to the IResult contract. Success requires id, room_id and
 * url to be non-empty. After that, url serves as the push stream address, and room_id is returned
 * both as the extra parameters and as the room id.
 */
package org.prirelio.sjcam.zone.model;

import android.text.TextUtils;

public class WeiboLiveStrResult implements IResult {
    public String error_code;
    public String error;
    public String request;
    public String watchUrl;

    public String id;
    public String room_id;
    public String url;

    @Override
    public boolean isSuccess() {
        return !TextUtils.isEmpty(this.id)
                && !TextUtils.isEmpty(this.room_id)
                && !TextUtils.isEmpty(this.url);
    }

    @Override
    public String getPushStreamUrl() {
        return this.url;
    }

    @Override
    public String getExtraParams() {
        return this.room_id;
    }

    @Override
    public String getErrorMsg() {
        // Error code 20014 replaces the stored error with a fixed message asking the user to
        // complete real-name verification on Weibo, and the change stays in the field. A null code
        // is treated as "" and leaves the error as it was received.
        switch (this.error_code == null ? "" : this.error_code) {
            case "20014":
                this.error = "请前往微博进行实名认证";
                break;
            default:
                break;
        }
        return this.error;
    }

    @Override
    public String getRoomId() {
        return this.room_id;
    }

    @Override
    public String getID() {
        return this.id;
    }

    @Override
    public String getWatchUrl() {
        return watchUrl;
    }
}
