/*
 * Sends an image from a MediaObject to a remote AI image service for anime, style-transfer,
 * foreground-segmentation or body-analysis processing, and turns the reply into a new MediaObject.
 * Keys set through setKey are held in static fields shared by every caller, along with an OAuth
 * access token and its expiry that refreshToken fetches on demand. onImageProcess refreshes the
 * token first and only then hands off to onProcess, which prepares the image bytes, picks the
 * endpoint and option from the type string, and parses the JSON reply. Styled and segmented images
 * come back as base64 picture data saved to a temp PNG, while the body-analysis type goes to
 * onParseBody, which builds a head-and-ears crop rectangle for the original image instead.
 */
package com.dalrivio.lite.ae;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.net.HttpClient;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.publik.utils.BitmapUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.RUtils;
import com.dalrivio.publik.utils.UriUtils;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度智能云-人像动漫化、图像风格转换
 */
public class AIUtil {
    private static final String TAG = "AIUtil";

    // The AI cloud's host: Baidu's unless the "zone.aip.url" property names another.
    private static final String AIP = System.getProperty("zone.aip.url", "https://aip.baidubce.com");
    private static final String SELFIE_ANIME = AIP + "/rest/2.0/image-process/v1/selfie_anime"; // 人像动漫化
    private static final String STYLE_TRANS = AIP + "/rest/2.0/image-process/v1/style_trans"; // 图像风格转换
    private static final String TOKEN_URL = AIP + "/oauth/2.0/token"; //鉴权
    private static final String BODY_SEG = AIP + "/rest/2.0/image-classify/v1/body_seg"; //人像分割
    private static final String BODY_ANALYSIS = AIP + "/rest/2.0/image-classify/v1/body_analysis";//人体属性识别

    private static String API_KEY;                   //申请成功后的API_KEY
    private static String SECRET_KEY;                   //申请成功后的SECRET_KEY
    private static String access_token;                 //鉴权签名 ,提取方法. 这里有带过期时间   expires_time

    private static long expires_time;                    // 鉴权签名过期时间

    /**
     * Must be called with non-empty keys before onImageProcess; the keys are static, so the last
     * call wins for every caller, and isEnable reports whether both are set.
     */
    public static void setKey(String apiKey, String secretKey) {
        API_KEY = apiKey;
        SECRET_KEY = secretKey;
    }

    public static boolean isEnable() {
        return !TextUtils.isEmpty(API_KEY) && !TextUtils.isEmpty(SECRET_KEY);
    }

    /**
     * Returns null when no access token could be obtained, otherwise whatever onProcess returns,
     * which is the unchanged input object when processing fails, so callers can tell a token
     * failure from a processing failure.
     */
    public static MediaObject onImageProcess(Context context, MediaObject videoObject, float ratio, String type) {
        refreshToken();
        if (TextUtils.isEmpty(access_token)) {
            return null;
        } else return onProcess(context, videoObject, ratio, type);
    }

    private static void refreshToken() {
        // A new token is fetched only when the stored expiry has passed or none is held; otherwise
        // the cached token is reused without any network call.
        if (System.currentTimeMillis() > expires_time || TextUtils.isEmpty(access_token)) {
            final String get = HttpClient.get(TOKEN_URL, new NameValuePair("grant_type", "client_credentials"), new NameValuePair("client_id", API_KEY),
                    new NameValuePair("client_secret", SECRET_KEY));
            // On an empty reply or unparsable JSON the previous token and expiry stay as they
            // were, so a failed first fetch leaves access_token empty and onImageProcess returns
            // null.
            if (!TextUtils.isEmpty(get)) {
                try {
                    JSONObject object = new JSONObject(get);
                    // optString yields an empty string when the field is absent, which
                    // onImageProcess treats as having no token.
                    access_token = object.optString("access_token");
                    // expires_in is in seconds, so a reply of 3600 sets the expiry 3,600,000 ms
                    // from now; a missing field reads as 0, which makes the next call fetch again.
                    expires_time = System.currentTimeMillis() + 1000L * object.optInt("expires_in");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static MediaObject onProcess(final Context context, MediaObject videoObject, float ratio, String type) {
        try {
            String originPath = videoObject.getMediaPath();
            // Content URIs are turned into file paths because both the decoder and the file reader
            // below need a filesystem path.
            if (RUtils.isUri(originPath)) {
                originPath = UriUtils.getAbsolutePath(context, originPath);
            }
            byte[] temp = null;
            // Body analysis gets the whole file unchanged so the returned coordinates refer to the
            // original image's pixels, which onParseBody writes straight into clip rects for that
            // same path.
            if ("Face".equals(type)) {
                temp = FileUtil.readFileByBytes(originPath);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(originPath);
                if (bitmap != null) {
                    Rect rect = videoObject.getClipRect();
                    final Rect clipRect = new Rect();
                    // With no stored crop, fixClipRect fills clipRect with a region of the bitmap
                    // matching ratio; otherwise the existing crop is used as it is.
                    if (rect.isEmpty()) {
                        MiscUtils.fixClipRect(ratio, bitmap.getWidth(), bitmap.getHeight(), clipRect);
                    } else {
                        clipRect.set(rect);
                    }
                    Bitmap clip = Bitmap.createBitmap(bitmap, clipRect.left, clipRect.top, clipRect.width(), clipRect.height());
                    // createBitmap can hand back the source bitmap itself when the region covers
                    // all of it, so the source is recycled only when a separate copy was made;
                    // recycling the shared one would destroy the image about to be compressed.
                    if (clip != null && clip != bitmap) {
                        bitmap.recycle();
                        bitmap = clip;
                    }

                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    // PNG is kept for paths ending in png and everything else is re-encoded as
                    // JPEG at quality 100, so the upload reflects the crop rather than the file on
                    // disk.
                    bitmap.compress(originPath.toLowerCase().endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, bo);
                    temp = bo.toByteArray();
                    bo.close();
                    bitmap.recycle();
                } else {
                    // If the file cannot be decoded, the raw bytes are sent uncropped.
                    temp = FileUtil.readFileByBytes(originPath);
                }
            }
            String src = Base64Util.encode(temp);
            // The base64 text is URL-encoded because it travels as a form field and can contain
            // plus, slash and equals characters.
            String param = "image=" + URLEncoder.encode(src, "UTF-8");
            String result = null;
            // Each type selects an endpoint and, for style transfer, an option value; a type that
            // matches none leaves result null, so the method logs and returns the input object.
            if ("Comic".equals(type)) {
                result = HttpUtil.post(SELFIE_ANIME, access_token, param);
            } else if ("Sketch".equals(type)) {
                param += "&option=pencil";
                result = HttpUtil.post(STYLE_TRANS, access_token, param);
            } else if ("Cartoon".equals(type)) {
                param += "&option=cartoon";
                result = HttpUtil.post(STYLE_TRANS, access_token, param);
            } else if ("Color_pencil".equals(type)) {
                param += "&option=color_pencil";
                result = HttpUtil.post(STYLE_TRANS, access_token, param);
            } else if ("Warm".equals(type)) {
                param += "&option=warm";
                result = HttpUtil.post(STYLE_TRANS, access_token, param);
            } else if ("Wave".equals(type)) {
                result = HttpUtil.post(STYLE_TRANS, access_token, param + "&option=wave");
            } else if ("Lavender".equals(type)) {
                result = HttpUtil.post(STYLE_TRANS, access_token, param + "&option=lavender");
            } else if ("Mononoke".equals(type)) {
                result = HttpUtil.post(STYLE_TRANS, access_token, param + "&option=mononoke");
            } else if ("Scream".equals(type)) {
                param += "&option=scream";
                result = HttpUtil.post(STYLE_TRANS, access_token, param);
            } else if ("Gothic".equals(type)) {
                param += "&option=gothic";
                result = HttpUtil.post(STYLE_TRANS, access_token, param);
            } else if ("Segment".equals(type)) {
                // type=foreground asks for the cut-out subject, which is read from the foreground
                // field below rather than from image.
                param += "&type=foreground";
                result = HttpUtil.post(BODY_SEG, access_token, param);
            } else if ("Face".equals(type)) {
                result = HttpUtil.post(BODY_ANALYSIS, access_token, param);
            }
            LogUtil.i(TAG, "onProcess: " + type + " result:" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                if ("Face".equals(type)) {
                    final int num = jsonObject.optInt("person_num");
                    // With no person detected the method falls through and returns the input
                    // object unchanged.
                    if (num > 0) {
                        return onParseBody(videoObject, ratio, jsonObject.optJSONArray("person_info"));
                    }
                } else {
                    String resultStr;
                    if ("Segment".equals(type)) {
                        resultStr = jsonObject.optString("foreground");
                    } else {
                        resultStr = jsonObject.optString("image");
                    }
                    if (!TextUtils.isEmpty(resultStr)) {
                        byte[] data = Base64.decode(resultStr, Base64.DEFAULT);
                        // The name is built from the source path's hash and the type, so
                        // processing the same image with the same type again writes to the same
                        // temp file.
                        final String fileName = PathUtils.getTempFileNameForSdcard("temp_" + originPath.hashCode() + "_" + type, "png");
                        BitmapUtils.saveByte2File(data, fileName);

                        MediaObject mediaObject = new MediaObject(fileName);
                        final Rect rect = new Rect();
                        // The result gets a fresh crop fitted to ratio over its own full size
                        // rather than the source's crop, since its dimensions may differ; rotation
                        // and filters are carried over from the source.
                        MiscUtils.fixClipRect(ratio, mediaObject.getWidth(), mediaObject.getHeight(), rect);
                        mediaObject.setClipRect(rect);
                        mediaObject.setAngle(videoObject.getAngle());
                        List<VisualFilterConfig> list = videoObject.getFilterList();
                        if (list != null && list.size() > 0) {
                            mediaObject.changeFilterList(list);
                        }
                        return mediaObject;
                    } else {
                        Log.e(TAG, "onProcess: " + result);
                    }
                }
            } else {
                Log.e(TAG, "onProcess: result is null ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoObject;
    }

    /**
     * Returns true when the point's score is above 0.20; optDouble yields NaN for a missing score,
     * and NaN compares false.
     */
    private static boolean drawPoint(Canvas canvas, JSONObject object, Paint paint) {
        final double score = object.optDouble("score");
        if (score > 0.20) {
            return true;
        }
        return false;
    }

    private static MediaObject onParseBody(MediaObject mObject, float ratio, JSONArray jsonArray) {
        // Only the first detected person is examined, even when the array holds several.
        int len = 1;
        len = Math.min(jsonArray.length(), len);
        final Rect clipRect = new Rect();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                JSONObject loJ = object.optJSONObject("location");
                // The person's bounding box must score above 0.03 before any of its body points
                // are considered.
                boolean inRect = loJ != null && loJ.optDouble("score") > 0.03;
                JSONObject aBodyParts = object.optJSONObject("body_parts");
                if (aBodyParts != null && inRect) {
                    int c = 0;
                    if (drawPoint(null, aBodyParts.optJSONObject("top_head"), null)) {
                        c++;
                    }
                    if (drawPoint(null, aBodyParts.optJSONObject("neck"), null)) {
                        c++;
                    }
                    if (drawPoint(null, aBodyParts.optJSONObject("right_ear"), null)) {
                        c++;
                    }
                    if (drawPoint(null, aBodyParts.optJSONObject("left_ear"), null)) {
                        c++;
                    }
                    // At least three of the four points must pass the score test; the rectangle
                    // then runs from the right ear's x to the left ear's x, since the subject's
                    // right ear lies on the image's left, and from the top of the head down to the
                    // neck.
                    if (c >= 3) {
                        clipRect.set(aBodyParts.optJSONObject("right_ear").optInt("x"),//left
                                aBodyParts.optJSONObject("top_head").optInt("y"),//top
                                aBodyParts.optJSONObject("left_ear").optInt("x"),//right
                                aBodyParts.optJSONObject("neck").optInt("y")//bottom
                        );
                        final float r1 = clipRect.width() / (0.f + clipRect.height());
                        Log.e(TAG, "onParseBody:------------ >" + clipRect + " >" + ratio + " >" + r1);
                        // The box is grown about its centre to match ratio: a 400x100 box with
                        // ratio 2 gives r1 4, width 400/2 = 200, dif (100-200)/2 = -50, and
                        // inset(0, -50) makes it 400x200.
                        if (r1 > ratio) {
                            final float width = clipRect.width() / ratio;
                            final int dif = (int) ((clipRect.height() - width) / 2.f);
                            clipRect.inset(0, dif);
                        } else if (r1 < ratio) {
                            final float height = clipRect.height() * ratio;
                            final int dif = (int) ((clipRect.width() - height) / 2.f);
                            clipRect.inset(dif, 0);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            MediaObject visualObject = new MediaObject(mObject.getMediaPath());
            // A found rectangle is stored on both the new object and the caller's object, so the
            // input is changed too; otherwise the new object copies the input's existing crop.
            if (!clipRect.isEmpty()) {
                visualObject.setClipRectF(new RectF(clipRect));
                mObject.setClipRectF(new RectF(clipRect));
            } else {
                visualObject.setClipRectF(mObject.getClipRectF());
            }
            visualObject.setAngle(mObject.getAngle());
            return visualObject;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null if the new MediaObject cannot be built from the path.
            return null;
        }
    }

}
