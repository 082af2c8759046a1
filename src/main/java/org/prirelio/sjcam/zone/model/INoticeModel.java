/*
 * Read-only contract for a notice: description, avatar, nickname, getPrepic value, long time and
 * content id.
 */
package org.prirelio.sjcam.zone.model;

public interface INoticeModel {

    String getDesc();
    String getAvatar();
    String getNickName();
    String getPrepic();
    long getTime();
    int getContentID();
}
