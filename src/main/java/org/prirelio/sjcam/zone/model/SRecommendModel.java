package org.prirelio.sjcam.zone.model;

/**
 * A user the feed recommends to follow: id, nickname, avatar and whether the signed-in user
 * already follows them.
 */
public class SRecommendModel {

    private int id;
    private String nickname;
    private String avatar;
    private boolean focus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }
}
