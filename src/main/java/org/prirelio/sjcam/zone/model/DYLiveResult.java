/*
 * Implements IResult with fixed values: every string getter returns null and isSuccess returns
 * false. A caller that checks isSuccess first, as IResult asks, stops before reading any null
 * value.
 */
package org.prirelio.sjcam.zone.model;

public class DYLiveResult implements IResult {
    @Override
    public String getID() {
        return null;
    }

    @Override
    public String getWatchUrl() {
        return null;
    }

    @Override
    public String getPushStreamUrl() {
        return null;
    }

    @Override
    public String getExtraParams() {
        return null;
    }

    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public String getRoomId() {
        return null;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }
}
