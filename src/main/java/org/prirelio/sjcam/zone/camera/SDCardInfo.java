/*
 * Value object for a camera's memory card: a status code, total and free capacity, and a used
 * figure derived from those two. toString gives a Chinese one-line summary for logs. Capacity
 * units are whatever the caller stores.
 */
package org.prirelio.sjcam.zone.camera;

public class SDCardInfo {

    /**
     * 异常内存卡
     */
    public static final int SD_CARD_STATUS_ERROR = 0x01;
    /**
     * 内存卡满
     */
    public static final int SD_CARD_STATUS_FULL = 0x02;
    /**
     * 内存卡正常
     */
    public static final int SD_CARD_STATUS_NORMAL = 0x03;
    /**
     * 内存卡状态
     */
    private int status;
    /**
     * 总容量
     */
    private long total = 0;
    /**
     * 剩余容量
     */
    private long free = 0;


    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setTotal(long cap) {
        total = cap;
    }

    public long getTotal() {
        return total;
    }

    public void setFree(long cap) {
        free = cap;
    }

    public long getFree() {
        return free;
    }

    /**
     * Returns total minus free, but reports 0 when that difference is under 100 * 1024 = 102400.
     * For example, total 1000000 and free 950000 give 50000, so the result is 0. A free value
     * above total also gives 0.
     */
    public long getUsed() {
        if (total - free < 100 * 1024)
            return 0;
        return total - free;
    }

    /**
     * Any status other than the three constants, including the initial 0, prints as the no-card
     * text.
     */
    @Override
    public String toString() {

        String sdStatus = "无卡";

        if (status == SD_CARD_STATUS_ERROR) {
            sdStatus = "卡错误";
        } else if (status == SD_CARD_STATUS_FULL) {
            sdStatus = "卡满";
        } else if (status == SD_CARD_STATUS_NORMAL) {
            sdStatus = "卡正常";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("内存卡信息:").append(sdStatus).append(":总容量:").append(getTotal()).append("剩余容量:").append(getFree());

        return builder.toString();
    }
}
