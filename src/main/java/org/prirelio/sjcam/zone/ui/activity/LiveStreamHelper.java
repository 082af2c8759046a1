/*
 * Drives sign-in and live-stream setup for several streaming platforms from one helper bound to an
 * Activity context. A caller sets AuthCallback and RequestPushStreamUrlCallback, runs one of the
 * auth methods, then asks for a push URL. Most auth flows end in onAuthFinish with a string, or
 * null on failure. Push-URL work runs on worker threads, an AsyncTask or SDK callbacks, and hands
 * an IResult or an error string to the stream callback. Tokens, stream names and expiry times go
 * into shared preferences so the stop methods can end a session later. The hosting activity must
 * forward its results to onActivityResult for the Google and Facebook sign-ins to complete.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.CdnSettings;
import com.google.api.services.youtube.model.LiveBroadcast;
import com.google.api.services.youtube.model.LiveBroadcastSnippet;
import com.google.api.services.youtube.model.LiveBroadcastStatus;
import com.google.api.services.youtube.model.LiveStream;
import com.google.api.services.youtube.model.LiveStreamSnippet;
import com.kwai.auth.ILoginListener;
import com.kwai.auth.KwaiAuthAPI;
import com.kwai.auth.common.InternalResponse;
import com.kwai.auth.login.kwailogin.KwaiAuthRequest;
import com.kwai.opensdk.sdk.utils.LogUtil;
import com.kwai.opensdk.sdk.utils.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.IResult;
import org.prirelio.sjcam.zone.model.KuaiShouLiveResult;
import org.prirelio.sjcam.zone.model.KuaiShouLiveStop;
import org.prirelio.sjcam.zone.model.WeiboLiveStrResult;
import org.prirelio.sjcam.zone.model.YoutubeUrlResult;
import org.prirelio.sjcam.zone.model.facebook.FaceBookLive;
import org.prirelio.sjcam.zone.model.facebook.FacebookPageGroup;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.GsonUtils;
import org.prirelio.sjcam.zone.utils.JsonUtils;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.http.OkHttpCustomUtil;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import top.zibin.luban.Luban;

/**
 * Also serves as the Google API client connection listener and the ShareSDK
 * PlatformActionListener; the connection callbacks only print, while the platform callbacks end an
 * auth flow.
 */
public class LiveStreamHelper implements GoogleApiClient
        .ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, PlatformActionListener {
    /**
     * Platform ids kept in type; authFacebook, authGoogle, authKusiShou and authDouyin each set
     * their own, and no method here sets TYPE_WEIBO or TYPE_CUSTOMIZE.
     */
    public static final int TYPE_FACEBOOK = 2;
    public static final int TYPE_WEIBO = 1;
    public static final int TYPE_KUAISHOU = 5;
    public static final int TYPE_DY = 6;
    /**
     * Shared-preference keys for the Kuaishou token, live stream name, auth time and lifetime in
     * milliseconds; getTokenByNetwork and the push request write them, and kuaishouStop reads the
     * token and stream name.
     */
    public static final String KUAISHOU_TOKEN = "kuaishou_token";
    public static final String KUAISHOU_LIVENAME = "kuaishou_name";
    public static final String KUAISHOU_AUTH_TIME = "kuaishou_auth_time";
    public static final String KUAISHOU_EXPIRES_IN = "kuaishou_expires_in";
    public static final String DY_ROOM_ID = "DY_ROOM_ID";
    /**
     * Written by onActivityResult and RequestToken, and read by youtubeStop for its Authorization
     * header.
     */
    public static final String YOUTUBE_TOKEN = "youtube_token";
    public static final String LIVE_STREAM_MODEL_KEY = "live_stream_model";
    public static final int TYPE_YOUTUBE = 3;
    public static final int TYPE_CUSTOMIZE = 4;


    //CHANGE THIS !!!!
    public static final String KUAISHOU_KEY = "YOUR_KUAISHOU_APP_ID";

    /**
     * Request code for the Google sign-in started in authGoogle; onActivityResult matches on it.
     */
    public static final int GOOGLE_AUTH_RESULT_CODE = 1001;

    /**
     * Upper bound on attempts to trade a Kuaishou auth code for a token in loginListener.
     */
    private final int NETWORK_MAX_RETRY_TIMES = 3;

    private final String TAG = "KwaiOpenSdkAuth";
    //=====kuaishou=======
    private final String KUAISHOU_SECRET = "YOUR_KUAISHOU_APP_SECRET";
    /**
     * The auth methods cast this to Activity or FragmentActivity, so it must be an activity for
     * them to work.
     */
    private final Context mContext;
    /**
     * Volley queue created per helper; only youtubeStop adds to it, and release stops it.
     */
    private final RequestQueue mRequestQueue;
    /**
     * Receives start, finish and error events of the current auth flow; release sets it to null,
     * after which the guarded call sites skip it.
     */
    private AuthCallback mAuthCallback;
    /**
     * Last platform chosen by an auth method or by setType.
     */
    private int type;
    /**
     * Used as title and description for Facebook and as the YouTube broadcast and stream title;
     * MakeRequestTask replaces a null or empty value with "live".
     */
    private String title;
    private String width;
    private String height;
    private String image;
    private int resolution;
    /**
     * Receives push-URL results; postCallback skips it when null, but the Facebook live request
     * calls it directly.
     */
    private RequestPushStreamUrlCallback mStreamUrlCallback;
    /**
     * Id of the last YouTube broadcast created by MakeRequestTask, also put into its result.
     */
    private String mBroadcastsId;
    /**
     * The src taken from the broadcast's monitor-stream embed HTML; it keeps its previous value if
     * that parsing fails.
     */
    private String youtubeWatchUrl;
    private String token;
    /**
     * Created anew by authFacebook; onActivityResult hands the Facebook login result to it.
     */
    private CallbackManager callbackManager;
    private WeiboLiveStrResult mWeiboLiveStrResult;

    public LiveStreamHelper(@NonNull Context context) {
        mContext = context;
        // The context is kept for the helper's lifetime and also seeds the Volley queue.
        mRequestQueue = Volley.newRequestQueue(mContext);
    }

    public void release() {
        // Clearing both callbacks means late async results are no longer delivered through them,
        // and stopping the queue halts dispatch of requests youtubeStop has queued.
        mAuthCallback = null;
        mStreamUrlCallback = null;
        mRequestQueue.stop();
    }

    //set param
    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(int width) {
        // Width and height are kept as decimal strings, e.g. 1280 becomes "1280".
        this.width = String.valueOf(width);
    }

    public void setHeight(int height) {
        this.height = String.valueOf(height);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        // Lets a caller pick the platform without an auth flow; any later auth method overwrites
        // it.
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getResolution() {
        return resolution;
    }


    /**
     * facebook auth
     */
    public boolean authFacebook(int privacy) {
        // privacy picks the permission set: 0 asks for video publishing, 2 adds group publishing,
        // and any other value asks for page permissions; the comma-joined string goes in as the
        // single element of the permission list.
        type = TYPE_FACEBOOK;
        String androidPermission;
        if (privacy == 0) {
            androidPermission = "publish_video";
        } else if (privacy == 2) {
            androidPermission = "publish_video,publish_to_groups";
        } else {
            androidPermission = "publish_pages,manage_pages,publish_video";
        }

        // Logging out clears the current session so this login starts fresh, and a new
        // CallbackManager replaces any earlier one so the registered callback belongs to this
        // attempt.
        LoginManager.getInstance().logOut();
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,new FacebookCallback<LoginResult>(){

            @Override
            public void onSuccess(LoginResult loginResult) {
                // These three callbacks call mAuthCallback without a null check, so it must be set
                // before logging in.
                mAuthCallback.onAuthFinish(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                mAuthCallback.onAuthFinish(null);
            }

            @Override
            public void onError(FacebookException error) {
                LogUtils.e("facebook auth error : "+error.getMessage());
                mAuthCallback.onAuthFinish(null);
            }
        });

        // The result arrives in the activity's onActivityResult, which must forward it here for
        // callbackManager to fire; the method returns false whatever the outcome.
        LoginManager.getInstance().logInWithPublishPermissions(((Activity)mContext),
                Collections.singletonList(androidPermission));
        return false;
    }

    /**
     * google auth
     */
    public void authGoogle() {
        type = TYPE_YOUTUBE;
        try {
            int avail = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(mContext);

            // Play services problems the user could resolve end the flow at once with
            // onAuthFinish(null), before onAuthStart is sent.
            if (GoogleApiAvailability.getInstance().isUserResolvableError(avail)) {
                if (mAuthCallback != null)
                    mAuthCallback.onAuthFinish(null);
                return;
            }
            if (mAuthCallback != null) {
                mAuthCallback.onAuthStart();
            }

            // Sign-in asks for an ID token, the email and the YouTube force-ssl scope;
            // MakeRequestTask later builds its credential from the same scope and the last
            // signed-in account.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions
                    .DEFAULT_SIGN_IN)
                    .requestIdToken("YOUR_WEB_CLIENT_ID.apps" +
                            ".googleusercontent.com")
                    .requestScopes(new Scope("https://www.googleapis.com/auth/youtube.force-ssl"))
                    .requestEmail()
                    .build();
            GoogleSignInClient client = GoogleSignIn.getClient(mContext, gso);

            // The sign-in intent starts only after sign-out completes, so it begins from a
            // signed-out client; a sign-out failure is only logged and no finish callback follows.
            client.signOut()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            Intent signInIntent = client.getSignInIntent();
                            ((FragmentActivity) mContext).startActivityForResult(signInIntent, GOOGLE_AUTH_RESULT_CODE);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.e("live-youtube", "fail===" + e.getMessage());
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown synchronously while setting up end the flow with
            // onAuthFinish(null).
            e.printStackTrace();
            if (mAuthCallback != null)
                mAuthCallback.onAuthFinish(null);
        }
    }

    /**
     * kuaishou auth
     */
    public void authKusiShou() {
        // Only the SDK request is sent here; the result comes back through loginListener, which
        // trades the returned code for a token.
        type = TYPE_KUAISHOU;


        if (mAuthCallback != null) {
            mAuthCallback.onAuthStart();
        }

        // The auth mode asks for a code rather than a token, which is why loginListener must make
        // a second network call.
        KwaiAuthRequest request = new KwaiAuthRequest.Builder().setState("1234").setAuthMode("code")
                .setLoginType(1).setPlatformArray(new String[]{"kwai_app", "nebula_app"})
                .build();

        KwaiAuthAPI.getInstance().sendRequest(((Activity) mContext), request, loginListener);
    }

    /**
     * kuaishou auth callback
     */
    final ILoginListener loginListener = new ILoginListener() {
        @Override
        public void onSuccess(final InternalResponse response) {

            // The token exchange is blocking network I/O, so it runs on a new thread; the loop
            // stops at the first non-null token, e.g. a failed first call and a good second call
            // end after two calls, while three failures leave null.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String token = null;
                    int index = 0;

                    while (token == null && index < NETWORK_MAX_RETRY_TIMES) {
                        token = getTokenByNetwork(response.getCode());
                        index++;

                        LogUtil.i(TAG, "token received = " + (token != null));
                    }

                    final String finalResult = token;
                    // Posting to the main looper makes onAuthFinish run on the UI thread, with
                    // null after every attempt failed.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAuthCallback != null)
                                mAuthCallback.onAuthFinish(finalResult);
                        }
                    });
                }
            }).start();
        }


        @Override
        public void onFailed(String errCode, int actionType, String response) {
            if (mAuthCallback != null)
                mAuthCallback.onAuthFinish(null);
        }

        @Override
        public void onCancel() {
            // Cancelling only shows a toast; mAuthCallback gets no finish call, so a caller
            // waiting since onAuthStart hears nothing more.
            ToastUtils.show(mContext,R.string.cancel,Toast.LENGTH_SHORT);
        }

    };

    /**
     * request kuaishou access token by auth code
     */
    private String getTokenByNetwork(String authCode) {
        // Builds the token URL from the app key, secret and auth code and does a blocking GET, so
        // this must stay off the main thread.
        String kwaiTokenPath = getRequestOpenIdUrl("code", KUAISHOU_KEY, KUAISHOU_SECRET, authCode);
        String result = NetworkUtil.get(kwaiTokenPath, null, null);
        String accessToken = null;
        try {
            LogUtil.i(TAG, "result received = " + (result != null));
            // A null or non-JSON body, or a missing access_token, lands in the catch and the
            // method returns null, so the caller retries.
            JSONObject jsonObject = new JSONObject(result);
            accessToken = jsonObject.getString("access_token");
            int expiresIn = jsonObject.getInt("expires_in");
            LogUtil.i(TAG, "kuaishou expires in " + expiresIn);
            // The token is saved before its lifetime, so kuaishouStop can read it later.
            SharedPreferenceUtil.putString(mContext, KUAISHOU_TOKEN, accessToken);
            //save token expires time
            SharedPreferenceUtil.putLong(mContext, KUAISHOU_EXPIRES_IN, expiresIn * 1000L);
            // expires_in was multiplied by 1000 on the line above, e.g. 7200 becomes 7200000,
            // matching the millisecond auth time saved here.
            SharedPreferenceUtil.putLong(mContext, KUAISHOU_AUTH_TIME, System.currentTimeMillis());

        } catch (Throwable t) {
            LogUtil.e(TAG, "getOpenId exception");
        }
        return accessToken;
    }

    //请求路径前缀
    private static final String URL_HOST = "https://open.kuaishou.com";


    private String getRequestOpenIdUrl(String grantType, String appId, String appSecret,
                                       String code) {
        // The query string is built from the arguments as given, e.g. grant type "code" and code
        // c1 give ?grant_type=code&app_id=…&app_secret=…&code=c1.
        return URL_HOST + "/oauth2/access_token?grant_type=" + grantType + "&app_id=" + appId +
                "&app_secret=" + appSecret + "&code=" + code;
    }

    private final String GET_PUSH_URL = "https://open.kuaishou.com/openapi/kwaiUser/live/pushUrls";

    /**
     * create kuaishou live
     */
    public void requestKuaiShouLiveStreamUrl(final String token,final String imagePath,final String desc) {

        // Image compression and the upload are blocking, so everything runs on a new thread;
        // outcomes reach postCallback on the main thread through handler, except the early error
        // branch.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Handler handler = new Handler(Looper.getMainLooper());
                List<File> files = null;
                try {
                    // Luban compresses the cover image; if it throws, files stays null and the
                    // original file at imagePath is used instead.
                    files = Luban.with(mContext)
                            .ignoreBy(2000)
                            .load(imagePath)
                            .get();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                File file;
                if (files == null) {
                    file = new File(imagePath);
                }else{
                    file = files.get(0);
                }


                // A file still over 2000000 bytes gets a second pass without the ignoreBy setting,
                // falling back to the original image if that throws.
                if (file.length() > 2000000) {
                    try {
                        files = Luban.with(mContext)
                                .load(file)
                                .get();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (files == null) {
                        file = new File(imagePath);
                    }else {
                        file = files.get(0);
                    }
                }

                // Caption and cover go up as a multipart form, while the token rides in the query
                // string.
                RequestBody fileRequest = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("caption",desc)
                        .addFormDataPart("file", "cover.jpg", fileRequest).build();
                Request request = new Request.Builder()
                        .url("https://open.kuaishou.com/openapi/kwaiUser/live/pushUrls?app_id=YOUR_KUAISHOU_APP_ID&access_token=" + token)
                        .post(body)
                        .build();
                try {
                    // Runs synchronously on this worker thread; an IOException here or while
                    // reading the body posts the generic error message.
                    okhttp3.Response response = OkHttpCustomUtil.getInstance().newCall(request).execute();
                    final String result = response.body().string();
                    //此处需要注意，推流地址调用失败时，返回格式会变化，此时errorMsg底下content对象中的result优先于第一个result

                    if (result.contains("errorMsg") && result.contains("content")) {
                        // This branch calls postCallback straight from the worker thread, passing
                        // the raw content field as the error text.
                        postCallback(null, JsonUtils.getStringFromJSON(result, "content"));
                        return;
                    }

                    // Parsing happens off the main thread; only the callback work is posted to
                    // handler.
                    final KuaiShouLiveResult kuaiShouLiveResult =
                            JsonUtils.fromJson(result, KuaiShouLiveResult.class);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On success the result object itself goes to the callback, with no
                            // error text.
                            if (kuaiShouLiveResult.isSuccess()) {
                                // save liveStreamName, it is needed to stop the push
                                SharedPreferenceUtil.putString(mContext,
                                        KUAISHOU_LIVENAME,
                                        kuaiShouLiveResult.getContent().getLiveStreamName());
                                postCallback(kuaiShouLiveResult, null);
                            } else {
                                // Each known result code gets its own fixed message with a null
                                // result; any code not listed gets the generic message.
                                if (kuaiShouLiveResult.getResult() == 400003) {
                                    postCallback(null, "快手服务器错误,请稍后重试!");
                                } else if (kuaiShouLiveResult.getResult() == 400006) {
                                    postCallback(null, "没有直播权限,请前往快手APP进行实名认证再重新开播!");
                                } else if (kuaiShouLiveResult.getResult() == 400014) {
                                    postCallback(null, "封面图片非法，请重新选择");
                                } else if (kuaiShouLiveResult.getResult() == 200102) {
                                    postCallback(null, "授权失败,请返回直播平台重新授权!");
                                } else if (kuaiShouLiveResult.getResult() == 400020) {
                                    // For this code the verify error code splits the case: 0 sends
                                    // the result together with a message, so the callback gets
                                    // both non-null, and any other value sends only a message.
                                    int errorCode = kuaiShouLiveResult.getContent().getVerifyErrorCode();
                                    if (errorCode == 0) {
                                        postCallback(kuaiShouLiveResult,
                                                "需要人脸验证,请前往快手APP/快手极速版APP进行人脸验证," +
                                                        "再重新开播！");
                                    } else {
                                        postCallback(null, "操作频繁,请稍后重试!");
                                    }
                                }else{
                                    postCallback(null, "未知错误!");
                                }
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            postCallback(null, "未知错误!");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * douyin live auth
     */
    public void authDouyin(Activity activity) {
        // Only records the platform and signals onAuthStart; this method leads to no finish call.
        type = TYPE_DY;

        if (mAuthCallback != null) {
            mAuthCallback.onAuthStart();
        }
    }

    //handle live push stream address callback
    private void postCallback(IResult result, String error) {
        // Shared delivery for Kuaishou and YouTube push results; result and error can both be
        // non-null, as in the Kuaishou 400020 case with verify code 0.
        if (mStreamUrlCallback != null) {
            mStreamUrlCallback.onRequestCallback(result, error);
        }
    }

    /**
     * youtube push url
     */
    public void requestYoutubeLiveStreamUrl() {
        // MakeRequestTask's constructor reads the last signed-in Google account, so authGoogle
        // must have completed first; the result arrives through postCallback.
        new MakeRequestTask().execute();
    }

    /**
     * Filled with a broadcast id and a target status, e.g. id b1 and complete give
     * …&id=b1&broadcastStatus=complete.
     */
    public static final String TRANSITION = "https://youtube.googleapis.com/youtube/v3/liveBroadcasts/transition?part=status&id=%s&broadcastStatus=%s";

    /**
     * youtube stop live
     */
    public void youtubeStop(String broadcastsId) {
        // The token is read at call time and captured by getHeaders, so a missing preference sends
        // the header "Bearer null".
        String token = SharedPreferenceUtil.getString(mContext, LiveStreamHelper.YOUTUBE_TOKEN, null);
        // Success and error are both ignored, so callers get no confirmation; the request is
        // dispatched only while mRequestQueue has not been stopped by release.
        JsonObjectRequest youtubeJsonRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                String.format(TRANSITION, broadcastsId, "complete"), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //do nothing
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };
        mRequestQueue.add(youtubeJsonRequest);
    }

    /**
     * RequestToken joins these with spaces behind an "oauth2:" prefix to form the GoogleAuthUtil
     * scope string.
     */
    private static final String[] GOOGLE_SCOPES = new String[]{
            "https://www.googleapis.com/auth/youtube.upload"
    };


    /**
     * objectType 1 lists the user's pages under their user id, 2 lists the user's groups, and any
     * other value leaves the graph path null; every case uses the current Facebook access token.
     */
    public void requestFacebookPagesAndGroup(int objectType, final FaceBookCallBack facebookCallBack){
        String object = null;
        if(objectType == 1){
            object =  String.format("/%s/accounts", AccessToken.getCurrentAccessToken().getUserId());

        }else if(objectType == 2){
            object = "/me/groups";
        }
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                object,
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // A null body, a missing data array or a bad entry ends without calling
                        // facebookCallBack; an empty array reports a null list with false.
                        org.json.JSONObject object = response.getJSONObject();
                        if(object != null){
                            try {
                                JSONArray array = object.getJSONArray("data");
                                if(array != null && array.length() > 0){
                                    List<FacebookPageGroup> pages = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        org.json.JSONObject pageObject = array.getJSONObject(i);
                                        String title = pageObject.getString("name");
                                        String id = pageObject.getString("id");
                                        FacebookPageGroup group = new FacebookPageGroup(id, title);
                                        // Entries without access_token leave the field unset; a
                                        // page's token can be passed to
                                        // requestFacebookLiveStreamUrl.
                                        if(pageObject.has("access_token")){
                                            group.access_token = pageObject.getString("access_token");
                                        }
                                        pages.add(group);
                                        LogUtils.d(String.format("page (name=%s,id=%s)\n",title,id));
                                    }
                                    facebookCallBack.onCompleted(pages,true);
                                }else{
                                    LogUtils.d("page no page");
                                    facebookCallBack.onCompleted(null,false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
        });
        request.executeAsync();
    }

    /**
     * pageId is the graph node the live video is created under; the live video starts at once with
     * everyone privacy, and title fills both title and description.
     */
    public void requestFacebookLiveStreamUrl(final String accessToken, final String pageId) {
        Map<String,String> params = new HashMap<>();
        params.put("privacy", "{value:'EVERYONE'}");
        params.put("status", "LIVE_NOW");
        params.put("title", title);
        params.put("description", title);

        params.put("access_token", accessToken);
        // The token travels inside the posted JSON body, and the request's own AccessToken
        // argument is null.
        org.json.JSONObject jsonObject = new org.json.JSONObject(params);

        GraphRequest request = GraphRequest.newPostRequest( null, String.format("/%s/live_videos", pageId),
                jsonObject, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        LogUtils.d("facebook response..."+response.getRawResponse());
                        FacebookRequestError error = response.getError();
                        // A Graph error is forwarded as the message; a response missing id,
                        // stream_url or permalink_url throws JSONException and the callback is not
                        // called.
                        if(error != null){
                            mStreamUrlCallback.onRequestCallback(null,error.getErrorMessage());
                        }else{
                            org.json.JSONObject object = response.getJSONObject();
                            try {
                                String id = object.getString("id");
                                String stream_url = object.getString("stream_url");
                                FaceBookLive live = new FaceBookLive(id, stream_url);
                                String permalink_url = object.getString("permalink_url");
                                // permalink_url is prefixed with the site origin to form the watch
                                // URL.
                                live.setWatchUrl("https://www.facebook.com"+permalink_url);
                                mStreamUrlCallback.onRequestCallback(live,null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
        Bundle bundle = new Bundle();
        // fields makes the response include the values read above; secure_stream_url and
        // embed_html are requested too but not read here.
        bundle.putString("fields", "id,stream_url,secure_stream_url,permalink_url,embed_html");
        request.setParameters(bundle);
        request.executeAsync();
    }

    /**
     * facebook stop live
     */
    public void facebookStop(String liveId) {
        // Posts end_live_video to the live video node with the current token; the response is
        // ignored.
        GraphRequest request = null;
        try {
            request = GraphRequest.newPostRequest(AccessToken.getCurrentAccessToken(), "/" + liveId,
                    new JSONObject("{\"end_live_video\":\"true\"}\""), new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.executeAsync();
    }

    private static final String URL_KS_STOP = "https://open.kuaishou.com/openapi/kwaiUser/live/stopPush";

    /**
     * kuaishou stop live
     */
    public void kuaishouStop() {

        // Sends the stored token and stream name, with empty strings when absent; success removes
        // the stream name, while an error leaves it stored.
        new SNetWorkRequest<KuaiShouLiveStop>(new SNetListener<KuaiShouLiveStop>() {
            @Override
            public void onResponse(KuaiShouLiveStop response) {
                SharedPreferenceUtil.remove(mContext,KUAISHOU_LIVENAME);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        })
                .url(URL_KS_STOP)
                .addParam("app_id", KUAISHOU_KEY)
                .addParam("access_token", SharedPreferenceUtil.getString(mContext, KUAISHOU_TOKEN, ""))
                .addParam("liveStreamName", SharedPreferenceUtil.getString(mContext, KUAISHOU_LIVENAME, ""))
                .post()
                .send();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // ShareSDK success reports the token from the platform database; error and cancel below
        // both report null.
        PlatformDb platformDb = platform.getDb();
        if (mAuthCallback != null)
            mAuthCallback.onAuthFinish(platformDb.getToken());
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (mAuthCallback != null)
            mAuthCallback.onAuthFinish(null);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (mAuthCallback != null)
            mAuthCallback.onAuthFinish(null);
    }

    /**
     * The hosting activity must forward its results here; both the Google sign-in and the Facebook
     * CallbackManager depend on it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GOOGLE_AUTH_RESULT_CODE) {
            // getResult throws ApiException on failure, which goes to onAuthError rather than
            // onAuthFinish; an account without an Account object produces no callback at all.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null && account.getAccount() != null) {
                    // The display name is saved under YOUTUBE_TOKEN and passed to onAuthFinish as
                    // the secret.
                    String mEmail = account.getDisplayName();
                    LogUtils.e("google account " + mEmail);
                    SharedPreferenceUtil.putString(mContext, YOUTUBE_TOKEN, mEmail);
                    if (mAuthCallback != null)
                        mAuthCallback.onAuthFinish(mEmail);
                }
            } catch (ApiException e) {
                LogUtils.e("signInResult:failed code=" + e.getStatusCode());
                if (mAuthCallback != null)
                    mAuthCallback.onAuthError(e.getMessage());
            }

        }else if(requestCode == 64206){
            // facebook login request code
            if(callbackManager != null){
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The connection callbacks only print to standard output.
        System.out.println("===onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        System.out.println("===onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        System.out.println("===onConnectionFailed:" + connectionResult);
    }

    /**
     * Fetches an OAuth token for the given account off the main thread, stores it under
     * YOUTUBE_TOKEN and reports it, or null on any failure, to its own callback on the UI thread.
     */
    private static class RequestToken extends AsyncTask<Void, Void, String> {
        private final Context context;
        private final Account mAccount;
        private final AuthCallback callback;

        public RequestToken(Context context, Account account, AuthCallback callback) {
            this.context = context;
            mAccount = account;
            this.callback = callback;

        }

        @Override
        protected String doInBackground(Void... params) {
            // Forms "oauth2:" followed by the space-joined scopes, which with the single scope
            // above is just the prefix plus that scope.
            String accountScope = "oauth2:" + TextUtils.join(" ", GOOGLE_SCOPES);
            try {
                String token = GoogleAuthUtil.getToken(context, mAccount, accountScope);
                SharedPreferenceUtil.putString(context, YOUTUBE_TOKEN, token);
                return token;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (callback != null) callback.onAuthFinish(s);
        }
    }

    public void setAuthCallback(AuthCallback authCallback) {
        // Replaces the callback for any flow already running, since every call site reads the
        // field when it fires.
        mAuthCallback = authCallback;
    }

    public void setRequestPushStreamUrlCallback(RequestPushStreamUrlCallback streamUrlCallback) {
        mStreamUrlCallback = streamUrlCallback;
    }

    public void requestDYPushUrl() {

    }

    /**
     * hasPageOrGroup is true only together with a non-empty list; false comes with a null list.
     */
    public interface FaceBookCallBack{
        void onCompleted(List<FacebookPageGroup> list,boolean hasPageOrGroup);
    }

    /**
     * secret carries a platform token, a Google display name, or null on failure or cancel.
     */
    public interface AuthCallback {
        void onAuthStart();

        void onAuthFinish(String secret);

        void onAuthError(String msg);
    }

    /**
     * result and error may both be set; a null result with an error string means failure.
     */
    public interface RequestPushStreamUrlCallback {
        void onRequestCallback(IResult result, String error);
    }

    /**
     * Non-static so it can read and write the helper's title, mBroadcastsId and youtubeWatchUrl
     * and deliver through postCallback.
     */
    private class MakeRequestTask extends AsyncTask<Void, Void, YoutubeUrlResult> {
        private com.google.api.services.youtube.YouTube mService = null;

        MakeRequestTask() {
            NetHttpTransport transport = new NetHttpTransport();
            JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            // getLastSignedInAccount gives null before any sign-in, and the getAccount call below
            // would then throw on the calling thread.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mContext);
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                    mContext, Collections.singleton("https://www.googleapis.com/auth/youtube.force-ssl"));
            credential.setSelectedAccount(account.getAccount());
            mService = new com.google.api.services.youtube.YouTube.Builder(
                    transport, jsonFactory, credential)
                    .setApplicationName("Example Live App")
                    .build();
        }

        @Override
        protected YoutubeUrlResult doInBackground(Void... params) {
            try {
                return getDataFromApi();
            } catch (Exception e) {
                // Any exception cancels the task, so onCancelled reports onAuthError and
                // onPostExecute does not run.
                cancel(true);
                return null;
            }
        }

        /**
         * Creates a live broadcast and a live stream, binds them and builds the push url.
         *
         * @return the push url result, or null when nothing was created.
         * @throws IOException
         */
        private YoutubeUrlResult getDataFromApi() throws IOException {
            // The default is written back to the shared title field, so later calls see "live"
            // too.
            if (title == null || title.isEmpty()) {
                title = "live";
            }
            LiveBroadcast broadcast = new LiveBroadcast();
            LiveBroadcastStatus status = new LiveBroadcastStatus();
            status.setPrivacyStatus("public");
            broadcast.setStatus(status);
            // The broadcast is scheduled to start at the current time.
            DateTime startTime = new DateTime(new Date());
            LiveBroadcastSnippet snippet = new LiveBroadcastSnippet();
            snippet.setScheduledStartTime(startTime);
            snippet.setTitle(title);
            broadcast.setSnippet(snippet);
            broadcast.setKind("youtube#liveBroadcast");
            try {
                // Asking for contentDetails makes the returned broadcast carry the monitor-stream
                // embed HTML parsed below.
                LiveBroadcast liveBroadcast = mService
                        .liveBroadcasts()
                        .insert(java.util.Arrays.asList("snippet", "status", "contentDetails"), broadcast)
                        .execute();
                if (liveBroadcast != null) {
                    try {
                        org.jsoup.nodes.Document youtubeParseUrl = Jsoup.parse(liveBroadcast.getContentDetails().getMonitorStream().getEmbedHtml());
                        Elements iframeElements = youtubeParseUrl.getElementsByTag("iframe");
                        // getAllElements includes the iframe itself, so the loop keeps the src of
                        // the last element visited; with no child elements that is the iframe's
                        // own src.
                        for (Element e : iframeElements.get(0).getAllElements()) {
                            youtubeWatchUrl = e.attr("src");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Broadcast creation, stream creation with 720p, 30fps RTMP settings, then
                    // binding must come in this order, since bind needs both ids.
                    mBroadcastsId = liveBroadcast.getId();
                    LiveStream stream = new LiveStream();
                    CdnSettings cdnSettings = new CdnSettings();
                    cdnSettings.setResolution("720p");
                    cdnSettings.setFrameRate("30fps");
                    cdnSettings.setIngestionType("rtmp");
                    stream.setCdn(cdnSettings);
                    stream.setId(liveBroadcast.getId());
                    stream.setKind("youtube#liveStream");
                    LiveStreamSnippet liveStreamSnippet = new LiveStreamSnippet();
                    liveStreamSnippet.setTitle(title);
                    stream.setSnippet(liveStreamSnippet);
                    LiveStream returnedStream = mService.liveStreams().insert(java.util.Arrays.asList("cdn", "snippet"), stream).execute();
                    if (returnedStream != null) {
                        mService.liveBroadcasts()
                                .bind(liveBroadcast.getId(), Collections.singletonList("id"))
                                .setStreamId(returnedStream.getId())
                                .execute();
                        // The push URL joins ingestion address and stream name with a slash, e.g.
                        // address A and name K give A/K.
                        String url = returnedStream.getCdn().getIngestionInfo().getIngestionAddress() + "/" + returnedStream.getCdn().getIngestionInfo().getStreamName();
                        YoutubeUrlResult result = new YoutubeUrlResult(returnedStream.getId(),
                                mBroadcastsId,
                                url,
                                youtubeWatchUrl, "");
                        return result;
                    }
                }
            } catch (Exception e) {
                // API errors become a result with empty ids and the server message in the last
                // argument; any other exception type, or an error with no content, falls through
                // to null.
                if (e instanceof GoogleJsonResponseException) { //throws GoogleJsonResponseException
                    GoogleJsonResponseException googleJsonResponseException =
                            (GoogleJsonResponseException) e;
                    String errorContent = googleJsonResponseException.getContent();
                    if (errorContent != null) {
                        String userFriendlyMsg = GsonUtils.getStringFromJSON(errorContent, "message");
                        return new YoutubeUrlResult("", "", "",
                                "", userFriendlyMsg);
                    }
                } else if (e instanceof UserRecoverableAuthIOException) { //throws UserRecoverableAuthIOException
                    return new YoutubeUrlResult("", "", "",
                            "", e.getMessage());
                }
            }
            // Reached when the broadcast or stream insert returned null or an unmapped error
            // occurred; onPostExecute then delivers nothing.
            return null;

        }

        @Override
        protected void onPreExecute() {
            // onAuthStart here signals that stream creation has begun.
            if (mAuthCallback != null) {
                mAuthCallback.onAuthStart();
            }
        }

        @Override
        protected void onPostExecute(YoutubeUrlResult output) {
            // A null output is dropped silently; error results built above still arrive as a
            // result carrying the message, with null as the error argument.
            if (output != null) {
                postCallback(output, null);
            }
        }

        @Override
        protected void onCancelled() {
            // Reached when doInBackground cancels the task after an exception.
            if (mAuthCallback != null) {
                mAuthCallback.onAuthError("Request cancelled.");
            }
        }

    }
}
