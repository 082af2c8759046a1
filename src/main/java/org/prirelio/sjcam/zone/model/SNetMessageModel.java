/*
 * Holds a server reply's numeric status and message; Status lists known codes.
 */
package org.prirelio.sjcam.zone.model;

public class SNetMessageModel {
    public int status;

    public String message;

    public static interface Status {
        int EMAIL_USED = 4002;//该邮箱已经注册
        int NAME_USED = 4001;
        int SOURCE_PASSOWRD_ERROR = 4003;//原密码错误

        /**
         * Text form of success, unlike the numeric error codes above.
         */
        String SUCCESS = "Success";//成功
    }

}
