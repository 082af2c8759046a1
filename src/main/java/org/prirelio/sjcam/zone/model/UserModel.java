package org.prirelio.sjcam.zone.model;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The signed-in user: the tokens of the login and the account info (api/account/info), kept
 * as JSON by SLocalUser.
 */
public class UserModel {

    private int id;
    private String token;
    private String refreshToken;
    private String reftokenexpress;
    private int confirm;
    private String login_name;
    private String nickname;
    private String avatar;
    private String area_code;
    private String email;
    private String phone;
    private String signature;
    private int gender;
    private int fans;
    private int focus;
    private int praise;
    private int collect;
    private int comment;
    private int content;
    private int reminder;
    private int points;
    private int newsnum;
    private boolean follow;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAccountId() {
        return id;
    }

    public void setAccountId(int accountId) {
        this.id = accountId;
    }

    /**
     * The login answer gives the id as text; a value that is not a number keeps 0.
     */
    public void setAccountId(String accountId) {
        try {
            this.id = TextUtils.isEmpty(accountId) ? 0 : Integer.parseInt(accountId.trim());
        } catch (NumberFormatException e) {
            this.id = 0;
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getReftokenexpress() {
        return reftokenexpress;
    }

    public void setReftokenexpress(String reftokenexpress) {
        this.reftokenexpress = reftokenexpress;
    }

    /**
     * True when there is a refresh token that has not expired. The expiry may come as epoch
     * seconds or milliseconds, or as a date text; an expiry that can't be read is left to the
     * server to judge.
     */
    public boolean checkRefTokenEnable() {
        if (TextUtils.isEmpty(refreshToken)) {
            return false;
        }
        if (TextUtils.isEmpty(reftokenexpress)) {
            return true;
        }
        long expiry = parseTime(reftokenexpress.trim());
        return expiry <= 0 || expiry > System.currentTimeMillis();
    }

    private static long parseTime(String text) {
        try {
            long v = Long.parseLong(text);
            return v < 100000000000L ? v * 1000L : v;
        } catch (NumberFormatException ignored) {
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy/MM/dd HH:mm:ss"};
        for (String p : patterns) {
            try {
                Date d = new SimpleDateFormat(p, Locale.US).parse(text);
                if (d != null) {
                    return d.getTime();
                }
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    public int getConfirm() {
        return confirm;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    /**
     * The account has a confirmed email but no password yet (confirm flags of
     * {@link AutohorLoginModel.LoginConfirm}): the password row sets a first password.
     */
    public boolean hasEmai() {
        return confirm >= 0 && (confirm & AutohorLoginModel.LoginConfirm.CONFIRM_EMAIL) != 0
                && (confirm & AutohorLoginModel.LoginConfirm.CONFIRM_PASSWORD) == 0;
    }

    /**
     * The account has neither a confirmed email nor a password, so there is no password to change.
     */
    public boolean noneEmaiWithPassword() {
        return confirm >= 0 && (confirm & AutohorLoginModel.LoginConfirm.CONFIRM_PASSWORD_EMAIL) == 0;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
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

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * 0 not set, 1 man, 2 woman.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isMan() {
        return gender == 1;
    }

    /** The sex picker's choice: man is gender 1, woman 2 (as SModifyUserInfoPresenter.changeSex sends). */
    public void setSex(boolean isMan) {
        this.gender = isMan ? 1 : 2;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public int getReminder() {
        return reminder;
    }

    public void setReminder(int reminder) {
        this.reminder = reminder;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getNewsnum() {
        return newsnum;
    }

    public void setNewsnum(int newsnum) {
        this.newsnum = newsnum;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
