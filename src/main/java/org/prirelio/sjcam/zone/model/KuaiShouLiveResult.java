/*
 * Adapts the push-url answer to IResult. Each IResult getter reads the nested Content and returns
 * null when the answer carried none, so callers need no null check. getContent instead returns an
 * empty Content, whose fields are null or 0.
 */
package org.prirelio.sjcam.zone.model;

/**
 * Kuaishou's answer to a push-url request (openapi/kwaiUser/live/pushUrls): result 1 is success,
 * content carries the push url and the live's name (needed to stop it), or what verification the
 * account still needs.
 */
public class KuaiShouLiveResult implements IResult {

    private int result;
    private String error_msg;
    private Content content;

    public int getResult() {
        return result;
    }

    public Content getContent() {
        // A missing content gives a new object on each call, so changes made to it are not kept.
        return content == null ? new Content() : content;
    }

    @Override
    public String getID() {
        // Gives the same liveStreamName as getRoomId, since that name is what stopping the live
        // needs.
        return content == null ? null : content.liveStreamName;
    }

    @Override
    public String getWatchUrl() {
        return content == null ? null : content.watchUrl;
    }

    @Override
    public String getPushStreamUrl() {
        return content == null ? null : content.pushUrl;
    }

    @Override
    public String getExtraParams() {
        // This answer has no extra parameters, so the result is always null.
        return null;
    }

    @Override
    public boolean isSuccess() {
        return result == 1;
    }

    @Override
    public String getRoomId() {
        return content == null ? null : content.liveStreamName;
    }

    @Override
    public String getErrorMsg() {
        return error_msg;
    }

    public static class Content {
        private String pushUrl;
        private String watchUrl;
        private String liveStreamName;
        private int verifyErrorCode;
        private String envokeKwaiFaceVerifyUrl;
        private String envokeKsnebulaFaceVerifyUrl;

        public String getPushUrl() {
            return pushUrl;
        }

        public String getLiveStreamName() {
            return liveStreamName;
        }

        public int getVerifyErrorCode() {
            return verifyErrorCode;
        }

        public String getEnvokeKwaiFaceVerifyUrl() {
            return envokeKwaiFaceVerifyUrl;
        }

        public String getEnvokeKsnebulaFaceVerifyUrl() {
            return envokeKsnebulaFaceVerifyUrl;
        }
    }
}
