package org.prirelio.sjcam.zone.model;

/**
 * Kuaishou's answer to stopping a live push: result 1 is success.
 */
public class KuaiShouLiveStop {

    private int result;
    private String error_msg;

    public int getResult() {
        return result;
    }

    public boolean isSuccess() {
        return result == 1;
    }
}
