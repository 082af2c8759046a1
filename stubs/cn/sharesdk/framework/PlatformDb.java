// Stand-in for ShareSDK (MobTech, not served by any registry): only the members this app calls.
package cn.sharesdk.framework;

/** What a platform knows of the signed-in user; empty until a sign-in succeeds. */
public class PlatformDb {
    private String token;
    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }

    public void removeAccount() {
        token = null;
        userId = null;
        userName = null;
        userIcon = null;
        userGender = null;
    }
}
