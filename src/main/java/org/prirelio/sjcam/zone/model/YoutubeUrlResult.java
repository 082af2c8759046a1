/*
 * Wraps the ids and URLs from setting up a YouTube live broadcast as an IResult. The constructor
 * supplies every value, and success means only that a push URL is present.
 */
package org.prirelio.sjcam.zone.model;

public class YoutubeUrlResult implements IResult {

    private final String streamId;
    private final String broadcastId;
    private final String pushUrl;
    private final String watchUrl;
    private String errorMsg;

    public YoutubeUrlResult(String streamId, String broadcastId, String pushUrl, String watchUrl, String errorMsg) {
        this.streamId = streamId;
        this.broadcastId = broadcastId;
        this.pushUrl = pushUrl;
        this.watchUrl = watchUrl;
        this.errorMsg = errorMsg;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    @Override
    public boolean isSuccess() {
        return this.pushUrl != null;
    }

    @Override
    public String getPushStreamUrl() {
        return this.pushUrl;
    }

    @Override
    public String getExtraParams() {
        return null;
    }

    @Override
    public String getErrorMsg() {
        // The IResult error text is always null; the message passed to the constructor is read
        // through getError instead.
        return null;
    }

    @Override
    public String getRoomId() {
        return null;
    }

    @Override
    public String getID() {
        // The stream id serves as the IResult id, while the broadcast id has its own getter.
        return this.streamId;
    }

    @Override
    public String getWatchUrl() {
        return watchUrl;
    }

    public String getError() {
        return this.errorMsg;
    }

}
