/*
 * Carries one content item's id, status and delay_show value, with getters named in camel case
 * over snake case fields. Status is compared with the constants below, which repeat
 * SContentDetailedModel's codes: 1 normal, 2 under review, 3 deleted, 4 rejected.
 */
package org.prirelio.sjcam.zone.model;

public class SContentStatusModel {

    private int content_id;
    private int status;
    private int delay_show;

    public int getContentId() {
        return content_id;
    }

    public void setContentId(int content_id) {
        this.content_id = content_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDelayShow() {
        return delay_show;
    }

    public void setDelayShow(int delay_show) {
        this.delay_show = delay_show;
    }

    /**
     * 该内容已被删除
     */
    public static final int STATUS_DETELE = 3;
    /**
     * 该内容正常播放
     */
    public static final int STATUS_NORMAL = 1;
    /**
     * 该内容审核正在审核中
     */
    public static final int STATUS_AUDIT = 2;

    /**
     * 该内容审核失败
     */
    public static final int STATUS_AUDIT_FAILURE = 4;

}
