/*
 * Holds an operation outcome: the no-argument constructor marks success, the message constructor
 * marks failure.
 */
package com.pelvovik.model.template;

public class ResultInfo {
    public static int CODE_FAIL = -1;
    public static int CODE_SUCCESS = 100;
    private final int code;
    private final String msg;
    private String type;

    public ResultInfo() {
        code = CODE_SUCCESS;
        msg = "Success";
    }

    public ResultInfo(String msg) {
        this.msg = msg;
        this.code = CODE_FAIL;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFail() {
        return code != CODE_SUCCESS;
    }

    public String getMsg() {
        // Without a prior setType call this yields "null " before the message.
        return type + " " + msg;
    }
}
