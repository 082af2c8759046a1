package org.prirelio.sjcam.zone.model;

/**
 * 草稿箱实体
 *
 */
public class DraftBean {

    /***文件路径***/
    public String path;

    /****文件时长****/
    public long duration;

    /***是否被选中***/
    public boolean selected;

}
