package org.prirelio.sjcam.zone.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Test-side access to the cloud stand-in's state: seeds accounts and posts, reads what the app sent. */
public final class CloudFixture {
    private CloudFixture() {
    }

    /** An account for the address (made when new) signed in; the stand-in's account/authorize answer as JSON. */
    public static String signIn(CloudServer server, String email) {
        CloudStore st = server.getStore();
        synchronized (st) {
            CloudStore.User u = st.userByName(email);
            if (u == null) {
                u = st.newUser(email);
                u.email = email;
            }
            return CloudServer.GSON.toJson(st.loginAnswer(u));
        }
    }

    /** An account with a password set as the app hashes it; returns its id. */
    public static int account(CloudServer server, String email, String password) {
        CloudStore st = server.getStore();
        synchronized (st) {
            CloudStore.User u = st.newUser(email);
            u.email = email;
            st.setPlainPassword(u, password);
            return u.id;
        }
    }

    /** True when the account's stored hash is that of the password. */
    public static boolean passwordIs(CloudServer server, String email, String password) {
        CloudStore st = server.getStore();
        synchronized (st) {
            CloudStore.User u = st.userByName(email);
            return u.hash != null && u.hash.equals(CloudStore.hashPassword(password, u.salt));
        }
    }

    /** True while the access token is signed in at the stand-in. */
    public static boolean signedIn(CloudServer server, String token) {
        synchronized (server.getStore()) {
            return server.getStore().byToken(token) != null;
        }
    }

    public static int accountId(CloudServer server, String email) {
        synchronized (server.getStore()) {
            return server.getStore().userByName(email).id;
        }
    }

    /** A published photo post of the account, as an upload with the app's metadata makes it; returns its id. */
    public static int post(CloudServer server, int accountId, String desc) {
        CloudStore st = server.getStore();
        synchronized (st) {
            Map<String, String> meta = new LinkedHashMap<>();
            meta.put("accountId", String.valueOf(accountId));
            meta.put("contentTypeId", "2");
            meta.put("contentDesc", desc);
            meta.put("isCover", "1");
            st.fileUploaded(server.getBaseUrl(), accountId + "_" + st.newId() + ".jpg", new byte[]{1, 2, 3},
                    "image/jpeg", meta, accountId);
            int last = 0;
            for (CloudStore.Content c : st.contents.values()) {
                last = c.id;
            }
            return last;
        }
    }

    /** The descriptions (as stored) of the account's live posts, oldest first. */
    public static List<String> posts(CloudServer server, int accountId) {
        CloudStore st = server.getStore();
        synchronized (st) {
            List<String> out = new ArrayList<>();
            for (CloudStore.Content c : st.contents.values()) {
                if (c.accountId == accountId && !c.deleted) {
                    out.add(c.desc);
                }
            }
            return out;
        }
    }

    /** A named field of an account: nickname, signature, email, avatar, points. */
    public static Object user(CloudServer server, int id, String field) {
        synchronized (server.getStore()) {
            CloudStore.User u = server.getStore().users.get(id);
            switch (field) {
                case "nickname": return u.nickname;
                case "signature": return u.signature;
                case "email": return u.email;
                case "avatar": return u.avatar;
                case "points": return u.points;
                case "gender": return u.gender;
                default: throw new IllegalArgumentException(field);
            }
        }
    }

    /** What the app sent: "feedbacks", "reports", "lives", "facilities", "onlineRecords". */
    public static List<Map<String, Object>> sent(CloudServer server, String what) {
        CloudStore st = server.getStore();
        synchronized (st) {
            switch (what) {
                case "feedbacks": return new ArrayList<>(st.feedbacks);
                case "reports": return new ArrayList<>(st.reports);
                case "lives": return new ArrayList<>(st.lives);
                case "facilities": return new ArrayList<>(st.facilities);
                case "onlineRecords": return new ArrayList<>(st.onlineRecords);
                default: throw new IllegalArgumentException(what);
            }
        }
    }

    /** The texts of the live comments of a content, oldest first. */
    public static List<String> comments(CloudServer server, int contentId) {
        CloudStore st = server.getStore();
        synchronized (st) {
            List<String> out = new ArrayList<>();
            for (CloudStore.Comment c : st.comments.values()) {
                if (c.contentId == contentId && !c.deleted) {
                    out.add(c.text);
                }
            }
            return out;
        }
    }

    /** True when the account likes (likes) or collects (collects) the content. */
    public static boolean likes(CloudServer server, int contentId, int accountId) {
        synchronized (server.getStore()) {
            return server.getStore().likesOf(contentId).containsKey(accountId);
        }
    }

    public static boolean collects(CloudServer server, int contentId, int accountId) {
        synchronized (server.getStore()) {
            return server.getStore().collectsOf(contentId).containsKey(accountId);
        }
    }

    /** Points the cloud gave the account for a featured work (method 5), a deed no daily rule limits. */
    public static void featured(CloudServer server, int accountId, int points) {
        synchronized (server.getStore()) {
            server.getStore().addPoints(server.getStore().users.get(accountId), points, 5, "", 0);
        }
    }

    /** A day's check-in of the account, counted as the cloud's daily sign-in counts it. */
    public static void checkedIn(CloudServer server, int accountId) {
        synchronized (server.getStore()) {
            server.getStore().users.get(accountId).signnum++;
        }
    }

    /** True when the follower follows the account. */
    public static boolean follows(CloudServer server, int follower, int followed) {
        synchronized (server.getStore()) {
            return server.getStore().isFollowing(follower, followed);
        }
    }

}
