// Stand-in for the app's cloud backend (see CloudServer): the in-memory data of users, contents, comments, likes, follows,
// messages and points, and the JSON views of them in the shapes the app's models parse.
package org.prirelio.sjcam.zone.stub;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** All state; callers hold the lock of this object while they use it. */
public class CloudStore {

    volatile boolean maintenance;
    volatile int latestAppVersion;

    static class User {
        int id;
        String login_name;
        String nickname;
        String avatar = "";
        String area_code = "";
        String email;
        String phone;
        String signature = "";
        int gender;
        String from;            // third-party platform, or null
        String salt;            // base64 salt of the salted password hash
        String hash;            // base64(SHA-1(salt bytes + UTF-16LE password)), as SLoginPresenter.formatPassword makes it
        int points;
        int signnum;
        String lastSignDay;
        int newFans, newPraise, newComment, newRemind;
        Set<Integer> readMessages = new HashSet<>();
        boolean deleted;
    }

    static class Content {
        int id;
        int accountId;
        int typeId;             // 1 video, 2 image
        int tagId;
        int topicId;
        int activityId;
        String desc = "";       // as the app sends it: percent-encoded by the Qiniu upload form, as typed by S3
        String key;
        String url;
        String image;
        String imageSize = "";
        long publishTime;       // seconds
        int watch, share;
        boolean panoram;
        int resolution;
        String guid;
        List<Map<String, Object>> details = new ArrayList<>();
        boolean deleted;
    }

    static class Comment {
        int id;
        int contentId;
        int accountId;
        String text;
        String object;
        int objectId;
        long time;
        boolean readByOwner;
        boolean deleted;
    }

    static class Remind {
        int accountId;          // the one who mentioned
        int toId;               // the one mentioned
        int contentId;
        long time;
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Content> contents = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final List<Remind> reminds = new ArrayList<>();
    /** content id -> (account id -> time liked) */
    final Map<Integer, LinkedHashMap<Integer, Long>> likes = new HashMap<>();
    /** content id -> (account id -> time collected) */
    final Map<Integer, LinkedHashMap<Integer, Long>> collects = new HashMap<>();
    /** "follower:followed" -> time */
    final LinkedHashMap<String, Long> follows = new LinkedHashMap<>();
    final Map<String, Integer> accessTokens = new HashMap<>();
    final Map<String, Integer> refreshTokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final List<Map<String, Object>> activities = new ArrayList<>();
    final List<Map<String, Object>> messages = new ArrayList<>();
    final List<Map<String, Object>> news = new ArrayList<>();
    final List<Map<String, Object>> topics = new ArrayList<>();
    final Map<Integer, Set<Integer>> topicFollows = new HashMap<>();
    final List<Map<String, Object>> pointRecords = new ArrayList<>();
    final List<Map<String, Object>> cardTypes = new ArrayList<>();
    final List<Map<String, Object>> exchangeRecords = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>();
    final List<Map<String, Object>> facilities = new ArrayList<>();
    final List<Map<String, Object>> onlineRecords = new ArrayList<>();
    final List<Map<String, Object>> watchRecords = new ArrayList<>();
    final List<Map<String, Object>> lives = new ArrayList<>();
    /** lower-case model -> FirmwareModel shape of its newest firmware */
    final Map<String, Map<String, Object>> firmwares = new HashMap<>();
    /** camera parameter tables (api/drivernew/sync): version (model), firmware, path, versionmodifydate (seconds) */
    final List<Map<String, Object>> cameraParams = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();

    private int nextId = 1000;

    CloudStore() {
        cardTypes.add(CloudApi.m("resource_id", 1, "card_type_name", "Coupon 10", "card_type_id", 1, "area_code", "",
                "points", 100, "cardimage", "", "platform", 0, "card_start_date", "2026-01-01", "card_end_date", "2027-12-31"));
        cardTypes.add(CloudApi.m("resource_id", 2, "card_type_name", "Coupon 50", "card_type_id", 2, "area_code", "",
                "points", 500, "cardimage", "", "platform", 0, "card_start_date", "2026-01-01", "card_end_date", "2027-12-31"));
    }

    int newId() {
        return ++nextId;
    }

    static long nowSec() {
        return System.currentTimeMillis() / 1000;
    }

    // ------------------------------------------------------------------ users

    User userByName(String name) {
        if (name == null) {
            return null;
        }
        String n = name.trim();
        for (User u : users.values()) {
            if (u.deleted) {
                continue;
            }
            if (n.equalsIgnoreCase(u.login_name) || n.equalsIgnoreCase(u.email) || n.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User newUser(String loginName) {
        User u = new User();
        u.id = newId();
        u.login_name = loginName;
        int at = loginName.indexOf('@');
        u.nickname = at > 0 ? loginName.substring(0, at) : "user" + u.id;
        users.put(u.id, u);
        return u;
    }

    User byToken(String token) {
        if (token == null) {
            return null;
        }
        Integer id = accessTokens.get(token);
        User u = id == null ? null : users.get(id);
        return u == null || u.deleted ? null : u;
    }

    User user(int id) {
        User u = users.get(id);
        return u == null || u.deleted ? null : u;
    }

    void setPassword(User u, String salt, String hash) {
        u.salt = salt;
        u.hash = hash;
    }

    void setPlainPassword(User u, String password) {
        byte[] raw = new byte[12];
        new java.security.SecureRandom().nextBytes(raw);
        u.salt = Base64.getEncoder().encodeToString(raw);
        u.hash = hashPassword(password, u.salt);
    }

    /** The same hash as the app's SLoginPresenter.formatPassword. */
    static String hashPassword(String password, String salt) {
        try {
            byte[] s = decodeSalt(salt);
            byte[] p = password.getBytes(StandardCharsets.UTF_16LE);
            byte[] all = new byte[s.length + p.length];
            System.arraycopy(s, 0, all, 0, s.length);
            System.arraycopy(p, 0, all, s.length, p.length);
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(all));
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] decodeSalt(String salt) {
        String t = salt.trim().replace('-', '+').replace('_', '/');
        return Base64.getMimeDecoder().decode(t);
    }

    /** The password a third-party account logs in with (SLoginPresenter.oauthGetUserToken). */
    static String thirdPartyPassword(String loginName) {
        String day = new java.text.SimpleDateFormat("yyyy/M/dd").format(new java.util.Date());
        String b64 = Base64.getEncoder().encodeToString((loginName + "-" + day).getBytes(StandardCharsets.UTF_8));
        return HttpStandIn.md5(b64.getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    int confirm(User u) {
        if (u.phone != null && !u.phone.isEmpty()) {
            return 4;
        }
        return (u.email != null ? 1 : 0) + (u.hash != null ? 2 : 0);
    }

    Map<String, Object> loginAnswer(User u) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, u.id);
        refreshTokens.put(refresh, u.id);
        long now = nowSec();
        return CloudApi.m("access_token", access, "token_type", "bearer", "expires_in", 7 * 24 * 3600,
                "id", String.valueOf(u.id), "confirm", String.valueOf(confirm(u)), "nickname", u.nickname,
                "avatar", u.avatar, "signature", u.signature, "areacode", u.area_code, "login_name", u.login_name,
                "refresh_token", refresh, "tokenexpress", String.valueOf(now + 7 * 24 * 3600),
                "reftokenexpress", String.valueOf(now + 30L * 24 * 3600));
    }

    void logout(String token) {
        accessTokens.remove(token);
    }

    boolean isFollowing(int follower, int followed) {
        return follows.containsKey(follower + ":" + followed);
    }

    int countFans(int id) {
        int n = 0;
        for (String k : follows.keySet()) {
            if (k.endsWith(":" + id)) {
                n++;
            }
        }
        return n;
    }

    int countFocus(int id) {
        int n = 0;
        for (String k : follows.keySet()) {
            if (k.startsWith(id + ":")) {
                n++;
            }
        }
        return n;
    }

    /** UserModel shape (api/account/info, api/account/{id}/info). */
    Map<String, Object> userInfo(User u, User viewer) {
        int praise = 0, collect = 0, comment = 0, content = 0;
        for (Content c : contents.values()) {
            if (!c.deleted && c.accountId == u.id) {
                content++;
                praise += likesOf(c.id).size();
            }
        }
        for (LinkedHashMap<Integer, Long> m : collects.values()) {
            if (m.containsKey(u.id)) {
                collect++;
            }
        }
        for (Comment c : comments.values()) {
            if (!c.deleted && c.accountId == u.id) {
                comment++;
            }
        }
        int unreadMsg = 0;
        for (Map<String, Object> msg : messages) {
            if (!u.readMessages.contains((Integer) msg.get("id"))) {
                unreadMsg++;
            }
        }
        Map<String, Object> m = CloudApi.m("id", u.id, "login_name", u.login_name, "nickname", u.nickname,
                "avatar", u.avatar, "area_code", u.area_code, "email", u.email, "phone", u.phone,
                "signature", u.signature, "gender", u.gender, "fans", countFans(u.id), "focus", countFocus(u.id),
                "praise", praise, "collect", collect, "comment", comment, "content", content,
                "reminder", u.newRemind, "points", u.points, "newsnum", unreadMsg,
                "follow", viewer != null && isFollowing(viewer.id, u.id), "confirm", confirm(u));
        return m;
    }

    /** PreUserModel.UserInfo shape (fans, follows, likers, search). */
    Map<String, Object> userItem(User u, User viewer) {
        return CloudApi.m("id", u.id, "login_name", u.login_name, "nickname", u.nickname, "avatar", u.avatar,
                "area_code", u.area_code, "email", u.email, "signature", u.signature, "gender", u.gender,
                "follow", viewer != null && isFollowing(viewer.id, u.id));
    }

    // ------------------------------------------------------------------ contents

    LinkedHashMap<Integer, Long> likesOf(int contentId) {
        return likes.computeIfAbsent(contentId, k -> new LinkedHashMap<>());
    }

    LinkedHashMap<Integer, Long> collectsOf(int contentId) {
        return collects.computeIfAbsent(contentId, k -> new LinkedHashMap<>());
    }

    Content content(int id) {
        Content c = contents.get(id);
        return c == null || c.deleted ? null : c;
    }

    List<Content> liveContents() {
        List<Content> out = new ArrayList<>();
        for (Content c : contents.values()) {
            if (!c.deleted && user(c.accountId) != null) {
                out.add(c);
            }
        }
        out.sort((a, b) -> a.publishTime != b.publishTime ? Long.compare(b.publishTime, a.publishTime) : b.id - a.id);
        return out;
    }

    int commentCount(int contentId) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (!c.deleted && c.contentId == contentId) {
                n++;
            }
        }
        return n;
    }

    /** SContentModel.ItemsBean shape. */
    Map<String, Object> contentItem(Content c, User viewer) {
        User owner = users.get(c.accountId);
        return CloudApi.m("content_id", c.id, "tag_id", c.tagId, "content_type_id", c.typeId, "account_id", c.accountId,
                "nickname", owner == null ? "" : owner.nickname, "avatar", owner == null ? "" : owner.avatar,
                "area_name", "", "area_code", owner == null ? "" : owner.area_code, "content_desc", c.desc,
                "publish_time", c.publishTime, "content_url", c.url, "content_key", c.key, "content_image", c.image,
                "content_image_size", c.imageSize, "watch", c.watch, "praise", likesOf(c.id).size(),
                "comment", commentCount(c.id), "collect", collectsOf(c.id).size(), "share", c.share, "awards", 0,
                "is_panoram", c.panoram, "resolution", c.resolution,
                "is_praise", viewer != null && likesOf(c.id).containsKey(viewer.id),
                "is_collect", viewer != null && collectsOf(c.id).containsKey(viewer.id),
                "is_share", c.share > 0, "contentStatus", 1, "view_content_details", c.details,
                "topic_id", c.topicId, "activity_id", c.activityId);
    }

    List<Map<String, Object>> contentItems(List<Content> list, User viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Content c : list) {
            out.add(contentItem(c, viewer));
        }
        return out;
    }

    /** SCommentModel.ItemsBean shape. */
    Map<String, Object> commentItem(Comment cm) {
        User u = users.get(cm.accountId);
        Content c = contents.get(cm.contentId);
        return CloudApi.m("comment_id", cm.id, "content_id", cm.contentId, "account_id", cm.accountId,
                "comment_content", cm.text, "comment_object", cm.object, "comment_object_id", cm.objectId,
                "comment_time", cm.time, "is_enable", !cm.deleted, "nickname", u == null ? "" : u.nickname,
                "avatar", u == null ? "" : u.avatar, "content_image", c == null ? "" : c.image,
                "content_type_id", c == null ? 0 : c.typeId, "content_url", c == null ? "" : c.url);
    }

    // ------------------------------------------------------------------ files and publishing

    String fileUrl(String base, String key) {
        return base + "files/" + encodePath(key);
    }

    static String encodePath(String key) {
        StringBuilder sb = new StringBuilder();
        for (String part : key.split("/", -1)) {
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(pct(part));
        }
        return sb.toString();
    }

    /** Percent-encoding as Android's Uri.encode does it (spaces as %20). */
    static String pct(String s) {
        // URLEncoder gives "+" for a space, "%7E" for "~" and leaves "*" as is, and the replaces
        // swap these to "%20", "~" and "%2A". The result then differs from Android's Uri.encode
        // for "!", "'", "(", ")" and "*": Uri.encode keeps them as they are, while this gives %21,
        // %27, %28, %29 and %2A. For example, "a b*(c)" becomes "a%20b%2A%28c%29" here, but
        // "a%20b*(c)" from Uri.encode.
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("%7E", "~").replace("*", "%2A");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * A file arrived through an upload with the app's metadata (UploadParamModel): stores it and
     * makes the avatar or the content it stands for.
     */
    void fileUploaded(String base, String key, byte[] data, String type, Map<String, String> meta, int tokenAccount) {
        files.put(key, data);
        if (type != null) {
            fileTypes.put(key, type);
        }
        String url = fileUrl(base, key);
        int accountId = CloudServer.ints(meta.get("accountId")).isEmpty() ? tokenAccount
                : CloudServer.ints(meta.get("accountId")).get(0);
        if (accountId == 111111 && tokenAccount > 0) {
            accountId = tokenAccount;
        }
        int modelType = intOf(meta.get("modelType"), 0);
        User owner = user(accountId);
        if (modelType == 1) {            // avatar
            if (owner != null) {
                owner.avatar = url;
            }
            return;
        }
        if (modelType == 2 || owner == null) {   // background, or a file of nobody: kept as a file only
            return;
        }
        int typeId = intOf(meta.get("contentTypeId"), 2);
        String guid = meta.get("contentGuidStr");
        Content c = null;
        if (guid != null && !guid.isEmpty()) {
            for (Content x : contents.values()) {
                if (guid.equals(x.guid) && !x.deleted) {
                    c = x;
                }
            }
        }
        boolean isCover = "1".equals(meta.get("isCover"));
        Map<String, Object> detail = CloudApi.m("content_image_size", meta.getOrDefault("imageSize", ""),
                "content_url", url, "resolution", intOf(meta.get("resolution"), 0), "is_cover", isCover,
                "is_panoram", "1".equals(meta.get("isPanoram")), "content_image", url,
                "width", meta.getOrDefault("width", "0"), "height", meta.getOrDefault("height", "0"),
                "sort", intOf(meta.get("sort"), 0));
        if (c == null) {
            c = new Content();
            c.id = newId();
            c.accountId = accountId;
            c.typeId = typeId;
            c.tagId = intOf(meta.get("tagId"), 1);
            c.topicId = intOf(meta.get("topicId"), 0);
            c.activityId = intOf(meta.get("activityId"), 0);
            c.desc = meta.getOrDefault("contentDesc", "");
            c.key = key;
            c.url = url;
            c.image = url;
            c.imageSize = meta.getOrDefault("imageSize", "");
            c.panoram = "1".equals(meta.get("isPanoram"));
            c.resolution = intOf(meta.get("resolution"), 0);
            c.guid = guid;
            c.publishTime = nowSec();
            contents.put(c.id, c);
            earn(owner, 0, c.id);
            for (int to : CloudServer.ints(meta.get("reminders"))) {
                remind(owner.id, to, c.id);
            }
        }
        detail.put("content_id", c.id);
        c.details.add(detail);
        c.details.sort((a, b) -> Integer.compare((Integer) a.get("sort"), (Integer) b.get("sort")));
        if (isCover) {
            c.image = url;
            c.url = url;
            c.key = key;
        }
    }

    void remind(int from, int to, int contentId) {
        User u = user(to);
        if (u == null || to == from) {
            return;
        }
        Remind r = new Remind();
        r.accountId = from;
        r.toId = to;
        r.contentId = contentId;
        r.time = nowSec();
        reminds.add(r);
        u.newRemind++;
    }

    static int intOf(String s, int def) {
        try {
            return s == null || s.trim().isEmpty() ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ------------------------------------------------------------------ points, events, messages

    /** An earned points row; method is the deed as the points details read it (0 publish, 8 daily sign-in). */
    void addPoints(User u, int score, int method, String name, int contentId) {
        u.points += score;
        pointRecords.add(CloudApi.m("id", newId(), "operator", u.id, "be_operator", u.id, "be_operator_name", name,
                "content_id", contentId, "content_image", "", "content_url", "",
                "create_on", CloudServer.now("yyyy-MM-dd HH:mm:ss"), "method", method, "method_type", 1,
                "score", "+" + score, "month", CloudServer.now("yyyy-M")));
    }

    /**
     * Credits a deed on a content by the rule the points screen shows: a publish (method 0) earns 5, at most 2 a day; a
     * comment, like, share or collect (methods 1 to 4) earns 1, at most 5 a day. The row names the content's owner.
     */
    void earn(User u, int method, int contentId) {
        String today = CloudServer.now("yyyy-MM-dd");
        int done = 0;
        for (Map<String, Object> rec : pointRecords) {
            if ((Integer) rec.get("operator") == u.id && (Integer) rec.get("method") == method
                    && String.valueOf(rec.get("create_on")).startsWith(today)) {
                done++;
            }
        }
        Content c = content(contentId);
        User owner = c == null ? null : user(c.accountId);
        if (done < (method == 0 ? 2 : 5)) {
            addPoints(u, method == 0 ? 5 : 1, method, method == 0 ? "publish" : owner == null ? "" : owner.nickname, contentId);
        }
    }

    int addActivity(String name, String link, String imageUrl) {
        int id = newId();
        long now = nowSec();
        List<Map<String, Object>> images = new ArrayList<>();
        images.add(CloudApi.m("activity_image", imageUrl == null ? "" : imageUrl, "lang", "en", "is_default", true));
        List<Map<String, Object>> texts = new ArrayList<>();
        texts.add(CloudApi.m("activity_content", name, "lang", "en", "is_default", true));
        activities.add(0, CloudApi.m("id", id, "activity_name", name, "activity_link", link, "activity_host", "",
                "activity_address", "", "activity_image_size", "1.78", "activity_images", images,
                "activity_contents", texts, "activity_content", name, "activity_state", "1",
                "activity_start_time", now - 3600, "activity_end_time", now + 30L * 24 * 3600,
                "join_person", 0, "is_publish_content", true, "content_height", 0));
        return id;
    }
}
