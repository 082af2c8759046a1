// Stand-in for ShareSDK (MobTech, not served by any registry): only the members this app calls.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * A sign-in / share platform (WeChat, QQ, Twitter, ...). Its app and servers are not reachable
 * here, so a sign-in (showUser) or share ends in onError.
 */
public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;


    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        this.listener = l;
    }

    /** Signs in and reads the user; the platform is not reachable, so it fails. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " is not available"));
        }
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " is not available"));
        }
    }

    /** What one share carries. */
    public static class ShareParams extends HashMap<String, Object> {
        public void setTitle(String title) {
            put("title", title);
        }

        public void setText(String text) {
            put("text", text);
        }

        public void setUrl(String url) {
            put("url", url);
        }

        public void setTitleUrl(String url) {
            put("titleUrl", url);
        }

        public void setImageUrl(String url) {
            put("imageUrl", url);
        }

        public void setImagePath(String path) {
            put("imagePath", path);
        }

        public void setShareType(int type) {
            put("shareType", type);
        }

        public String getImageUrl() {
            return (String) get("imageUrl");
        }

        public String getUrl() {
            return (String) get("url");
        }

        public int getShareType() {
            Object t = get("shareType");
            return t instanceof Integer ? (Integer) t : 0;
        }
    }
}
