/*
 * Login response with public token and profile fields. toString prints every field.
 * getConfirmIntValue turns the confirm string into a number to compare with the LoginConfirm
 * constants.
 */
package org.prirelio.sjcam.zone.model;

public class AutohorLoginModel {

    public String access_token;
    public String token_type;
    public int expires_in;
    public String id;
    public String confirm;
    public String nickname;
    public String avatar;
    public String signature;
    public String areacode;
    public String login_name;
    public String refresh_token;
    public String tokenexpress;
    public String reftokenexpress;


    /**
     * Parses confirm, so for example "2" gives 2, which equals CONFIRM_PASSWORD. A null or
     * non-numeric value throws inside Integer.valueOf, is caught, and returns -1, which matches no
     * LoginConfirm constant.
     */
    public int getConfirmIntValue() {
        try {
            return Integer.valueOf(confirm);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Lists every field, access and refresh tokens included.
     */
    @Override
    public String toString() {
        return "AutohorLoginModel{" +
                "access_token='" + access_token + '\'' +
                ", token_type='" + token_type + '\'' +
                ", expires_in=" + expires_in +
                ", id='" + id + '\'' +
                ", confirm='" + confirm + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", signature='" + signature + '\'' +
                ", areacode='" + areacode + '\'' +
                ", login_name='" + login_name + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", tokenexpress='" + tokenexpress + '\'' +
                ", reftokenexpress='" + reftokenexpress + '\'' +
                '}';
    }

    /**
     * Values 0 to 3 that getConfirmIntValue results are compared with; its fallback of -1 matches
     * none of them.
     */
    public interface LoginConfirm {
        int PASSWORD_EMAIL_NONE = 0;
        int CONFIRM_PASSWORD = 2;
        int CONFIRM_EMAIL = 1;

        int CONFIRM_PASSWORD_EMAIL = 3;
    }
}
