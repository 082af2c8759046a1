/*
 * Groups the integer codes that presenters and views pass to each other to name events, account
 * results and failures, in four nested constant interfaces. The constants are plain compile-time
 * ints, so a code carries no group with it and the receiver must know which group to expect: 0x21
 * is both User.CODE_EMAIL_HAS_BIND and System.CODE_NO_INTENT.
 */
package org.prirelio.sjcam.zone.presenter.IView;

public class CustomCode {

    /**
     * Codes are unique within this group but are not listed in order. The values are hexadecimal,
     * so 0x49 (73) and 0x50 (80) are not neighbours, and a new code must be checked against every
     * existing one.
     */
    public interface Event {
        int REFRESH_USERINFO = 0x41;
        int REFRESH_USERINFO_LOCAL =  0x42;
        int REFRESH_CONTENT_DETAIL = 0x10;
        int REFRESH_FOLLOW_LIST = 0x43;
        int REFRESH_CONTENT_ITEM = 0x44;
        int REFRESH_CONTENT_ITEM_LIKE_STATUS = 0x45;
        int CONTENT_DELETE = 0x46;
        int SELECT_CONTENT_TAG = 0x47;
        int SELECT_REMINDER_ID = 0x48;
        int REFRESH_FIRMWARE_LIST = 0x49;
        int UPDATE_FIRMWARE_DOWNLOAD = 0x50;
        int UPLOAD_COMPLETE = 0x68;
        int REFRESH_TOPIC_FOLLOW = 0x58;
        int REFRESH_WORKS = 0x59;
        int CHECK_RED_POINT = 0x63;
        int PUSH_RECEIVED = 0x64; //收到push
        int READ_ALL_COMMENT_MSG = 0x65; //所有评论已读
        int READ_ALL_MENTION_MSG = 0x66; //所有at我的消息已读
        int LOGIN_LAST = 0x52;
        int UPLOAD_PROGRESS = 0x67;
        int CONTENT_UPLOADING = 0x51;
        int SHARE_COMPLETE = 0x55; //发布分享后的刷新作品
        int WATCH_COUNT_REFRESH = 0x56;
        int REFRESH_FOLLOW_LIST_NEW = 0x57;
        int ADD_COMMENT = 0x54;
        int REFRESH_COMMENT = 0x53;
        int REFRESH_FOLLOW_LIST_NEW2 = 0x61;
        int UPDATE_HANDLER_FIRMWARE_DOWNLOAD = 0x90;
        int REFRESH_WORD_COUNT = 0x60;
        int REFRESH_TOPIC_UNFOLLOW = 0x62;
    }

    public interface User {
        int CODE_EMAIL_FORMAT_ERROR = 0x11;
        int CODE_PASSWORD_ERROR = 0x12;
        int CODE_CONFIRM_PASSWORD_ERROR = 0x13;
        int CODE_PASSWORD_NO_LOWERCASE = 0x14;
        int CODE_EMAIL_USED = 0x15;
        int SOURCE_PASSOWRD_ERROR = 0x16;
        int USER_TOKEN_INVAILD = 0x17;
        int CODE_VERTIFY_ERROR = 0x18;
        int CODE_ACCOUNT_ERROR= 0x19;
        int REFRESH_EMAIL = 0x20;
        int CODE_EMAIL_HAS_BIND = 0x21;
        int CODE_EMAIL_SEND_SUCCESS = 0x22;
    }

    public interface System {
        int CODE_NO_INTENT = 0x21;
    }

    public interface Else{
        int CODE_FAIL = 0x31;
    }
}
