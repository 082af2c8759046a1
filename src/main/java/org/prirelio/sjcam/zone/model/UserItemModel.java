/*
 * Plain data holder for one user entry: account id, area code and name, avatar, nickname, and
 * whether the user is followed. Each getter returns its field unchanged, and each setter stores
 * its argument without any check. Nothing is derived here, so null strings stay null and the
 * account id defaults to 0.
 */
package org.prirelio.sjcam.zone.model;

public class UserItemModel {
    private int AccountId;
    private String AreaCode;
    private String AreaName;
    private String Avatar;
    private boolean IsFocus;
    private String Nickname;

    public int getAccountId() {
        return AccountId;
    }

    public void setAccountId(int AccountId) {
        this.AccountId = AccountId;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String AreaCode) {
        this.AreaCode = AreaCode;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String Avatar) {
        this.Avatar = Avatar;
    }

    public boolean isIsFocus() {
        return IsFocus;
    }

    public void setIsFocus(boolean IsFocus) {
        this.IsFocus = IsFocus;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }
}
