package com.pelvovik.demo.draft;

import com.pelvovik.model.ShortVideoInfoImp;

/**
 * A draft in the backup queue and its state:
 * 0 waiting, 1 uploading, 2 backed up, 3 failed, 4 to retry, 5 unmodified (already backed up)
 */
public class DraftUpload {

    public static final int STATUE_WAIT = 0;
    public static final int STATUE_SUCCESS = 2;
    public static final int STATUE_FAIL = 3;
    public static final int STATUE_UNMODIFIED = 5;

    private ShortVideoInfoImp mInfo;
    private int mStatue = STATUE_WAIT;
    private String mMsg;

    public DraftUpload(ShortVideoInfoImp info) {
        mInfo = info;
    }

    public ShortVideoInfoImp getInfo() {
        return mInfo;
    }

    public void setInfo(ShortVideoInfoImp info) {
        mInfo = info;
    }

    public int getStatue() {
        return mStatue;
    }

    public void setStatue(int statue) {
        mStatue = statue;
    }

    /**
     * The error of the last failed upload
     */
    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    /**
     * Backed up, now or before
     */
    public boolean isSuccess() {
        return mStatue == STATUE_SUCCESS || mStatue == STATUE_UNMODIFIED;
    }

    public boolean isFail() {
        return mStatue == STATUE_FAIL;
    }
}
