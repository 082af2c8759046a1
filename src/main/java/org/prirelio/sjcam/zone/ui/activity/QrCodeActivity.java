/*
 * Shows a QR code built from a live-stream model's text and tracks that stream until it goes live
 * or is stopped. For a first type-3 (YouTube) start, a main-thread Handler runs a polling state
 * machine. LIVESTATUS checks the ingest stream, TESTING and LIVE ask the YouTube Data API to move
 * the broadcast to testing and then to live, SUCCESS ends polling, and TIME counts down a deadline
 * after which the broadcast and stream are deleted. Each API call runs in a static AsyncTask that
 * reports back through the protected step methods, which re-arm or clear Handler messages. For
 * type 5 a Timer polls a remote status endpoint through Volley every five seconds while the screen
 * is visible.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.LiveBroadcast;
import com.google.api.services.youtube.model.LiveBroadcastListResponse;
import com.google.api.services.youtube.model.LiveStream;
import com.google.api.services.youtube.model.LiveStreamListResponse;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.model.LiveStreamModel;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.fragment.home.LivePlatFormFragment;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class QrCodeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, View.OnClickListener {

    /**
     * Intent extra keys; EX_LIVE_STREAM_MODEL is also the shared-preferences key for the JSON copy
     * of the model, which is removed whenever the stream ends, is stopped or is deleted.
     */
    private static final String EX_FIRST = "first";
    private static final String EX_LIVE_STREAM_MODEL = "live_stream_model";
    ImageView mQrCodeIv;
    TextView mTv_save_tips;
    TextView mTvTips;
    TextView mTv_stop;
    TextView mTv_watch;
    TextView mTvTime;

    /**
     * Set on a worker thread by createQrCode and read by saveScreenQr; it stays null when the QR
     * text is empty or encoding fails.
     */
    private Bitmap mBitmap;

    private LiveStreamModel mLiveStreamModel;
    /**
     * Stream and broadcast ids from the model; both go to the YouTube tasks and, together with
     * mToken, decide whether leaving asks for confirmation.
     */
    private String mId;
    private String mBroadcastId;
    /**
     * Only loaded in the first type-3 start, so in every other path it is null and finishCallback
     * and onBackPressed skip the dialog.
     */
    private String mToken;
    private String mWatchUrl;
    /**
     * Type-5 polling timer; recreated in each onResume and cancelled in onStop or when the remote
     * status reports an end or an error.
     */
    private Timer mTimer;
    private RequestQueue mRequestQueue = null;
    /**
     * Handler message codes: LIVESTATUS polls the ingest stream, TESTING and LIVE retry broadcast
     * transitions, SUCCESS ends all polling, TIME ticks the countdown once a second.
     */
    private static final int LIVESTATUS = 1;
    private static final int TESTING = 2;
    private static final int LIVE = 3;
    private static final int SUCCESS = 4;
    private static final int TIME = 5;
    /**
     * Retry interval shared by every YouTube status step.
     */
    private static final long delayMillis = 5000;
    /**
     * Set once the broadcast reports liveStarting; after that LIVE and TESTING stop re-arming and
     * back navigation no longer asks for confirmation.
     */
    private boolean isYoutubeSuccess = false;
    /**
     * Set when the broadcast reaches testStarting, which stops further testing transitions.
     */
    private boolean testStarting = false;
    /**
     * Countdown in seconds, lowered by each TIME message; starting at 240 with one tick per
     * second, the deadline falls about four minutes after onCreate.
     */
    private int time = 240;
    /**
     * Shared by all YouTube tasks; each task still builds its own credential and client on every
     * run.
     */
    private static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();
    private static final JsonFactory JSON_FACTORY = JacksonFactory.getDefaultInstance();

    /**
     * Saves the model as JSON under the same key as the extra, then starts the screen with the
     * model as a Parcelable; first selects the YouTube polling flow in onCreate.
     */
    public static void open(Context context, LiveStreamModel liveStreamModel, boolean first) {
        SharedPreferenceUtil.putString(context, EX_LIVE_STREAM_MODEL, new Gson().toJson(liveStreamModel));
        Intent intent = new Intent(context, QrCodeActivity.class);
        intent.putExtra(EX_LIVE_STREAM_MODEL, liveStreamModel);
        intent.putExtra(EX_FIRST, first);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_qrcode);
        mQrCodeIv = (ImageView) findViewById(R.id.qr_code_iv);
        mTv_save_tips = (TextView) findViewById(R.id.tv_save_tips);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mTv_stop = (TextView) findViewById(R.id.tv_stop);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTv_watch = (TextView) findViewById(R.id.tv_watch);
        mTv_stop.setOnClickListener(this);
        mTv_watch.setOnClickListener(this);
        setToolbarTitle(getResources().getString(R.string.live_code_title));
        // Event 337 is posted here and again in finish, so listeners see both the opening and the
        // closing of this screen.
        EventBusUtils.post(new MFEvent(337, null));
        Intent intent = getIntent();
        mLiveStreamModel = intent.getParcelableExtra(EX_LIVE_STREAM_MODEL);
        // QR encoding runs on its own thread and does not need the ids read below.
        createQrCode(mLiveStreamModel.getQrCodeText());
        mId = mLiveStreamModel.getStreamId();
        mBroadcastId = mLiveStreamModel.getBroadcastId();
        mWatchUrl = mLiveStreamModel.getWatchUrl();
        // The watch button only appears when the model carries a watch URL, so onClick never
        // parses an empty one.
        mTv_watch.setVisibility(TextUtils.isEmpty(mWatchUrl) ? View.GONE : View.VISIBLE);
        boolean first = intent.getBooleanExtra(EX_FIRST, false);
        mRequestQueue = Volley.newRequestQueue(this);
        // Only a type-3 model opened with first set starts the YouTube flow: the stop button stays
        // hidden until SUCCESS shows it, the first stream check fires after delayMillis and the
        // countdown starts one second in.
        if (mLiveStreamModel.getType() == 3 && first) {
            mTv_stop.setVisibility(View.GONE);
            mToken = SharedPreferenceUtil.getString(this, "youtube_token", null);
            mHandler.sendEmptyMessageDelayed(LIVESTATUS, delayMillis);
            mTvTips.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(TIME, 1000);

        } else {
            mTv_stop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
        // Any earlier timer is cancelled before a new one is made, so returning to the screen
        // never leaves two pollers; the first poll runs at once, then every 5000 ms.
        if (mLiveStreamModel.getType() == 5) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    requestKuaiShouStatus();
                }
            }, 0, 5000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses type-5 polling while the screen is not visible; onResume starts it again.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Volley queue created in onCreate.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    /**
     * Encodes text into a 500 by 500 bitmap on a new thread and posts it to the ImageView on the
     * UI thread; empty or null text leaves both the view and mBitmap unchanged.
     */
    private void createQrCode(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                mBitmap = createQRCode(text, 500);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mQrCodeIv.setImageBitmap(mBitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * 测试中
     */
    protected void testStarting() {
        // Called when the broadcast reports testStarting: pending stream checks and testing
        // retries are dropped and the first live transition is queued delayMillis later.
        if (mHandler != null) {
            mHandler.removeMessages(LIVESTATUS);
            mHandler.removeMessages(TESTING);
        }
        testStarting = true;
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(LIVE, delayMillis);
        }
    }

    /**
     * 直播已开始
     */
    protected void liveStarting() {
        // The flag is set before SUCCESS is sent, so any LIVE or TESTING message already queued
        // sees it and stops.
        isYoutubeSuccess = true;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(SUCCESS);
        }
    }

    /**
     * 正在测试中
     */
    protected void testing() {
        // Re-arms the testing transition only while testStarting is false; once testing has begun,
        // no TESTING message is queued again.
        if (!testStarting) {
            testStarting = false;
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(TESTING, delayMillis);
            }
        }
    }

    /**
     * 直播状态中
     */
    protected void live() {
        // Called after a failed or unrecognised live transition; once isYoutubeSuccess is set the
        // chain ends here without a new message.
        if (!isYoutubeSuccess) {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(LIVE, delayMillis);
            }
        }
    }

    /**
     * 推流地址不活跃
     */
    protected void liveStreamStatus() {
        // Removing before sending keeps at most one stream check pending, so repeated calls never
        // stack; Handler sends are allowed from a task's worker thread as well.
        if (mHandler != null) {
            mHandler.removeMessages(LIVESTATUS);
            mHandler.sendEmptyMessageDelayed(LIVESTATUS, delayMillis);
        }
    }

    /**
     * 相机推流中
     */
    protected void cameraPushing() {
        // Stream polling stops once the camera is sending; the testing transition started
        // alongside takes over from here.
        if (mHandler != null) {
            mHandler.removeMessages(LIVESTATUS);
        }
        mTvTips.setText(R.string.the_camera_is_pushing);
    }

    /**
     * Checks the broadcast lifecycle after a failed testing transition; the result is routed to
     * testStarting, liveStarting or testing.
     */
    private void getYoutubeLiveBroadcastsStatus() {
        LogUtils.d("youtube live broadcasts status request");
        new GetBroadcastsStatusTask(this, mBroadcastId).execute();
    }

    /**
     * Run for each LIVESTATUS message.
     */
    private void getYoutubeLiveStatus() {
        LogUtils.d("youtube live streams status request");
        new GetLiveStreamStatusTask(this, mId).execute();
    }

    /**
     * broadcastStatus is the target state of the transition call, testing or live in this class.
     */
    private void transitionBroadcasts(String broadcastStatus) {
        new TransitionBroadcastsTask(this, mBroadcastId, broadcastStatus).execute();
    }

    /**
     * Requests the complete transition; used by the stop button for type 3.
     */
    private void youtubeStop() {
        new YoutubeStopTask(this, mBroadcastId).execute();
    }

    /**
     * Runs on the main looper, so its cases may touch views directly. It returns early once finish
     * has cleared the field, since the cases below call mHandler directly.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mHandler == null) {
                return;
            }
            switch (msg.what) {
                case LIVESTATUS:
                    getYoutubeLiveStatus();
                    break;
                case TESTING:
                    // Skips the testing transition when testing has begun or the broadcast is
                    // live, and clears any other queued TESTING.
                    if (testStarting || isYoutubeSuccess) {
                        mHandler.removeMessages(TESTING);
                    } else {
                        transitionBroadcasts("testing");
                    }
                    break;
                case LIVE:
                    // Once live, remaining LIVE messages are dropped instead of sending another
                    // transition.
                    if (isYoutubeSuccess) {
                        mHandler.removeMessages(LIVE);
                    } else {
                        transitionBroadcasts("live");
                    }
                    break;
                case SUCCESS:
                    // Clears every pending step including the countdown, so the deadline can no
                    // longer delete a broadcast that is already live.
                    mHandler.removeMessages(LIVESTATUS);
                    mHandler.removeMessages(TESTING);
                    mHandler.removeMessages(LIVE);
                    mHandler.removeMessages(TIME);
                    isYoutubeSuccess = true;
                    mTvTips.setText(R.string.live_broadcast);
                    mTvTime.setVisibility(View.GONE);
                    mTv_stop.setVisibility(View.VISIBLE);
                    break;
                case TIME:
                    // Example: after the first tick time is 239 and shown; the 240th tick brings
                    // it to 0, drops the status checks and deletes the broadcast and stream.
                    time--;
                    if (time == 0) {
                        mHandler.removeMessages(LIVESTATUS);
                        mHandler.removeMessages(TESTING);
                        mHandler.removeMessages(LIVE);
                        mTvTime.setVisibility(View.GONE);
                        mTvTips.setText(R.string.create_live_broadcast_failed);
                        // delete shows a progress dialog, and the screen closes once
                        // YoutubeDeleteTask completes.
                        delete();
                    } else {
                        mTvTime.setText(String.valueOf(time));
                        mHandler.sendEmptyMessageDelayed(TIME, 1000);
                    }
                    break;
                default:
            }
        }
    };

    /**
     * Polls the live status of the account stored in preferences. It runs on the Timer thread but
     * only enqueues the request; Volley delivers the listeners on the main thread, so views may be
     * changed there.
     */
    public void requestKuaiShouStatus() {
        // Missing preferences give empty strings, so the URL is still built and the remote reply
        // decides what happens.
        String token = SharedPreferenceUtil.getString(this, "kuaishou_token", "");
        String name = SharedPreferenceUtil.getString(this, "kuaishou_name", "");
        String LiveUrl = "https://open.kuaishou.com/openapi/kwaiUser/live/status/" + name + "?access_token=" + token + "&app_id=YOUR_KUAISHOU_APP_ID";
        LogUtils.d("kuaishou live status request");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, LiveUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("kuaishou live status success=" + response);
                try {
                    // result 0 means content.status is read; any other result ends the screen the
                    // same way as LIVE_END, with a different toast.
                    int result = response.getInt("result");
                    if (result == 0) {
                        JSONObject object = response.getJSONObject("content");
                        String status = object.getString("status");
                        // Status values other than these three leave the screen unchanged until
                        // the next poll.
                        if ("LIVING".equals(status)) {
                            mTvTips.setVisibility(View.VISIBLE);
                            mTvTips.setText(getText(R.string.live_broadcast));
                        } else if ("LIVE_NOT_START".equals(status)) {
                            mTvTips.setVisibility(View.VISIBLE);
                            mTvTips.setText(getText(R.string.waiting_for_the_camera_to_push));
                        } else if ("LIVE_END".equals(status)) {
                            // Cancelling first stops further polls; both preference keys are
                            // removed before the platform list opens and this screen finishes.
                            mTimer.cancel();
                            SharedPreferenceUtil.remove(QrCodeActivity.this, EX_LIVE_STREAM_MODEL);
                            SharedPreferenceUtil.remove(QrCodeActivity.this, "kuaishou_name");
                            ToastUtils.showShort(QrCodeActivity.this, "直播已结束!");
                            UIUtils.startActivity(QrCodeActivity.this, LivePlatFormFragment.class);
                            QrCodeActivity.this.finish();
                        }
                    }else {
                        mTimer.cancel();
                        SharedPreferenceUtil.remove(QrCodeActivity.this, EX_LIVE_STREAM_MODEL);
                        SharedPreferenceUtil.remove(QrCodeActivity.this, "kuaishou_name");
                        ToastUtils.showShort(QrCodeActivity.this, "直播状态异常!");
                        UIUtils.startActivity(QrCodeActivity.this, LivePlatFormFragment.class);
                        QrCodeActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the next timer tick retries.
                LogUtils.d("kuaishou live status error=" + error);
            }
        });
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Reads the ingest stream's status. Each task holds the activity through a WeakReference, so a
     * pending request does not keep a closed screen in memory, and returns early once it has been
     * collected.
     */
    private static class GetLiveStreamStatusTask extends AsyncTask<String, Void, String> {
        private final WeakReference<QrCodeActivity> mActivityRef;
        private final String streamId;

        public GetLiveStreamStatusTask(QrCodeActivity activity, String streamId) {
            mActivityRef = new WeakReference<>(activity);
            this.streamId = streamId;
        }

        @Override
        protected String doInBackground(String... params) {
            QrCodeActivity activity = mActivityRef.get();
            if (activity == null) {
                return null;
            }
            Context applicationContext = activity.getApplicationContext();
            // Builds a credential for the last signed-in Google account with the YouTube force-ssl
            // scope before the call.
            GoogleAccountCredential credential =
                    GoogleAccountCredential.usingOAuth2(applicationContext, Collections.singleton("https://www.googleapis.com/auth/youtube.force-ssl"));
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(applicationContext);
            credential.setSelectedAccount(account.getAccount());
            YouTube youtube = new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential)
                    .setApplicationName("SJCAM Zone")
                    .build();
            try {
                LiveStreamListResponse response = youtube.liveStreams()
                        .list(Collections.singletonList("status"))
                        .setId(Collections.singletonList(streamId))
                        .execute();

                List<LiveStream> items = response.getItems();
                // Only the first item is read, since the list is filtered to one id; an empty list
                // or an IOException re-arms the stream check through the Handler from the worker
                // thread.
                if (items.size() > 0) {
                    return items.get(0).getStatus().getStreamStatus();
                } else {
                    activity.liveStreamStatus();
                }
            } catch (IOException e) {
                e.printStackTrace();
                activity.liveStreamStatus();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String streamStatus) {
            super.onPostExecute(streamStatus);
            QrCodeActivity activity = mActivityRef.get();
            if (activity == null) {
                return;
            }
            // active means the camera's stream has reached the server: the broadcast is moved to
            // testing and stream polling stops. Any other status, null included, schedules another
            // check after delayMillis.
            if (TextUtils.equals("active", streamStatus)) {
                activity.transitionBroadcasts("testing");
                activity.cameraPushing();
            } else {
                activity.liveStreamStatus();
            }
        }
    }

    /**
     * Reads the broadcast's lifecycle status; used when a testing transition has failed.
     */
    private static class GetBroadcastsStatusTask extends AsyncTask<String, Void, String> {
        private final WeakReference<QrCodeActivity> mActivityRef;
        private final String broadcastId;

        public GetBroadcastsStatusTask(QrCodeActivity activity, String broadcastId) {
            mActivityRef = new WeakReference<>(activity);
            this.broadcastId = broadcastId;
        }

        @Override
        protected String doInBackground(String... params) {
            QrCodeActivity activity = mActivityRef.get();
            if (activity == null) {
                return null;
            }
            Context applicationContext = activity.getApplicationContext();
            GoogleAccountCredential credential =
                    GoogleAccountCredential.usingOAuth2(applicationContext, Collections.singleton("https://www.googleapis.com/auth/youtube.force-ssl"));
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(applicationContext);
            credential.setSelectedAccount(account.getAccount());
            YouTube youtube = new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential)
                    .setApplicationName("SJCAM Zone")
                    .build();
            try {
                LiveBroadcastListResponse broadcastListResponse = youtube.liveBroadcasts()
                        .list(Collections.singletonList("status"))
                        .setId(Collections.singletonList(broadcastId))
                        .execute();
                List<LiveBroadcast> items = broadcastListResponse.getItems();
                if (items == null || items.isEmpty()) {
                    activity.testing();
                    return null;
                }
                return items.get(0).getStatus().getLifeCycleStatus();
            } catch (IOException e) {
                e.printStackTrace();
                activity.testing();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            QrCodeActivity activity = mActivityRef.get();
            // A null status after a failed request or an empty list is ignored, since
            // doInBackground has already called testing().
            if (activity == null || status == null) {
                return;
            }
            // Any other status than testStarting or liveStarting leads to testing(). That retries
            // the "testing" transition unless testing has already begun.
            if (TextUtils.equals("testStarting", status)) {
                activity.testStarting();
            } else if (TextUtils.equals("liveStarting", status)) {
                activity.liveStarting();
            } else {
                activity.testing();
            }
        }
    }

    /**
     * Deletes the broadcast and its stream when the countdown expires or the user confirms
     * leaving.
     */
    private static class YoutubeDeleteTask extends AsyncTask<String, Void, Void> {
        private final WeakReference<QrCodeActivity> mActivityRef;
        private final String broadcastId;
        private final String streamId;

        public YoutubeDeleteTask(QrCodeActivity activity, String broadcastId, String streamId) {
            mActivityRef = new WeakReference<>(activity);
            this.broadcastId = broadcastId;
            this.streamId = streamId;
        }

        @Override
        protected Void doInBackground(String... params) {
            QrCodeActivity activity = mActivityRef.get();
            if (activity == null) {
                return null;
            }
            Context applicationContext = activity.getApplicationContext();
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(applicationContext, Collections.singleton("https://www.googleapis.com/auth/youtube.force-ssl"));
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(applicationContext);
            credential.setSelectedAccount(account.getAccount());
            YouTube youtube = new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential).setApplicationName("SJCAM Zone").build();
            try {
                // The three calls run in order; an IOException in any of them skips the rest and
                // is only printed, and onPostExecute still closes the screen.
                youtube.liveBroadcasts().bind(broadcastId, Collections.singletonList("id")).execute();
                youtube.liveBroadcasts().delete(broadcastId).execute();
                youtube.liveStreams().delete(streamId).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Closes the screen whether or not the deletions succeeded.
            if (mActivityRef.get() == null) {
                return;
            }
            mActivityRef.get().dismissDeleteDialog();
        }
    }

    /**
     * Called from YoutubeDeleteTask; finish also clears the Handler.
     */
    protected void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        finish();
    }

    /**
     * Non-cancelable progress dialog, kept in a field so the delete task can dismiss it.
     */
    private ProgressDialog deleteDialog;

    /**
     * The preference copy is removed first, so the saved model is gone even when the API deletes
     * fail.
     */
    private void delete() {
        SharedPreferenceUtil.remove(this, EX_LIVE_STREAM_MODEL);
        deleteDialog = new ProgressDialog(this);
        deleteDialog.setMessage(getString(R.string.deleting_live_stream));
        deleteDialog.setCancelable(false);
        deleteDialog.show();
        new YoutubeDeleteTask(this, mBroadcastId, mId).execute();
    }

    /**
     * Asks YouTube to move the broadcast to broadcastStatus and passes the returned lifecycle
     * status to the activity's step methods.
     */
    private static class TransitionBroadcastsTask extends AsyncTask<String, Void, String> {
        private final String broadcastId;
        private final String broadcastStatus;
        private final WeakReference<QrCodeActivity> mActivityRef;

        public TransitionBroadcastsTask(QrCodeActivity activity, String broadcastId, String broadcastStatus) {
            mActivityRef = new WeakReference<>(activity);
            this.broadcastId = broadcastId;
            this.broadcastStatus = broadcastStatus;
        }

        @Override
        protected String doInBackground(String... params) {
            QrCodeActivity activity = mActivityRef.get();
            if (activity == null) {
                return null;
            }
            Context applicationContext = activity.getApplicationContext();
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(applicationContext, Collections.singleton("https://www.googleapis.com/auth/youtube.force-ssl"));
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(applicationContext);
            credential.setSelectedAccount(account.getAccount());
            YouTube youtube = new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential).setApplicationName("SJCAM Zone").build();
            try {
                LiveBroadcast respon = youtube.liveBroadcasts().transition(broadcastStatus, broadcastId, Collections.singletonList("status")).execute();
                return respon.getStatus().getLifeCycleStatus();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed "live" transition is retried; a failed "testing" one is followed by a
                // broadcast status check. onPostExecute ignores the null result.
                if (TextUtils.equals("live", broadcastStatus)) {
                    activity.live();
                } else {
                    activity.getYoutubeLiveBroadcastsStatus();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            QrCodeActivity activity = mActivityRef.get();
            // A null status after a failed request is ignored, since doInBackground has already
            // started the retry or the broadcast status check.
            if (activity == null || status == null) {
                return;
            }
            if (TextUtils.equals("testStarting", status)) {
                activity.testStarting();
            } else if (TextUtils.equals("liveStarting", status)) {
                activity.liveStarting();
            } else if (TextUtils.equals("testing", broadcastStatus)) {
                activity.testStarting();
            } else {
                // This covers an unrecognised reply to the "live" transition. live()
                // re-arms the LIVE message every delayMillis until isYoutubeSuccess is set.
                activity.live();
            }
        }
    }

    /**
     * Moves the broadcast to complete. It has no onPostExecute, so its outcome is never reported;
     * the stop handler finishes the screen right after starting it.
     */
    private static class YoutubeStopTask extends AsyncTask<String, Void, Void> {
        private final WeakReference<QrCodeActivity> mActivityRef;
        private final String broadcastId;

        public YoutubeStopTask(QrCodeActivity activity, String broadcastId) {
            mActivityRef = new WeakReference<>(activity);
            this.broadcastId = broadcastId;
        }

        @Override
        protected Void doInBackground(String... params) {
            QrCodeActivity activity = mActivityRef.get();
            if (activity == null) {
                return null;
            }
            Context applicationContext = activity.getApplicationContext();
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(applicationContext, Collections.singleton("https://www.googleapis.com/auth/youtube.force-ssl"));
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(applicationContext);
            credential.setSelectedAccount(account.getAccount());
            YouTube youtube = new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential).setApplicationName("SJCAM Zone").build();
            try {
                youtube.liveBroadcasts().transition("complete", broadcastId,
                        Collections.singletonList("status")).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Saving writes a file, so it runs on a new thread; saveScreenQr posts its UI change back
        // to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveScreenQr(mBitmap);
            }
        }).start();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtils.showShort(this, R.string.saving_qr_code_failed);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a subfolder of the public DCIM directory,
     * creating that folder when missing; the millisecond timestamp in the name gives each save its
     * own file.
     */
    private void saveScreenQr(final Bitmap bitmap) {
        File fileRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(fileRoot.toString() + "/SJCAM");
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }
        final File screenFile = new File(file, "sjcam_camera_live_qrcode" + System.currentTimeMillis() + ".jpg");
        try {
            try (FileOutputStream out = new FileOutputStream(screenFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTv_save_tips.setVisibility(View.VISIBLE);
                    mTv_stop.setVisibility(View.GONE);
                    // The media-scanner broadcast makes the new file visible to gallery apps; the
                    // save tip takes the place of the stop button.
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + screenFile.getAbsolutePath()));
                    sendBroadcast(localIntent);
                }
            });
        } catch (IOException e) {
            // A write failure is only printed, and no tip is shown.
            e.printStackTrace();
        }
    }

    /**
     * 生成二维码Bitmap
     *
     * @param content   内容
     * @param widthAndHeight 图片宽高
     * @return Bitmap
     */
    private Bitmap createQRCode(String content, int widthAndHeight) {
        // Encodes with UTF-8 and no quiet-zone margin, then maps each module to an opaque black or
        // white ARGB pixel.
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
            int width = widthAndHeight;
            int height = widthAndHeight;

            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Row-major index: with width 500, the pixel at x 3, y 2 is stored at 2 *
                        // 500 + 3 = 1003.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 生成二维码Bitmap
     *
     * @param content   内容
     */
    private Bitmap createQRCode(String content, int width, int height) {
        // Uses the same hints as the square version and also returns null on any exception.
        try {
            // 生成二维矩阵,编码时指定大小
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            int[] pixels = new int[height * height];

            for (int y = 0; y < height; y++) {

                for (int x = 0; x < height; x++) {

                    if (matrix.get(x, y)) {

                        pixels[y * height + x] = 0xff000000;

                    } else {

                        pixels[y * height + x] = 0xffffffff;

                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, height, 0, 0, width, height);
            return bitmap;

        } catch (Exception e) {
            return null;

        }
    }

    @Override
    public void onClick(View v) {
        // tv_watch opens mWatchUrl in any app that handles VIEW; a failure such as no matching app
        // is swallowed.
        switch (v.getId()) {
            case R.id.tv_watch:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse(mWatchUrl);
                intent.setData(contentUrl);
                try {
                    startActivity(intent);
                } catch (Exception e) {

                }
                break;
            case R.id.tv_stop:
                // After confirmation the stop request for the model's type is started without
                // waiting for it; types other than 2, 3 and 5 stop nothing remotely. The
                // preference copy is then removed and the platform list opened before finishing.
                new AlertDialog.Builder(this).setTitle(R.string.hint).setMessage(R.string.are_you_sure_you_want_to_stop_streaming)
                        .setPositiveButton(R.string.sure, (dialog, which) -> {
                            int type = mLiveStreamModel.getType();
                            LiveStreamHelper helper = new LiveStreamHelper(QrCodeActivity.this);
                            switch (type) {
                                case 2:
                                    helper.facebookStop(mId);
                                    break;
                                case 3:
                                    youtubeStop();
                                    break;
                                case 5:
                                    helper.kuaishouStop();
                                    break;
                                default:
                                    break;
                            }
                            SharedPreferenceUtil.remove(this, EX_LIVE_STREAM_MODEL);
                            UIUtils.startActivity(this, LivePlatFormFragment.class);
                            finish();
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;

        }
    }


    @Override
    protected boolean finishCallback() {
        // Returns true, after showing the leave dialog, only in the first type-3 flow with token,
        // stream id and broadcast id all present and the broadcast not yet live; in every other
        // case it returns false.
        if (!TextUtils.isEmpty(mToken) && !TextUtils.isEmpty(mId) && !TextUtils.isEmpty(mBroadcastId)) {
            if (isYoutubeSuccess) {
                return false;
            } else {
                showDialog();
                return true;
            }
        }
        return false;
    }

    /**
     * Cancel keeps waiting; confirm deletes the broadcast and stream, and the screen closes when
     * that completes.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.waiting_live_dialog_tip);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delete();
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Same rule as finishCallback: the normal back action runs unless the YouTube flow is
        // still waiting, in which case the dialog is shown instead.
        if (isYoutubeSuccess) {
            super.onBackPressed();
        } else if (!TextUtils.isEmpty(mToken) && !TextUtils.isEmpty(mId) && !TextUtils.isEmpty(mBroadcastId)) {
            showDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Clearing the four message codes and nulling mHandler ends the polling chain; later task
        // callbacks see the null field and send nothing.
        super.finish();
        if (mHandler != null) {
            mHandler.removeMessages(LIVESTATUS);
            mHandler.removeMessages(LIVE);
            mHandler.removeMessages(TESTING);
            mHandler.removeMessages(TIME);
            mHandler = null;
        }
        // Posts the same event 337 as onCreate.
        EventBusUtils.post(new MFEvent(337, null));
    }
}
