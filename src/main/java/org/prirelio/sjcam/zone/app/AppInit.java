package org.prirelio.sjcam.zone.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.BuildConfig;
import org.prirelio.sjcam.zone.presenter.SRefreshAutohorTokenPresenter;
import org.prirelio.sjcam.zone.protocol.SNetWorkProtocol;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.protocol.ServerUrl;
import org.prirelio.sjcam.zone.utils.ActivityManager;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.videoCache.HttpProxyCacheServer;
import org.xutils.x;

import java.io.File;

/**
 * The application: keeps the global context and does the start-up work the rest of the app
 * expects (cloud client, xUtils, logger, the SDK entries).
 */
public class AppInit extends Application {

    /** Read by Kotlin callers as {@code AppInit.context}. */
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;
    /** True once the third-party SDKs of the main screen were started in this process. */
    public static boolean isInitSDK = false;

    private static AppInit instance;
    private HttpProxyCacheServer proxy;

    /** Editor SDK credentials; placeholders as for every other SDK key of the app. */
    public static final String APP_KEY = "YOUR_EDITOR_APP_KEY";
    public static final String APP_SECRET = "YOUR_EDITOR_APP_SECRET";
    /** The editor resource service the app's editor setup names (SMainActivity.initThridServer). */
    private static final String EDITOR_HOST = "http://vesystem.effectlib.com/";

    public static AppInit getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The local video cache proxy, made on first use.
     */
    public static HttpProxyCacheServer getProxy(Context ctx) {
        AppInit app = (AppInit) ctx.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        mContext = context;
        registerActivityLifecycleCallbacks(ActivityManager.getInstance());
        x.Ext.init(this);
        x.Ext.setDebug(BuildConfig.DEBUG);
        initLog();
        initNetWork();
        com.dalrivio.common.api.SdkEntry.initialize(this, APP_KEY, APP_SECRET);
        com.dalrivio.common.api.SdkEntry.init(new com.dalrivio.common.api.NetWorkConfiguration.Builder()
                .setUrl(editorUrl("api/v1/category/list"), editorUrl("api/v1/file/list"))
                .setParseUrl(editorUrl("api/v1/media/parse"))
                .setFunctionCheckUrl(editorUrl("api/v1/service/check"))
                .get());
        com.dalrivio.music.api.MusicEntry.initialize(this);
    }

    /**
     * An address on the editor resource service: {@link #EDITOR_HOST} unless the "zone.editor.url" property names
     * another host.
     */
    private static String editorUrl(String path) {
        return System.getProperty("zone.editor.url", EDITOR_HOST) + path;
    }

    private void initLog() {
        LogUtils.getLogConfig()
                .configAllowLog(BuildConfig.DEBUG)
                .configTagPrefix("Zone")
                .configShowBorders(false);
    }

    /**
     * The cloud client: relative paths ("api/...", "account/...") are made absolute with
     * {@link ServerUrl#RURL}; a 401 from the server refreshes the access token.
     */
    private void initNetWork() {
        SNetWorkProtocol.initSNetWorkProtocol(this);
        SNetWorkProtocol protocol = SNetWorkProtocol.getSNetWorkProtocol();
        protocol.addUrlFormatConvertor(url -> {
            // The cloud's host: ServerUrl.RURL unless the "zone.server" property names another.
            String base = System.getProperty("zone.server", ServerUrl.RURL);
            if (!TextUtils.isEmpty(url) && url.startsWith(ServerUrl.RURL)) url = url.substring(ServerUrl.RURL.length());
            if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
                return url;
            }
            return base + (url.startsWith("/") ? url.substring(1) : url);
        });
        protocol.setResponseErrorListener(new SNetWorkRequest.ResponserErrorListener() {
            @Override
            public void onResponseError(VolleyError error) {
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    SRefreshAutohorTokenPresenter.refreshAutohorToken();
                }
            }
        });
    }

    /**
     * Starts the video editor, camera recorder and lite tools SDKs with the app's work folder; the editor's resource panels (filters, effects,
     * stickers, fonts, captions, transitions, sounds, backgrounds) list from the editor resource
     * service, its speech recognition is the one the app's settings choose (on the private cloud that
     * the "zone.asr.url" property names, none by default), its text to video screen searches pictures and
     * reads articles at the addresses the "zone.search.url" and "zone.article.url" properties name (none by
     * default), and it takes its tablet layouts on a large screen. The lite tools' panels (album templates, filters,
     * keying, music) list from the same service, and the music picker's video import picks its video in the editor's
     * album. Callers check
     * {@code com.pelvovik.api.SdkEntry.isInitialized()} first.
     */
    public void initializeSdk() {
        com.pelvovik.api.SdkEntry.initialize(this, getCustomPath(), APP_KEY, APP_SECRET);
        com.dalrivio.camera.api.SdkEntry.initialize(this, null, getCustomPath());
        com.pelvovik.manager.UIConfiguration ui = com.pelvovik.api.SdkEntry.getSdkService().getUIConfig();
        ui.mResTypeUrl = ui.soundTypeUrl = editorUrl("api/v1/category/list");
        ui.filterUrl = ui.mEffectUrl = ui.stickerUrl = ui.fontUrl = ui.subUrl = ui.transitionUrl = ui.soundUrl
                = ui.backgroundUrl = editorUrl("api/v1/file/list");
        ui.mPrivateCloudUrl = System.getProperty("zone.asr.url");
        ui.setSearchUrl(System.getProperty("zone.search.url"), System.getProperty("zone.article.url"));
        ui.setAsrModel(org.prirelio.sjcam.zone.videoEdit.VideoEditUtil.getWhisperPath(this));
        ui.setPad(DUtils.isPad(this));
        com.dalrivio.lite.api.SdkEntry.initialize(this, getCustomPath());
        com.dalrivio.api.manager.UIConfiguration lite = com.dalrivio.lite.api.SdkEntry.getSdkService().getUIConfig();
        lite.mResTypeUrl = lite.filterUrl = lite.newCloudMusicTypeUrl = editorUrl("api/v1/category/list");
        lite.mAEUrl = lite.newCloudMusicUrl = editorUrl("api/v1/file/list");
        com.dalrivio.music.MusicEntryHandler.getInstance().setIExportCallBack(com.pelvovik.contracts.ExtractMusicContract::new);
    }

    /**
     * The editor's work folder: app-specific external storage when there is one, else the
     * internal files folder.
     */
    public String getCustomPath() {
        File dir = getExternalFilesDir("VideoEditor");
        if (dir == null) {
            dir = new File(getFilesDir(), "VideoEditor");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
