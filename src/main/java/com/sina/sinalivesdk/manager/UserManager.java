package com.sina.sinalivesdk.manager;

/**
 * The signed-in user of the live-IM client, as the messages send it along (nothing in this version signs in to
 * the client, so it stays empty).
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    private long uid;
    private String nickName = "";
    private String avatar = "";

    public static UserManager instance() {
        return INSTANCE;
    }

    public synchronized long getUid() {
        return uid;
    }

    public synchronized String getNickName() {
        return nickName;
    }

    public synchronized String getAvatar() {
        return avatar;
    }
}
