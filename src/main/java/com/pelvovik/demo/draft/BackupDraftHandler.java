/*
 * Backs up local editing drafts to a remote service, lists and deletes remote backups, and
 * restores a downloaded backup archive into a new local draft. An upload reloads the draft from
 * DraftManager, converts it into a TemplateInfo (scenes, collage pips and watermark become
 * replaceable media) and writes its configuration. It then zips the template folder and posts the
 * zip and cover as a multipart OkHttp request while counting uploaded bytes for progress. Listing
 * and deleting post form pairs through HttpClient, and restoring unzips, reloads through
 * TemplateManager and inserts into DraftManager. Background work runs in ThreadPoolUtils
 * runnables, and every listener callback is posted through one Handler; init must supply the URL
 * before any request.
 */
package com.pelvovik.demo.draft;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.TemplateManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.PipSortList;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.model.template.bean.TemplateBase;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.AlvaZa;
import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.base.net.HttpClient;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备份草稿
 */
public class BackupDraftHandler {
    private static final String TAG = "BackupDraftHandler";
    /**
     * Field names shared by outgoing form data and parsed JSON responses; the draft name travels
     * under the title key.
     */
    private static final String KEY_UUID = "uuid";
    private static final String KEY_APP_KEY = "appkey";
    private static final String KEY_UBID = "ubid";
    private static final String KEY_VER = "ver";
    private static final String KEY_NAME = "title";
    private static final String KEY_FILE = "file";
    private static final String KEY_COVER = "cover";
    private static final String KEY_DURATION = "duration";
    private static final String DATA_LIST = "/list";
    private static final String DATA_DELETE = "/delete";
    private final Context mContext;
    private final OnUploadListener listener;
    private final Handler mHandler;
    /**
     * Only the HTTP status of the multipart upload is compared with this; the JSON body's own code
     * field signals success with 0.
     */
    private static final int CODE_SUCCESS = 200;
    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";
    private static final String KEY_DATA = "data";
    //创建草稿
    private static final String DATA_CREATE = "/create";
    //更新草稿
    private static final String DATA_UPLOAD = "/update";
    private static final String KEY_CREATE_TIME = "createtime";
    public static final String UUID = "VEDeluxeDemo";
    public static final String ZIP_NAME = "file.zip";
    private String mBackupUrl;
    private String mUUID;
    private String mAppKey;
    /**
     * Operation identifiers passed as the type argument of onUploadFail and onUploadSuccess, so
     * one listener can tell which request a result belongs to.
     */
    public static final int STATUE_CREATE = 0;
    public static final int STATUE_UPDATE = 1;
    public static final int STATUE_DELETE = 2;
    public static final int STATUE_PARSE = 3;
    public static final int STATUE_INFO_LIST = 4;

    /**
     * The listener may be null; every callback checks it before use.
     */
    public BackupDraftHandler(Context context, OnUploadListener listener) {
        mContext = context;
        this.listener = listener;
        // The single-argument Handler constructor binds to the calling thread's Looper, so all
        // listener callbacks run on the thread that built this object; posted Runnables never
        // reach the callback.
        mHandler = new Handler(msg -> false);
    }

    /**
     * The DATA_* suffixes are appended to backup, so it must be the base address without a
     * trailing path; judgment rejects every request while it is empty.
     */
    public void init(String uuid, String key, String backup) {
        this.mBackupUrl = backup;
        this.mUUID = uuid;
        this.mAppKey = key;
    }

    /**
     * 上传备份
     */
    public void uploadBackup(final IShortVideoInfo info) {
        // A null draft is reported as a create failure, even for a draft that would otherwise be
        // sent as an update.
        if (null == info) {
            onFailed(STATUE_CREATE, "draft none");
            return;
        }
        // judgment has already posted the reason, if there is one, so this method only returns.
        if (judgment(STATUE_CREATE)) {
            return;
        }
        // The draft is reloaded by id rather than read from the passed info, so the upload uses
        // the stored state; restoreAllListData runs before the scene and pip lists are read during
        // conversion.
        ShortVideoInfoImp shortVideoInfoImp = DraftManager.getInstance().queryOne(info.getId());
        if (null != shortVideoInfoImp) {
            shortVideoInfoImp.restoreAllListData();
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

                String writeStatue;

                @Override
                public void onBackground() {

                    // The first 5% of progress covers conversion and zipping; assigning 0.95 to
                    // the static factor makes uploadProgress map the byte ratio onto the remaining
                    // range, 0.05 to 1.0.
                    onProgress(0.01F);
                    UPLOAD_MAX_FACTOR = 0.95F;
                    onProgress(1.0F - UPLOAD_MAX_FACTOR);
                    applyTemplate();
                }


                /**
                 * 转换为模板，写入配置后打包上传
                 */
                private void applyTemplate() {
                    // writeInfo returns an empty string on success and an error text otherwise;
                    // that text is kept so onEnd can report it.
                    TemplateInfo templateInfo = getTemplateInfo(shortVideoInfoImp);
                    writeStatue = templateInfo.writeInfo();
                    if (TextUtils.isEmpty(writeStatue)) {
                        // Runs on this background thread but only enqueues the HTTP call, so the
                        // upload's result arrives later through createFile's callback, not through
                        // onEnd; a non-empty ubid turns it into an update.
                        createFile(templateInfo, info.getUBid());
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    if (!TextUtils.isEmpty(writeStatue)) {
                        onFailed(STATUE_CREATE, writeStatue);
                    }
                }
            });
        } else {
            onFailed(STATUE_CREATE, "draft none");
        }

    }

    /**
     * 删除备份
     */
    public void deleteBackup(final String ubId) {
        // An empty id fails before the network check, so no request is made.
        if (TextUtils.isEmpty(ubId)) {
            onFailed(STATUE_DELETE, "ubId none");
            return;
        }
        if (judgment(STATUE_DELETE)) {
            return;
        }
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            private String mMsg = null;

            @Override
            public void onBackground() {
                // The server decides which backup to remove from appkey, uuid and ubid together.
                String strResult = HttpClient.post(mBackupUrl + DATA_DELETE,
                        new NameValuePair(KEY_APP_KEY, mAppKey),
                        new NameValuePair(KEY_UUID, mUUID),
                        new NameValuePair(KEY_UBID, ubId)
                );
                JSONObject json;
                try {
                    json = new JSONObject(strResult);
                    int code = json.getInt(KEY_CODE);
                    // A non-zero code always marks failure: optString gives an empty string, not
                    // null, when msg is absent, so mMsg stops being null even without a message.
                    if (0 != code) {
                        mMsg = json.optString(KEY_MSG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not JSON, or lacks the code field, counts as a failure
                    // with the parser's message.
                    mMsg = e.getMessage();
                }
            }

            @Override
            public void onEnd() {
                // A null mMsg is the only success signal, and the deleted id is echoed back to the
                // listener.
                if (null == mMsg) {
                    onSuccess(STATUE_DELETE, ubId);
                } else {
                    onFailed(STATUE_DELETE, mMsg);
                }
            }
        });
    }

    /**
     * 判断
     */
    private boolean judgment(int statue) {
        // A null context aborts silently, with no callback, because the network check and string
        // resources both need it.
        if (null == mContext) {
            return true;
        }
        //没有网络
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            // Network is checked before the URL, so with no connection the listener sees the
            // network message even when init was never called.
            onFailed(statue, mContext.getString(R.string.please_check_network));
            return true;
        }
        if (TextUtils.isEmpty(mBackupUrl)) {
            onFailed(statue, "No URL set");
            return true;
        }
        // False means the caller may proceed; every true result except the null context has
        // already posted a failure.
        return false;
    }

    /**
     * 获得草稿列表
     */
    public void getListBackup() {
        if (judgment(STATUE_INFO_LIST)) {
            return;
        }
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            private String mMsg;
            private final ArrayList<IShortVideoInfo> mList = new ArrayList<>();

            @Override
            public void onBackground() {
                // The version code is sent with the list request, unlike delete.
                String strResult = HttpClient.post(mBackupUrl + DATA_LIST,
                        new NameValuePair(KEY_APP_KEY, mAppKey),
                        new NameValuePair(KEY_UUID, mUUID),
                        new NameValuePair(KEY_VER, AlvaZa.getVersionCode() + "")
                );
                if (!TextUtils.isEmpty(strResult)) {
                    onParseDataJson(strResult);
                } else {
                    // Only an empty response gets the load-failure text; a non-empty body is
                    // parsed and sets its own message.
                    mMsg = mContext.getString(R.string.load_http_failed);
                }
            }

            @Override
            public void onEnd() {
                // An empty list is always reported as failure: a valid response with code 0 and no
                // entries leaves mMsg null, so the listener gets a failure with a null message.
                if (mList.isEmpty()) {
                    onFailed(STATUE_INFO_LIST, mMsg);
                } else {
                    if (null != listener) {
                        listener.onUploadList(mList);
                    }
                }
            }

            /**
             * 解析
             */
            private void onParseDataJson(String strResult) {
                JSONObject json;
                try {
                    json = new JSONObject(strResult);
                    int code = json.getInt(KEY_CODE);
                    // Only code 0 yields entries; any other code keeps the server's msg for onEnd.
                    if (0 == code) {
                        JSONArray dataArray = json.optJSONArray(KEY_DATA);
                        if (null != dataArray) {
                            JSONObject data;
                            int length = dataArray.length();
                            String ubId, name, cover, backupFile, createTime;
                            float duration;
                            // Local drafts are fetched once and compared against every remote
                            // entry.
                            ArrayList<IShortVideoInfo> all = DraftManager.getInstance().getAll();
                            for (int i = 0; i < length; i++) {
                                data = dataArray.optJSONObject(i);
                                if (null != data) {
                                    String basePath = null;
                                    ubId = data.optString(KEY_UBID);
                                    backupFile = data.optString(KEY_FILE);
                                    cover = data.optString(KEY_COVER);
                                    name = data.optString(KEY_NAME);
                                    // optDouble returns NaN when duration is missing, and the cast
                                    // keeps NaN.
                                    duration = (float) data.optDouble(KEY_DURATION);
                                    createTime = data.optString(KEY_CREATE_TIME);
                                    // The remote creation time is the cutoff: only local copies
                                    // updated at or after it are treated as the same draft.
                                    long createMillis = DateTimeUtils.parse(createTime);
                                    boolean isUp = true;
                                    //看看本地有木有
                                    for (int j = 0; j < all.size(); j++) {
                                        IShortVideoInfo local = all.get(j);
                                        //id相同
                                        if (ubId.equals(local.getUBid()) && (local.getUpdateTime() >= createMillis)) {
                                            if (null == basePath) {
                                                basePath = local.getBasePath();
                                            }
                                            isUp = local.isUpload();
                                            // A local copy that is not uploaded wins: its folder
                                            // is used and j jumps to the end, stopping the search.
                                            // Example: A uploaded, then B not uploaded, both
                                            // matching, gives B's folder with isUp false.
                                            if (!isUp) {
                                                basePath = local.getBasePath();
                                                j = all.size();
                                            }
                                        }
                                    }
                                    // With no local match, the folder name is the hash of the
                                    // remote file value, so the same remote file always maps to
                                    // the same draft folder.
                                    if (null == basePath) {
                                        //没有获得本地路径
                                        basePath = PathUtils.getFilePath(PathUtils.getDraftPath(), String.valueOf(backupFile.hashCode()));
                                    }

                                    // Builds a list entry only, with backup metadata; the draft
                                    // content itself arrives later through parseBackup.
                                    ShortVideoInfoImp shortVideoInfo = new ShortVideoInfoImp(createMillis, duration);
                                    shortVideoInfo.setBackup(basePath, name, ubId, backupFile, cover);
                                    // Stays true when no local copy matched, marking the entry as
                                    // existing only remotely.
                                    shortVideoInfo.setUpload(isUp);
                                    mList.add(shortVideoInfo);
                                }
                            }
                        }
                    } else {
                        //设置错误信息
                        mMsg = json.optString(KEY_MSG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }
        });
    }

    /**
     * path  里面打包的是整个草稿夹
     */
    public void parseBackup(final IShortVideoInfo shortVideoInfo, String path) {
        // Needs both the entry and an existing archive; otherwise it fails at once with a parse
        // failure and no background work.
        if (null != shortVideoInfo && FileUtils.isExist(path)) {
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                private String mMsg = null;
                private int dbId = -1;

                @Override
                public void onBackground() {

                    String originPath = shortVideoInfo.getBasePath();
                    // The recorded folder is reused only when it is set and missing on disk, so an
                    // unzip never writes over an existing draft folder; in all other cases a fresh
                    // folder named by Utils.getId() is used.
                    if (null == originPath || FileUtils.isExist(originPath)) {
                        //草稿夹未设置或已存在时，使用新的草稿夹
                        originPath = PathUtils.getFilePath(PathUtils.getDraftPath(), String.valueOf(Utils.getId()));
                    }
                    String draftPath = null;
                    try {
                        // An IOException leaves draftPath null, which is reported below as an
                        // unzip error.
                        draftPath = FileUtils.unzip(path, originPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(draftPath)) {
                        // Loads the unzipped configuration; on false, no draft is built or
                        // inserted.
                        if (TemplateManager.getInstance().setLocalPath(draftPath)) {
                            TemplateInfo templateInfo = TemplateManager.getInstance().getTemplateInfo();
                            ShortVideoInfoImp shortInfoImp = templateInfo.getShortInfoImp();
                            // The rebuilt draft keeps the remote identity (name, ubid, backup
                            // file, cover) from the list entry, with originPath as its folder.
                            shortInfoImp.setBackup(originPath, shortVideoInfo.getName(), shortVideoInfo.getUBid(), shortVideoInfo.getBackupFile(), shortVideoInfo.getCover());
                            shortInfoImp.moveToDraft(mContext);
                            //更新时间
                            if (shortInfoImp.getCreateTime() <= 0) {
                                shortInfoImp.setTime(shortVideoInfo.getCreateTime(), System.currentTimeMillis());
                            } else {
                                shortInfoImp.setTime(shortInfoImp.getCreateTime(), System.currentTimeMillis());
                            }
                            shortInfoImp.setDraftSize(Utils.getFileOrFilesSize(shortInfoImp.getBasePath()));
                            shortInfoImp.setUIConfiguration(SdkEntry.getSdkService().getUIConfig());
                            shortInfoImp.setExportConfiguration(SdkEntry.getSdkService().getExportConfig());
                            // The database id replaces any id the archive carried, and the same
                            // value is reported on success as a string; it stays -1 when a step
                            // fails.
                            dbId = DraftManager.getInstance().insert(shortInfoImp);
                            shortInfoImp.setId(dbId);
                        } else {
                            mMsg = "Configuration file failed";
                        }
                    } else {
                        mMsg = "err unzip";
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    if (null == mMsg) {
                        onSuccess(STATUE_PARSE, dbId + "");
                    } else {
                        onFailed(STATUE_PARSE, mMsg);
                    }
                }
            });
        } else {
            onFailed(STATUE_PARSE, "No file");
        }
    }

    /**
     * Failures without a server or HTTP code use 0.
     */
    private void onFailed(int type, String msg) {
        onFailed(type, 0, msg);
    }

    private void onFailed(int type, int code, String msg) {
        // Posting moves the callback onto the Handler's thread whether the caller is a pool thread
        // or OkHttp's callback thread.
        mHandler.post(() -> {
            if (null != listener) {
                listener.onUploadFail(type, code, msg);
            }
        });
    }

    private void onSuccess(int type, String ubid) {
        mHandler.post(() -> {
            if (null != listener) {
                listener.onUploadSuccess(type, ubid);
            }
        });
    }

    //转换为模板数据
    private TemplateInfo getTemplateInfo(ShortVideoInfoImp shortVideoInfoImp) {
        // Each scene, collage pip and the watermark becomes a ReplaceMedia entry, in that order,
        // in one replace list.
        TemplateInfo templateInfo = new TemplateInfo(1);
        templateInfo.setShortVideo(shortVideoInfoImp);

        ArrayList<ReplaceMedia> mediaList = new ArrayList<>();
        List<Scene> sceneList = shortVideoInfoImp.getSceneList();
        //时间轴开始
        int startTime = 0;

        Scene scene;
        MediaObject mediaObject;
        ReplaceMedia mTemplateMedia;
        for (int i = 0; i < sceneList.size(); i++) {
            scene = sceneList.get(i);
            // Only the first media of each scene is exported, so every scene must hold at least
            // one media.
            mediaObject = scene.getAllMedia().get(0);

            mTemplateMedia = new ReplaceMedia(scene.identifier, ReplaceType.TypeScene);
            mTemplateMedia.setCover(mediaObject.getMediaPath());
            mTemplateMedia.setMediaObject(mediaObject.copy());
            // The entry's duration comes from the media, but startTime advances by the scene's
            // timeline duration, so the two may differ.
            mTemplateMedia.setDuration(Utils.s2ms(mediaObject.getDuration()));
            mTemplateMedia.setBackgroundMedia(scene.getBackground());
            mTemplateMedia.setBackgroundColor(scene.getBackgroundColor());
            mTemplateMedia.setTransitionInfo(scene.getTransition());
            // Start times accumulate in milliseconds. Example: scenes lasting 2.5 s and 3 s on the
            // timeline start at 0 and 2500.
            mTemplateMedia.setTimeLineStart(startTime);

            startTime += Utils.s2ms(scene.getTimeLineDuation());
            // Media that is neither image nor video is added with no locking type set.
            if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                mTemplateMedia.setLockingType(LockingType.LockingImage);
            } else if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                mTemplateMedia.setLockingType(LockingType.LockingVideo);
            }
            mediaList.add(mTemplateMedia);
        }

        //画中画绑定
        ArrayList<CollageInfo> cloudList = new ArrayList<>();
        PipSortList pipList = shortVideoInfoImp.getPipList();
        if (null != pipList && pipList.size() > 0) {
            for (IPip tmp : pipList) {
                // Only CollageInfo pips are exported; other IPip kinds are dropped.
                if (tmp instanceof CollageInfo) {
                    cloudList.add((CollageInfo) tmp);
                }
            }
        }
        //有画中画的时候
        if (cloudList.size() > 0) {
            CollageInfo collageInfo;
            MediaObject sticker;
            ReplaceMedia mediaConfig;
            for (int i = 0; i < cloudList.size(); i++) {
                collageInfo = cloudList.get(i);
                sticker = collageInfo.getMediaObject();

                mediaConfig = new ReplaceMedia(collageInfo.identifier, ReplaceType.TypePip);
                mediaConfig.setMid(collageInfo.getId());
                mediaConfig.setCover(sticker.getMediaPath());
                mediaConfig.setMediaObject(sticker.copy());
                mediaConfig.setDuration(Utils.s2ms(sticker.getDuration()));
                // Unlike scenes, the pip's start is passed as stored, without an s2ms conversion.
                mediaConfig.setTimeLineStart(collageInfo.getStart());
                if (sticker.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    mediaConfig.setLockingType(LockingType.LockingImage);
                } else if (sticker.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    mediaConfig.setLockingType(LockingType.LockingVideo);
                }
                mediaList.add(mediaConfig);
            }
        }
        CollageInfo watermark = shortVideoInfoImp.getWatermark();
        if (null != watermark) {
            // The watermark spans the whole video and is always locked as an image, whatever its
            // media type.
            ReplaceMedia mediaConfig = new ReplaceMedia(ReplaceType.TypeWater);
            mediaConfig.setDuration(Utils.s2ms(shortVideoInfoImp.getDuration()));
            mediaConfig.setMediaObject(watermark.getMediaObject().copy());
            mediaConfig.setLockingType(LockingType.LockingImage);
            mediaConfig.setCover(watermark.getMediaObject().getMediaPath());
            mediaList.add(mediaConfig);
        }
        templateInfo.setReplaceList(mediaList);
        templateInfo.setDraft(true);

        //支持反转
        templateInfo.enabledReverse(true);

        //获得基类，设置名字，备注
        TemplateBase base = templateInfo.getBase();
        base.mName = shortVideoInfoImp.getName();
        // The description field carries the draft's creation time as a decimal string.
        base.mDescription = String.valueOf(shortVideoInfoImp.getCreateTime());

        // The folder name hashes update time concatenated with the name, so an unchanged draft
        // maps to the same download folder on each upload.
        String downPath = (shortVideoInfoImp.getUpdateTime() + shortVideoInfoImp.getName()).hashCode() + "";
        downPath = PathUtils.getDownloadPath(downPath);
        // Creates the folder before the template writes its files into it.
        PathUtils.checkPath(new File(downPath));

        //设置模板下载路径
        templateInfo.setLocalPath(downPath);
        return templateInfo;
    }

    /**
     * 打包zip，并上传
     */
    private void createFile(TemplateInfo info, String ubid) {
        // An empty ubid means the draft has never been backed up: it goes to the create endpoint
        // without a ubid part; otherwise it goes to update with the ubid.
        final boolean create = TextUtils.isEmpty(ubid);
        //封面路径,更换
        TemplateBase base = info.getBase();
        String cover = base.getCoverPath(info.getPath());
        // The cover is read from the template folder and sent as its own part, so its absence
        // stops the upload.
        if (!FileUtils.isExist(cover)) {
            onFailed(!create ? STATUE_UPDATE : STATUE_CREATE, "cover does not exist");
            return;
        }
        String fileZip = PathUtils.getFilePath(info.getPath(), ZIP_NAME);
        if (TextUtils.isEmpty(fileZip)) {
            onFailed(!create ? STATUE_UPDATE : STATUE_CREATE, "unknown error");
            return;
        }
        // An existing zip is reused as is; a new one leaves out .nomedia, the zip itself,
        // cover.jpg and video.mp4, so the cover travels only as its own part.
        if (!FileUtils.isExist(fileZip)) {
            try {
                FileUtils.zip(info.getPath(), fileZip, ".nomedia", ZIP_NAME, "cover.jpg", "video.mp4");
            } catch (Exception e) {
                onFailed(!create ? STATUE_UPDATE : STATUE_CREATE, "zip error " + e.getMessage());
                return;
            }
        }
        if (FileUtils.isExist(fileZip)) {
            File zipFile = new File(fileZip);
            File coverFile = new File(cover);
            // Progress counts the bytes of both parts, so these fields must be reset before the
            // body is built and written.
            mTotalSize = zipFile.length() + coverFile.length();
            mCurrentSize = 0;
            nLast = 0F;
            // 创建一个RequestBody(参数1：数据类型 ;参数2：传输文件)
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(KEY_UUID, mUUID)
                    .addFormDataPart(KEY_APP_KEY, mAppKey)
                    .addFormDataPart(KEY_VER, "" + AlvaZa.getVersionCode())
                    .addFormDataPart(KEY_DURATION, String.valueOf(info.getDuration()))
                    .addFormDataPart(KEY_NAME, base.mName)
                    .addFormDataPart(KEY_FILE, ZIP_NAME, createCustomRequestBody(zipFile))
                    .addFormDataPart(KEY_COVER, "cover.jpg", createCustomRequestBody(coverFile));
            if (!create) {
                //更新已有草稿
                builder.addFormDataPart(KEY_UBID, ubid);
            }
            MultipartBody mRequestBody = builder.build();
            // 创建Request
            Request request = new Request.Builder().url(mBackupUrl + (!create ? DATA_UPLOAD : DATA_CREATE))
                    .post(mRequestBody)
                    .build();
            // 创建OkHttpClient
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.HOURS)
                    .readTimeout(3, TimeUnit.HOURS)
                    .writeTimeout(3, TimeUnit.HOURS).build();
            // 建立联系
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(0, e.getMessage());
                }

                // Failures use the same create or update type as the request, with the HTTP or
                // server code where one exists.
                private void fail(int code, String msg) {
                    onFailed(!create ? STATUE_UPDATE : STATUE_CREATE, code, msg);
                }

                @Override
                public void onResponse(Call call, Response response) {

                    if (CODE_SUCCESS == response.code()) {
                        String strResult = null;
                        try {
                            if (null != response.body()) {
                                // string() reads and closes the body; a read error leaves
                                // strResult null and is reported as Body null.
                                strResult = response.body().string();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (null != strResult) {
                            try {
                                JSONObject json = new JSONObject(strResult);
                                int code = json.optInt(KEY_CODE);
                                String msg = json.optString(KEY_MSG);
                                String data = json.optString(KEY_DATA);
                                if (0 != code) {
                                    fail(code, msg);
                                } else {
                                    String resultUbid = ubid;
                                    // On create the new id comes from the data object; on update
                                    // the id that was sent is reported.
                                    if (TextUtils.isEmpty(resultUbid) && !TextUtils.isEmpty(data)) {
                                        JSONObject dataJson = new JSONObject(data);
                                        resultUbid = dataJson.optString(KEY_UBID);
                                    }
                                    onSuccess(create ? STATUE_CREATE : STATUE_UPDATE, resultUbid);
                                    //删除缓存
                                    FileUtils.deleteAll(info.getPath());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                fail(0, e.getMessage());
                            }
                        } else {
                            fail(0, "Body null");
                        }
                    } else {
                        int code = response.code();
                        String msg = response.message();
                        // The unread response is closed before the HTTP status and message are
                        // reported.
                        response.close();
                        fail(code, msg);
                    }
                }
            });
        } else {
            onFailed(!create ? STATUE_UPDATE : STATUE_CREATE, "file does not exist");
        }
    }

    //上传进度
    private long mCurrentSize;
    /**
     * Byte total of the zip plus cover for the current upload, the divisor for progress.
     */
    private long mTotalSize;

    //上传最大值
    private static float UPLOAD_MAX_FACTOR = 0.80F;
    /**
     * Last reported byte ratio; a new progress event is sent only when the ratio moves more than
     * 0.01 past it.
     */
    private float nLast = 0F;

    private void onProgress(float value) {
        mHandler.post(() -> {
            if (null != listener) {
                listener.onProgress(value);
            }
        });
    }

    /**
     * Streams the file itself instead of a fixed body so each chunk written can be counted for
     * progress.
     */
    private RequestBody createCustomRequestBody(final File file) {
        return new RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                return okhttp3.MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buf = new Buffer();
                    long read;
                    // Copies in reads of at most 2048 bytes, adding each read to the shared
                    // progress counter after the chunk is written.
                    while ((read = source.read(buf, 2048)) != -1) {
                        sink.write(buf, read);
                        uploadProgress(read);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Non-IO exceptions are wrapped so OkHttp ends the call through onFailure.
                    throw e instanceof IOException ? (IOException) e : new IOException(e);
                } finally {
                    if (null != source) {
                        source.close();
                    }
                }
            }
        };
    }

    private void uploadProgress(long increase) {
        // The count is clamped to the total, so the ratio never goes above 1.
        mCurrentSize += increase;
        //矫正
        if (mCurrentSize > mTotalSize) {
            mCurrentSize = mTotalSize;
        }
        // If both files are empty, 0 divided by 0 gives NaN, the comparison below fails and no
        // upload progress is sent.
        float nThan = mCurrentSize * 1F / mTotalSize;
        if (nLast + 0.01 < nThan) {
            nLast = nThan;
            // With a factor of 0.95, 40% of the bytes sent reports 0.05 + 0.95 × 0.4 = 0.43.
            onProgress((1F - UPLOAD_MAX_FACTOR) + UPLOAD_MAX_FACTOR * nThan);
        }
    }
}
