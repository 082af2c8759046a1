// Stand-in for the app's cloud backend (see CloudServer): the storage side. Upload tokens (api/qiniu/uptoken, api/aws/uptoken),
// a Qiniu-style upload host (form upload to "/", resumable mkblk/bput/mkfile, zone query) and an S3-style path
// "/zone-stub/<folder>/<key>" (PUT object, multipart), all on this server; files are read back under "/files/<key>".
package org.prirelio.sjcam.zone.stub;

import org.prirelio.sjcam.zone.stub.CloudServer.Req;
import org.prirelio.sjcam.zone.stub.CloudServer.Res;
import org.prirelio.sjcam.zone.stub.CloudStore.User;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.CRC32;

import static org.prirelio.sjcam.zone.stub.HttpStandIn.indexOf;
import static org.prirelio.sjcam.zone.stub.HttpStandIn.md5;

class CloudUploads {

    static final String BUCKET = "zone-stub";
    static final String FOLDER = "uploads";

    private final CloudServer server;
    private final CloudStore st;

    /** An upload token the stand-in handed out. */
    static class Grant {
        String key;
        int accountId;
        String guid;
    }

    private final Map<String, Grant> grants = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> multiparts = new HashMap<>();
    private final Map<String, Map<String, String>> multipartMeta = new HashMap<>();

    CloudUploads(CloudServer server, CloudStore store) {
        this.server = server;
        this.st = store;
    }

    /** UploadTokenModel shape (key, token, content_guid_str, host) plus the upload URL on this server. */
    Map<String, Object> token(Req r, User me, boolean aws, String guid) {
        int accountId = CloudStore.intOf(r.p("accountId"), me == null ? 0 : me.id);
        if (accountId == 111111 && me != null) {
            accountId = me.id;
        }
        String name = r.p("key", "file").replace('/', '_');
        String key = r.p("prefixion", "") + accountId + "_" + System.currentTimeMillis() + "_" + name;
        String token;
        String base = server.getBaseUrl();
        if (aws) {
            token = CloudApi.b64(CloudServer.GSON.toJson(CloudApi.m("AK", "STUBACCESSKEY", "SK", "stub-secret",
                    "Bucket", BUCKET, "AWSRegion", "ap-southeast-1", "Folder", FOLDER,
                    "SessionToken", UUID.randomUUID().toString())));
        } else {
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            String policy = CloudServer.GSON.toJson(CloudApi.m("scope", BUCKET + ":" + key, "deadline", deadline));
            // Qiniu signs the encoded put policy with an HMAC-SHA1 of the secret key, but here the
            // middle field is a random string. Only the map lookup in grant() makes a token valid,
            // so the deadline is never checked.
            token = "stubak:" + UUID.randomUUID().toString().replace("-", "") + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        }
        Grant g = new Grant();
        g.key = key;
        g.accountId = accountId;
        g.guid = guid;
        synchronized (grants) {
            grants.put(token, g);
        }
        return CloudApi.m("key", key, "token", token, "content_guid_str", guid == null ? "" : guid,
                "host", base + "files/", "upload_url", aws ? base + BUCKET + "/" + FOLDER + "/" + key : base);
    }

    Res handle(Req r) {
        String path = r.path;
        if (path.startsWith("files/") && ("GET".equals(r.method) || "HEAD".equals(r.method))) {
            String key = CloudServer.decode(path.substring(6));
            synchronized (st) {
                byte[] data = st.files.get(key);
                if (data == null) {
                    return Res.json(404, CloudApi.m("error", "no such file"));
                }
                String type = st.fileTypes.getOrDefault(key, guessType(key));
                return Res.bytes(data, type);
            }
        }
        if (path.matches("v[1-4]/query")) {
            return zoneQuery();
        }
        if (path.isEmpty() && "POST".equals(r.method) && r.contentType.startsWith("multipart/form-data")) {
            return qiniuForm(r);
        }
        if (path.startsWith("mkblk/") || path.startsWith("bput/") || path.startsWith("mkfile/")) {
            return qiniuResumable(r);
        }
        if (path.equals(BUCKET) || path.startsWith(BUCKET + "/")) {
            return s3(r);
        }
        return null;
    }

    private static String guessType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (k.endsWith(".png")) {
            return "image/png";
        }
        if (k.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private Res qiniuAnswer(int status, Object body) {
        Res res = Res.json(status, body);
        res.headers.put("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        res.headers.put("X-Log", "stub");
        return res;
    }

    private Res zoneQuery() {
        String host = server.getBaseUrl().substring(0, server.getBaseUrl().length() - 1);
        List<String> up = new ArrayList<>();
        up.add(host);
        Map<String, Object> side = CloudApi.m("up", up, "io", up);
        return Res.json(CloudApi.m("ttl", 86400, "http", side, "https", side,
                "hosts", new Object[]{CloudApi.m("region", "z0", "ttl", 86400, "up", CloudApi.m("domains", up),
                        "io", CloudApi.m("domains", up))}));
    }

    private Grant grant(String token) {
        synchronized (grants) {
            return token == null ? null : grants.get(token.trim());
        }
    }

    private void stored(Grant g, String key, byte[] data, String type, Map<String, String> meta) {
        synchronized (st) {
            st.fileUploaded(server.getBaseUrl(), key, data, type, meta, g == null ? 0 : g.accountId);
        }
    }

    // ------------------------------------------------------------------ Qiniu

    private Res qiniuForm(Req r) {
        Map<String, byte[]> parts = HttpStandIn.multipart(r.body, r.header("Content-Type"));
        Map<String, String> fields = new LinkedHashMap<>();
        parts.forEach((name, value) -> fields.put(name, HttpStandIn.text(value)));
        byte[] file = parts.get("file");
        Grant g = grant(fields.get("token"));
        if (g == null) {
            return qiniuAnswer(401, CloudApi.m("error", "bad token"));
        }
        if (file == null) {
            return qiniuAnswer(400, CloudApi.m("error", "file is missing"));
        }
        String key = fields.containsKey("key") ? fields.get("key") : g.key;
        stored(g, key, file, fields.get("file.type"), xParams(fields));
        // Qiniu answers with its own etag as the hash, not an MD5 of the file as this stub does.
        return qiniuAnswer(200, CloudApi.m("key", key, "hash", md5(file)));
    }

    private static Map<String, String> xParams(Map<String, String> fields) {
        Map<String, String> meta = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getKey().startsWith("x:")) {
                meta.put(e.getKey().substring(2), e.getValue());
            }
        }
        return meta;
    }

    private synchronized Res qiniuResumable(Req r) {
        String auth = r.header("Authorization");
        String token = auth != null && auth.startsWith("UpToken ") ? auth.substring(8) : null;
        Grant g = grant(token);
        if (g == null) {
            return qiniuAnswer(401, CloudApi.m("error", "bad token"));
        }
        String[] parts = r.path.split("/");
        String host = server.getBaseUrl().substring(0, server.getBaseUrl().length() - 1);
        if (parts[0].equals("mkblk") || parts[0].equals("bput")) {
            String ctx;
            ByteArrayOutputStream block;
            if (parts[0].equals("mkblk")) {
                ctx = UUID.randomUUID().toString().replace("-", "");
                block = new ByteArrayOutputStream();
                blocks.put(ctx, block);
            } else {
                ctx = parts.length > 1 ? parts[1] : "";
                block = blocks.get(ctx);
                if (block == null) {
                    return qiniuAnswer(701, CloudApi.m("error", "unknown context"));
                }
            }
            // Qiniu's bput path carries the next chunk offset, but this stub ignores it and always
            // appends the body to the block.
            block.write(r.body, 0, r.body.length);
            CRC32 crc = new CRC32();
            crc.update(r.body);
            return qiniuAnswer(200, CloudApi.m("ctx", ctx, "checksum", md5(r.body), "crc32", crc.getValue(),
                    "offset", block.size(), "host", host, "expired_at", System.currentTimeMillis() / 1000 + 86400));
        }
        // mkfile/<size>[/key/<b64>][/mimeType/<b64>][/fname/<b64>][/x:name/<b64>]...
        Map<String, String> meta = new LinkedHashMap<>();
        String key = g.key;
        String type = null;
        for (int i = 2; i + 1 < parts.length; i += 2) {
            String name = CloudServer.decode(parts[i]);
            String value = new String(Base64.getUrlDecoder().decode(parts[i + 1].replace('+', '-').replace('/', '_')),
                    StandardCharsets.UTF_8);
            if (name.equals("key")) {
                key = value;
            } else if (name.equals("mimeType")) {
                type = value;
            } else if (name.startsWith("x:")) {
                meta.put(name.substring(2), value);
            }
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (String ctx : r.bodyText().split(",")) {
            ByteArrayOutputStream b = blocks.remove(ctx.trim());
            if (b != null) {
                all.write(b.toByteArray(), 0, b.size());
            }
        }
        byte[] data = all.toByteArray();
        stored(g, key, data, type, meta);
        return qiniuAnswer(200, CloudApi.m("key", key, "hash", md5(data)));
    }

    // ------------------------------------------------------------------ S3

    private synchronized Res s3(Req r) {
        String objectPath = r.path.length() > BUCKET.length() ? r.path.substring(BUCKET.length() + 1) : "";
        String full = CloudServer.decode(objectPath);
        String key = full.startsWith(FOLDER + "/") ? full.substring(FOLDER.length() + 1) : full;
        String uploadId = r.p("uploadId");
        // No request here has its AWS signature checked, and chunk signatures in aws-chunked
        // bodies are dropped unread. S3 rejects requests that lack a valid signature.
        switch (r.method) {
            case "POST":
                if (r.params.containsKey("uploads")) {
                    String id = UUID.randomUUID().toString().replace("-", "");
                    multiparts.put(id, new TreeMap<>());
                    multipartMeta.put(id, s3Meta(r));
                    return xml("<InitiateMultipartUploadResult><Bucket>" + BUCKET + "</Bucket><Key>" + esc(full)
                            + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
                }
                if (uploadId != null) {
                    TreeMap<Integer, byte[]> partsMap = multiparts.remove(uploadId);
                    Map<String, String> meta = multipartMeta.remove(uploadId);
                    if (partsMap == null) {
                        return xml(404, "<Error><Code>NoSuchUpload</Code></Error>");
                    }
                    ByteArrayOutputStream all = new ByteArrayOutputStream();
                    for (byte[] p : partsMap.values()) {
                        all.write(p, 0, p.length);
                    }
                    byte[] data = all.toByteArray();
                    // S3 assembles only the parts listed in the completion body and derives the
                    // ETag from the parts' MD5s. This stub ignores the body, joins every stored
                    // part in part-number order and hashes the joined data.
                    stored(null, key, data, meta.get("__type"), meta);
                    return xml("<CompleteMultipartUploadResult><Location>" + esc(server.getBaseUrl() + r.path)
                            + "</Location><Bucket>" + BUCKET + "</Bucket><Key>" + esc(full) + "</Key><ETag>\""
                            + md5(data) + "-" + partsMap.size() + "\"</ETag></CompleteMultipartUploadResult>");
                }
                return xml(400, "<Error><Code>InvalidRequest</Code></Error>");
            case "PUT": {
                byte[] data = s3Body(r);
                Res res;
                if (uploadId != null) {
                    TreeMap<Integer, byte[]> partsMap = multiparts.get(uploadId);
                    if (partsMap == null) {
                        return xml(404, "<Error><Code>NoSuchUpload</Code></Error>");
                    }
                    partsMap.put(CloudStore.intOf(r.p("partNumber"), 1), data);
                    res = Res.text(200, "", "application/xml");
                } else {
                    stored(null, key, data, r.header("Content-Type"), s3Meta(r));
                    res = Res.text(200, "", "application/xml");
                }
                res.headers.put("ETag", "\"" + md5(data) + "\"");
                res.headers.put("x-amz-request-id", UUID.randomUUID().toString());
                return res;
            }
            case "DELETE":
                if (uploadId != null) {
                    multiparts.remove(uploadId);
                    multipartMeta.remove(uploadId);
                }
                // Without an uploadId, S3 deletes the object, but this stub keeps the file and
                // only answers 204.
                Res del = Res.text(204, "", "application/xml");
                return del;
            default: {
                byte[] data;
                synchronized (st) {
                    data = st.files.get(key);
                }
                if (data == null) {
                    return xml(404, "<Error><Code>NoSuchKey</Code></Error>");
                }
                // The type is guessed from the key's extension, whereas S3 returns the
                // Content-Type stored with the object.
                Res res = Res.bytes(data, guessType(key));
                res.headers.put("ETag", "\"" + md5(data) + "\"");
                return res;
            }
        }
    }

    /** The app's S3 user metadata: description (base64 of the text) and property (JSON of UploadParamModel). */
    private static Map<String, String> s3Meta(Req r) {
        Map<String, String> meta = new LinkedHashMap<>();
        String property = r.header("x-amz-meta-property");
        if (property != null) {
            try {
                Map<?, ?> map = CloudServer.GSON.fromJson(property, Map.class);
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    if (e.getValue() != null) {
                        meta.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                }
            } catch (Exception ignored) {
                // not JSON: no metadata
            }
        }
        String description = r.header("x-amz-meta-description");   // the text as typed, in Base64 for the header
        if (description != null && !description.isEmpty()) {
            try {
                meta.put("contentDesc", new String(Base64.getMimeDecoder().decode(description), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                meta.put("contentDesc", description);
            }
        }
        String type = r.header("Content-Type");
        if (type != null) {
            meta.put("__type", type);
        }
        return meta;
    }

    /** The request body, with aws-chunked (STREAMING-AWS4-HMAC-SHA256-PAYLOAD) framing taken off. */
    private static byte[] s3Body(Req r) {
        String sha = r.header("x-amz-content-sha256");
        String enc = r.header("Content-Encoding");
        boolean chunked = (sha != null && sha.startsWith("STREAMING-")) || (enc != null && enc.contains("aws-chunked"));
        if (!chunked) {
            return r.body;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = r.body;
        int pos = 0;
        while (pos < b.length) {
            int eol = indexOf(b, "\r\n".getBytes(StandardCharsets.US_ASCII), pos);
            if (eol < 0) {
                break;
            }
            String header = new String(b, pos, eol - pos, StandardCharsets.US_ASCII);
            int semi = header.indexOf(';');
            int size = Integer.parseInt((semi < 0 ? header : header.substring(0, semi)).trim(), 16);
            pos = eol + 2;
            if (size == 0) {
                break;
            }
            out.write(b, pos, Math.min(size, b.length - pos));
            pos += size + 2;
        }
        return out.toByteArray();
    }

    private static Res xml(String body) {
        return xml(200, body);
    }

    private static Res xml(int status, String body) {
        Res res = Res.text(status, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body, "application/xml");
        res.headers.put("x-amz-request-id", UUID.randomUUID().toString());
        return res;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
