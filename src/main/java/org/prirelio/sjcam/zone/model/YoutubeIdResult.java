/*
 * Reads a YouTube list reply to find the stream bound to its first item. isSuccess fills in
 * boundStreamId as a side effect, so the field holds a result only after isSuccess has run. The
 * other IResult methods return null or "".
 */
package org.prirelio.sjcam.zone.model;

import java.util.List;

public class YoutubeIdResult implements IResult {
    public String boundStreamId;
    private List<ItemsBean> items;

    @Override
    public boolean isSuccess() {
        // Only the first item is checked. The call succeeds when that item and its contentDetails
        // exist, even if the boundStreamId inside is null; in every other case the field is
        // cleared.
        if (items != null && items.size() > 0) {
            ItemsBean bean = items.get(0);
            if (bean != null) {
                if (bean.contentDetails != null) {
                    boundStreamId = bean.contentDetails.boundStreamId;
                    return true;
                }
            }
        }
        boundStreamId = null;
        return false;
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
    public String getErrorMsg() {
        return "";
    }

    @Override
    public String getRoomId() {
        return null;
    }

    @Override
    public String getID() {
        return null;
    }

    @Override
    public String getWatchUrl() {
        return null;
    }

    public static class ItemsBean {
        private String kind;
        private String etag;
        private String id;

        private ContentDetailsBean contentDetails;

        public static class ContentDetailsBean {
            private String boundStreamId;
        }
    }
}
