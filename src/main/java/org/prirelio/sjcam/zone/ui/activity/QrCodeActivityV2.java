/*
 * Shows a live-stream QR code built from a LiveStreamModel, then follows that stream according to
 * the model's platform type until it goes live, ends or is stopped. On the first YouTube launch,
 * mHandler runs a chain of main-looper messages spaced five seconds apart. Background tasks first
 * wait for the camera's stream to become active, then move the broadcast to "testing" and then to
 * "live", and report back by calling the activity's scheduling methods. A 240-second countdown
 * deletes the broadcast and stream if success never comes. For Kuaishou, a Timer started in
 * onResume polls a status URL through Volley; finish() clears every pending message, and a granted
 * permission saves the QR bitmap under DCIM.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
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
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.google.api.services.youtube.model.LiveBroadcastListResponse;
import com.google.api.services.youtube.model.LiveBroadcastStatus;
import com.google.api.services.youtube.model.LiveStream;
import com.google.api.services.youtube.model.LiveStreamListResponse;
import com.google.api.services.youtube.model.LiveStreamStatus;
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
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivityV2;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Started through open(). The stop, delete and Kuaishou end paths each remove the model JSON that
 * open() saved in shared preferences. The EasyPermissions callbacks are used only to save the QR
 * image once storage access is granted.
 */
public class QrCodeActivityV2 extends BaseActivityV2 implements EasyPermissions.PermissionCallbacks, View.OnClickListener {

    private static final String EX_LIVE_STREAM_MODEL = "live_stream_model";
    private static final String EX_FIRST = "first";
    private static final String EX_IS_WHITE = "isWhite";

    /**
     * Message codes for mHandler's what field. Each triggers one step of the YouTube setup chain
     * or the countdown, and finish() removes all of them.
     */
    private static final int TESTING = 2;
    private static final int LIVE = 3;
    private static final int SUCCESS = 4;
    private static final int TIME = 5;
    private static final int LIVESTATUS = 1;

    /**
     * Delay in milliseconds before each YouTube poll or retry sent as LIVESTATUS, TESTING or LIVE,
     * so successive API calls are spaced five seconds apart.
     */
    private static final long delayMillis = 5000;

    ImageView mQrCodeIv;
    TextView mTvTips;
    TextView mTv_save_tips;
    TextView mTv_stop;
    TextView mTvTime;
    TextView mTv_watch;
    private ConstraintLayout layout_parent;
    /**
     * Last generated QR image, written by the encoding thread and read when saving. It stays null
     * until encoding finishes, and also when the text is empty or encoding fails.
     */
    private Bitmap mBitmap;

    private RequestQueue mRequestQueue = null;
    private Timer mTimer;
    /**
     * Read only by the back-press check. It is set in init only on the first YouTube launch, so
     * otherwise it stays null and back exits without the delete prompt.
     */
    private String mToken;
    /**
     * YouTube live stream id, deleted together with mBroadcastId on timeout; the Facebook stop
     * call also receives it.
     */
    private String mId;
    private String mBroadcastId;
    private String mWatchUrl;
    /**
     * Set once the broadcast reports liveStarting. From then on the LIVE and TESTING handlers drop
     * their own messages, and back exits without a prompt.
     */
    private boolean isYoutubeSuccess = false;
    /**
     * Set when the broadcast has reached testStarting. It blocks further testing transitions so
     * the chain moves on to LIVE.
     */
    private boolean testStarting = false;
    private ProgressDialog deleteDialog;
    private boolean isWhite;
    private LiveStreamModel mLiveStreamModel;

    /**
     * Seconds left before the YouTube setup is abandoned. One TIME message per second decrements
     * it, so 240 gives about four minutes.
     */
    private int time = 240;

    /**
     * Global instance of the HTTP transport.
     */
    private static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();

    /**
     * Global instance of the JSON factory.
     */
    private static final JsonFactory JSON_FACTORY = JacksonFactory.getDefaultInstance();

    /**
     * Bound to the main looper, so the view updates in these cases run on the UI thread even when
     * a background task sent the message.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // finish() removes the queued messages and then nulls mHandler. A message that still
            // arrives after that, for example one posted by a background thread between those two
            // steps, is dropped here.
            if (mHandler == null) {
                return;
            }
            switch (msg.what) {
                // Keeps retrying the "live" transition until success. The flag check catches a
                // LIVE message that was already queued before SUCCESS was handled.
                case LIVE:
                    if (isYoutubeSuccess) {
                        mHandler.removeMessages(LIVE);
                    } else {
                        transitionBroadcasts("live");
                    }
                    break;
                // Tries the "testing" transition unless the broadcast has already reached
                // testStarting or gone live; either flag ends this retry loop.
                case TESTING:
                    if (testStarting || isYoutubeSuccess) {
                        mHandler.removeMessages(TESTING);
                    } else {
                        transitionBroadcasts("testing");
                    }
                    break;
                // Final state. Every poll, retry and the countdown are cancelled, and the stop
                // button becomes available for the first time in this session.
                case SUCCESS:
                    mHandler.removeMessages(LIVESTATUS);
                    mHandler.removeMessages(TESTING);
                    mHandler.removeMessages(LIVE);
                    mHandler.removeMessages(TIME);
                    isYoutubeSuccess = true;
                    mTvTips.setText(R.string.live_broadcast);
                    mTvTime.setVisibility(View.GONE);
                    mTv_stop.setVisibility(View.VISIBLE);
                    break;
                // Polls the stream status; GetLiveStreamStatusTask then decides whether to poll
                // again or start the testing transition.
                case LIVESTATUS:
                    getYoutubeLiveStatus();
                    break;
                // Countdown tick. Starting from 240, the first tick after one second shows 239,
                // and the 240th tick reaches 0, which stops the polls and deletes the broadcast
                // and stream.
                case TIME:
                    time--;
                    // At zero no new TIME message is sent, so the countdown ends here; SUCCESS
                    // stops it earlier by removing TIME.
                    if (time == 0) {
                        mHandler.removeMessages(LIVESTATUS);
                        mHandler.removeMessages(TESTING);
                        mHandler.removeMessages(LIVE);
                        mTvTime.setVisibility(View.GONE);
                        mTvTips.setText(R.string.create_live_broadcast_failed);
                        delete();
                    } else {
                        mTvTime.setText(String.valueOf(time));
                        mHandler.sendEmptyMessageDelayed(TIME, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores the model twice: as JSON in shared preferences under EX_LIVE_STREAM_MODEL, and as the
     * parcelable extra that init reads. EX_IS_WHITE is always true from here, so this entry point
     * always gets the white background.
     */
    public static void open(Context context,LiveStreamModel liveStreamModel,boolean isFirst){
        SharedPreferenceUtil.putString(context,EX_LIVE_STREAM_MODEL,new Gson().toJson(liveStreamModel));
        Intent intent = new Intent(context, QrCodeActivityV2.class);
        intent.putExtra(EX_LIVE_STREAM_MODEL,liveStreamModel);
        intent.putExtra(EX_FIRST,isFirst);
        intent.putExtra(EX_IS_WHITE,true);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.live_code_title);
    }

    @Override
    protected void init() {
        // Keeps the screen on while the user scans the code and the status polls run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mQrCodeIv = findViewById(R.id.qr_code_iv);
        layout_parent = findViewById(R.id.layout_parent);
        mTv_save_tips = findViewById(R.id.tv_save_tips);
        mTvTips = findViewById(R.id.tv_tips);
        mTv_stop = findViewById(R.id.tv_stop);
        mTvTime = findViewById(R.id.tv_time);
        mTv_watch = findViewById(R.id.tv_watch);


        mTv_stop.setOnClickListener(this);
        mTv_watch.setOnClickListener(this);

        EventBusUtils.post(new MFEvent(337, null));

        Intent intent = getIntent();
        isWhite = intent.getBooleanExtra(EX_IS_WHITE,false);
        initLayoutBg();

        // The model extra must be present, because the following lines call into it without a null
        // check.
        mLiveStreamModel = intent.getParcelableExtra(EX_LIVE_STREAM_MODEL);


        // The QR image is rendered off the UI thread; empty QR text leaves the image view and
        // mBitmap unset.
        createQrCode(mLiveStreamModel.getQrCodeText());
        mId = mLiveStreamModel.getStreamId();
        mBroadcastId = mLiveStreamModel.getBroadcastId();
        mWatchUrl = mLiveStreamModel.getWatchUrl();
        // The watch button appears only when there is a URL for onClick to open.
        mTv_watch.setVisibility(TextUtils.isEmpty(mWatchUrl) ? View.GONE : View.VISIBLE);
        boolean isFirst = intent.getBooleanExtra(EX_FIRST, false);

        // Used by the Kuaishou status poll and stopped in onDestroy.
        mRequestQueue = Volley.newRequestQueue(this);
        // Type 3 is YouTube: poll the stream status and count down until the broadcast goes live
        if (mLiveStreamModel.getType() == 3 && isFirst) {
            // Stop stays hidden until SUCCESS shows it, so it cannot be pressed while the
            // broadcast is being set up.
            mTv_stop.setVisibility(View.GONE);
            mToken = SharedPreferenceUtil.getString(this, "youtube_token", null);
            // The stream poll and the one-second countdown start together. The first poll fires
            // after delayMillis, and the countdown keeps running through every later step until
            // SUCCESS or zero.
            mHandler.sendEmptyMessageDelayed(LIVESTATUS, delayMillis);
            mTvTips.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(TIME, 1000);

        } else {
            // Later opens of a YouTube stream, and every other platform, show the stop button at
            // once and run no YouTube setup chain.
            mTv_stop.setVisibility(View.VISIBLE);
        }
    }


    private void initLayoutBg() {
        if (isWhite) {
            layout_parent.setBackgroundColor(getColor(R.color.white));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
        // Type 5 is Kuaishou: poll its live status periodically
        if (mLiveStreamModel.getType() == 5) {
            // Cancels a timer left from an earlier resume so that only one poll runs. A cancelled
            // java.util.Timer cannot take new tasks, so a fresh instance is created.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            // The first request fires immediately and then every 5000 ms on the Timer's own
            // thread. That thread only queues a Volley request, and Volley delivers the listener
            // callbacks on the main thread.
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
        // Pairs with onResume, so the Kuaishou poll runs only while the activity is started.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatchers of the queue created in init.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    /**
     * Encodes on a new thread and keeps the result in mBitmap for a later save, then sets the
     * image on the UI thread. A failed encode yields null, which leaves the image view empty.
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
     * Asks YouTube to move the broadcast to the requested status, "testing" or "live", and hands
     * the returned life-cycle status to onPostExecute. The activity is held only through a
     * WeakReference, so a pending task does not keep a finished activity in memory. Like the other
     * tasks here, it builds its own YouTube client from the last Google Sign-In account with the
     * force-ssl scope.
     */
    private static class TransitionBroadcastsTask extends AsyncTask<String, Void, String> {

        private final WeakReference<QrCodeActivityV2> mActivityRef;
        private final String broadcastId;
        private final String broadcastStatus;

        public TransitionBroadcastsTask(QrCodeActivityV2 activity, String id, String status) {
            mActivityRef = new WeakReference(activity);
            broadcastId = id;
            broadcastStatus = status;
        }

        @Override
        protected String doInBackground(String... params) {
            if (mActivityRef.get() == null) {
                return null;
            }
            Context applicationContext = mActivityRef.get().getApplicationContext();
            GoogleAccountCredential credential =
                    GoogleAccountCredential.usingOAuth2(
                            applicationContext, Collections.singleton("https://www.googleapis.com/auth/youtube.force-ssl"));
            // The OAuth2 credential uses the account from the most recent Google Sign-In in this
            // app.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(applicationContext);

            credential.setSelectedAccount(account.getAccount());
            YouTube youTube =
                    new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential)
                            .setApplicationName("SJCAM Zone")
                            .build();
            try {
                YouTube.LiveBroadcasts liveBroadcasts = youTube.liveBroadcasts();
                // Only the status part is requested, so getStatus() on the returned broadcast
                // carries the new life-cycle status.
                YouTube.LiveBroadcasts.Transition transition = liveBroadcasts.transition(broadcastStatus, broadcastId, Collections.singletonList("status"));
                LiveBroadcastStatus broadcastStatus = transition.execute().getStatus();
                return broadcastStatus.getLifeCycleStatus();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed "live" transition is retried; a failed "testing" one is followed by a
                // broadcast status check. onPostExecute ignores the null result.
                if (TextUtils.equals("live", broadcastStatus)) {
                    mActivityRef.get().live();
                } else {
                    mActivityRef.get().getYoutubeLiveBroadcastsStatus();
                }
            }
            return null;
        }

        /**
         * In this method broadcastStatus refers to the requested target field, not the returned
         * value. Example: a "testing" request that comes back "testing" reaches the third branch
         * and calls testStarting(), which schedules the first LIVE attempt. A "live" request that
         * comes back with anything other than the two Starting states calls live(), which retries
         * after delayMillis.
         */
        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            if (mActivityRef.get() == null || status == null) {
                return;
            }
            if (TextUtils.equals("testStarting",status)){
                mActivityRef.get().testStarting();
            }else if (TextUtils.equals("liveStarting",status)){
                mActivityRef.get().liveStarting();
            }else if (TextUtils.equals("testing",broadcastStatus)){
                mActivityRef.get().testStarting();
            }else {
                mActivityRef.get().live();
            }
        }
    }

    /**
     * Moves the broadcast to "complete" to end it. Nothing is reported back, and an IOException is
     * only logged, because the activity finishes right after starting this task.
     */
    private static class YoutubeStopTask extends AsyncTask<String, Void, Void> {

        private final WeakReference<QrCodeActivityV2> mActivityRef;
        private final String broadcastId;

        public YoutubeStopTask(QrCodeActivityV2 activity, String id) {
            mActivityRef = new WeakReference(activity);
            broadcastId = id;
        }

        @Override
        protected Void doInBackground(String... params) {
            if (mActivityRef.get() == null) {
                return null;
            }
            Context applicationContext = mActivityRef.get().getApplicationContext();
            GoogleAccountCredential credential =
                    GoogleAccountCredential.usingOAuth2(
                            applicationContext, Collections.singleton("https://www.googleapis.com/auth/youtube.force-ssl"));
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(applicationContext);
            credential.setSelectedAccount(account.getAccount());
            YouTube youTube =
                    new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential)
                            .setApplicationName("SJCAM Zone")
                            .build();
            try {
                YouTube.LiveBroadcasts liveBroadcasts = youTube.liveBroadcasts();
                YouTube.LiveBroadcasts.Transition transition = liveBroadcasts.transition("complete", broadcastId, Collections.singletonList("status"));
                transition.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Runs after the countdown expires or after the user confirms leaving during setup. An
     * IOException at any step skips the steps after it, but onPostExecute still closes the
     * progress dialog and finishes the activity.
     */
    private static class YoutubeDeleteTask extends AsyncTask<String, Void, Void> {

        private final WeakReference<QrCodeActivityV2> mActivityRef;
        private final String broadcastId;
        private final String streamId;

        public YoutubeDeleteTask(QrCodeActivityV2 activity, String bId, String sId) {
            mActivityRef = new WeakReference(activity);
            broadcastId = bId;
            streamId = sId;
        }

        @Override
        protected Void doInBackground(String... params) {
            if (mActivityRef.get() == null) {
                return null;
            }
            Context applicationContext = mActivityRef.get().getApplicationContext();
            GoogleAccountCredential credential =
                    GoogleAccountCredential.usingOAuth2(
                            applicationContext, Collections.singleton("https://www.googleapis.com/auth/youtube.force-ssl"));
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(applicationContext);
            credential.setSelectedAccount(account.getAccount());
            YouTube youTube =
                    new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential)
                            .setApplicationName("SJCAM Zone")
                            .build();
            try {
                YouTube.LiveBroadcasts liveBroadcasts = youTube.liveBroadcasts();
                // Calls bind with no stream id before deleting the broadcast, and deletes the
                // stream last.
                YouTube.LiveBroadcasts.Bind bind = liveBroadcasts.bind(broadcastId, Collections.singletonList("id"));
                bind.execute();
                YouTube.LiveBroadcasts.Delete delete = liveBroadcasts.delete(broadcastId);
                delete.execute();

                YouTube.LiveStreams liveStreams = youTube.liveStreams();
                YouTube.LiveStreams.Delete streadmDelete = liveStreams.delete(streamId);
                streadmDelete.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mActivityRef.get() == null) {
                return;
            }
            mActivityRef.get().dismissDeleteDialog();
        }
    }

    /**
     * Called when the broadcast reports testStarting. It stops the stream poll and any queued
     * testing retry, sets the flag that blocks further testing retries, and schedules the first
     * live transition after delayMillis.
     */
    protected void testStarting() {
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
     * The flag is set right away, before SUCCESS is handled, so any LIVE or TESTING message
     * handled in between drops itself.
     */
    protected void liveStarting(){
        isYoutubeSuccess = true;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(SUCCESS);
        }
    }

    /**
     * Schedules another testing transition after delayMillis, but only while the broadcast has not
     * reached testStarting. It is called both from GetBroadcastsStatusTask's background thread and
     * from its onPostExecute.
     */
    protected void testing() {
        if (!testStarting) {
            testStarting = false;
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(TESTING, delayMillis);
            }
        }
    }

    /**
     * Retries the live transition after delayMillis until liveStarting has been seen.
     * TransitionBroadcastsTask also calls it from its background thread after a failed request.
     */
    protected void live() {
        if (!isYoutubeSuccess) {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(LIVE, delayMillis);
            }
        }
    }

    /**
     * Schedules the next stream status poll after delayMillis. It is used after a status other
     * than active, an empty result or a failed request.
     */
    protected void liveStreamStatus() {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(LIVESTATUS, delayMillis);
        }
    }

    /**
     * Called once the stream is active. It ends the stream poll and tells the user that the camera
     * is sending; the countdown keeps running until the broadcast goes live.
     */
    protected void cameraPushing() {
        if (mHandler != null) {
            mHandler.removeMessages(LIVESTATUS);
        }
        mTvTips.setText(R.string.the_camera_is_pushing);
    }

    /**
     * Checks the broadcast's life cycle; it is used after a "testing" transition request fails.
     */
    private void getYoutubeLiveBroadcastsStatus() {
        LogUtils.d("youtube live broadcasts status request");
        GetBroadcastsStatusTask getBroadcastsStatusTask = new GetBroadcastsStatusTask(this, mBroadcastId);
        getBroadcastsStatusTask.execute();
    }

    private void getYoutubeLiveStatus() {
        LogUtils.d("youtube live streams status request");
        GetLiveStreamStatusTask getLiveStreamStatusTask = new GetLiveStreamStatusTask(this, mId);
        getLiveStreamStatusTask.execute();
    }

    /**
     * Each call starts a new task, whose result comes back through testStarting(), liveStarting()
     * or live().
     */
    private void transitionBroadcasts(String status) {
        TransitionBroadcastsTask transitionBroadcastsTask = new TransitionBroadcastsTask(this, mBroadcastId, status);
        transitionBroadcastsTask.execute();
    }

    /**
     * Ends the YouTube broadcast in the background; the caller finishes the activity without
     * waiting for it.
     */
    private void youtubeStop(){
        YoutubeStopTask youtubeStopTask = new YoutubeStopTask(this,mBroadcastId);
        youtubeStopTask.execute();
    }

    /**
     * Reads the broadcast's current life-cycle status after a failed "testing" transition, to see
     * whether the broadcast has already moved on. A missing or empty list counts as not ready and
     * schedules a testing retry.
     */
    private static class GetBroadcastsStatusTask extends AsyncTask<String, Void, String> {

        private final WeakReference<QrCodeActivityV2> mActivityRef;
        private final String broadcastId;

        public GetBroadcastsStatusTask(QrCodeActivityV2 activity, String id) {
            mActivityRef = new WeakReference(activity);
            broadcastId = id;
        }

        @Override
        protected String doInBackground(String... params) {
            if (mActivityRef.get() == null) {
                return null;
            }
            Context applicationContext = mActivityRef.get().getApplicationContext();
            GoogleAccountCredential credential =
                    GoogleAccountCredential.usingOAuth2(
                            applicationContext, Collections.singleton("https://www.googleapis.com/auth/youtube.force-ssl"));
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(applicationContext);
            credential.setSelectedAccount(account.getAccount());
            YouTube youTube =
                    new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential)
                            .setApplicationName("SJCAM Zone")
                            .build();
            try {
                YouTube.LiveBroadcasts liveBroadcasts = youTube.liveBroadcasts();
                // Filters the list to this one broadcast id and requests only the status part.
                YouTube.LiveBroadcasts.List broadcastList = liveBroadcasts.list(Collections.singletonList("status"));
                LiveBroadcastListResponse broadcastListResponse = broadcastList.setId(Collections.singletonList(broadcastId)).execute();
                if (broadcastListResponse.getItems() == null || broadcastListResponse.getItems().isEmpty()) {
                    mActivityRef.get().testing();
                    return null;
                }
                // Only the first item is read, since the list was filtered to a single id.
                LiveBroadcastStatus broadcastStatus = broadcastListResponse.getItems().get(0).getStatus();
                return broadcastStatus.getLifeCycleStatus();
            } catch (IOException e) {
                e.printStackTrace();
                mActivityRef.get().testing();
            }
            return null;
        }

        /**
         * A null status after a failed request or an empty list is ignored here, since
         * doInBackground has already scheduled the TESTING retry after delayMillis.
         */
        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            if (mActivityRef.get() == null || status == null) {
                return;
            }
            if (TextUtils.equals("testStarting",status)){
                mActivityRef.get().testStarting();
            }else if (TextUtils.equals("liveStarting",status)){
                mActivityRef.get().liveStarting();
            }else {
                mActivityRef.get().testing();
            }
        }
    }

    /**
     * Reads the status of the stream mId, which is separate from the broadcast. It uses the first
     * returned item; an empty list or an IOException schedules another poll from the background
     * thread and returns null.
     */
    private static class GetLiveStreamStatusTask extends AsyncTask<String, Void, String> {

        private final WeakReference<QrCodeActivityV2> mActivityRef;
        private final String streamId;


        public GetLiveStreamStatusTask(QrCodeActivityV2 activity, String id) {
            mActivityRef = new WeakReference(activity);
            streamId = id;
        }

        @Override
        protected String doInBackground(String... params) {
            if (mActivityRef.get() == null) {
                return null;
            }
            Context applicationContext = mActivityRef.get().getApplicationContext();
            GoogleAccountCredential credential =
                    GoogleAccountCredential.usingOAuth2(
                            applicationContext, Collections.singleton("https://www.googleapis.com/auth/youtube.force-ssl"));
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(applicationContext);
            credential.setSelectedAccount(account.getAccount());
            YouTube youTube =
                    new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential)
                            .setApplicationName("SJCAM Zone")
                            .build();
            try {
                YouTube.LiveStreams liveStreams = youTube.liveStreams();
                YouTube.LiveStreams.List liveStreamList = liveStreams.list(Collections.singletonList("status"));
                LiveStreamListResponse liveStreamResponse = liveStreamList.setId(Collections.singletonList(streamId)).execute();
                if (liveStreamResponse.getItems().size() > 0) {
                    LiveStream liveStream = liveStreamResponse.getItems().get(0);
                    LiveStreamStatus liveStreamStatus = liveStream.getStatus();
                    return liveStreamStatus.getStreamStatus();
                } else {
                    mActivityRef.get().liveStreamStatus();
                }
            } catch (IOException e) {
                e.printStackTrace();
                mActivityRef.get().liveStreamStatus();
            }
            return null;
        }

        /**
         * "active" means the camera is already sending data to the stream. Polling stops and the
         * broadcast is moved to "testing". Any other value schedules another poll. A null result
         * is ignored, since doInBackground has already scheduled one.
         */
        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            if (mActivityRef.get() == null || status == null) {
                return;
            }
            if (TextUtils.equals("active",status)){
                mActivityRef.get().transitionBroadcasts("testing");
                mActivityRef.get().cameraPushing();
            }else {
                mActivityRef.get().liveStreamStatus();
            }
        }
    }

    /**
     * Called on the Timer thread every five seconds. It builds a GET URL from the saved Kuaishou
     * user name and access token and queues it. Missing preferences fall back to empty strings, so
     * a request is still sent.
     */
    public void requestKuaiShouStatus() {
        String token = SharedPreferenceUtil.getString(this, "kuaishou_token", "");
        String username = SharedPreferenceUtil.getString(this, "kuaishou_name", "");

        String url = "https://open.kuaishou.com/openapi/kwaiUser/live/status/" + username
                + "?"
                + "access_token=" + token
                + "&app_id=YOUR_KUAISHOU_APP_ID";
        LogUtils.d("kuaishou live status request");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.d("kuaishou live status success=" + response);
                        try {
                            // A result of 0 means content.status holds the live state. Any other
                            // value closes the page with the same teardown as LIVE_END, but shows
                            // a different toast.
                            int result = response.getInt("result");
                            if (result == 0) {
                                JSONObject jsonObject = response.getJSONObject("content");
                                String status = jsonObject.getString("status");
                                // Only these three states are handled; any other status leaves the
                                // tip unchanged until the next poll.
                                if ("LIVING".equals(status)) {
                                    mTvTips.setVisibility(View.VISIBLE);
                                    mTvTips.setText(getText(R.string.live_broadcast));
                                } else if ("LIVE_NOT_START".equals(status)) {
                                    mTvTips.setVisibility(View.VISIBLE);
                                    mTvTips.setText(getText(R.string.waiting_for_the_camera_to_push));
                                } else if ("LIVE_END".equals(status)) {
                                    // Stops polling, forgets the saved model and the Kuaishou user
                                    // name, shows a short toast and closes the page.
                                    mTimer.cancel();
                                    SharedPreferenceUtil.remove(QrCodeActivityV2.this,EX_LIVE_STREAM_MODEL);
                                    SharedPreferenceUtil.remove(QrCodeActivityV2.this,"kuaishou_name");
                                    ToastUtils.showShort(QrCodeActivityV2.this,"直播已结束!");
                                    QrCodeActivityV2.this.finish();
                                }
                            } else {
                                mTimer.cancel();
                                SharedPreferenceUtil.remove(QrCodeActivityV2.this,EX_LIVE_STREAM_MODEL);
                                SharedPreferenceUtil.remove(QrCodeActivityV2.this,"kuaishou_name");
                                ToastUtils.showShort(QrCodeActivityV2.this,"直播状态异常!");
                                QrCodeActivityV2.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are only logged; the timer keeps polling.
                        LogUtils.d("kuaishou live status error=" + error);
                    }
                }
        );
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Called from YoutubeDeleteTask when deletion ends. It closes the progress dialog if one
     * exists and finishes in every case.
     */
    protected void dismissDeleteDialog(){
        if (deleteDialog != null){
            deleteDialog.dismiss();
        }
        finish();
    }

    /**
     * Clears the saved model first, then blocks the screen with a progress dialog that cannot be
     * cancelled until YoutubeDeleteTask finishes and calls dismissDeleteDialog().
     */
    private void delete(){
        SharedPreferenceUtil.remove(this,EX_LIVE_STREAM_MODEL);
        deleteDialog = new ProgressDialog(this);
        deleteDialog.setMessage(getString(R.string.deleting_live_stream));
        deleteDialog.setCancelable(false);
        deleteDialog.show();
        YoutubeDeleteTask youtubeDeleteTask = new YoutubeDeleteTask(this,mBroadcastId,mId);
        youtubeDeleteTask.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so that EasyPermissions calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, QrCodeActivityV2.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Writes the file off the UI thread, using whatever bitmap createQrCode produced.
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
     * Saves the image as a JPEG at quality 100 in DCIM/SJCAM, creating the folder when needed. The
     * current time in milliseconds goes into the file name, so each save makes a new file. After
     * writing, it shows the saved tip, hides the stop button and asks the media scanner to index
     * the file so gallery apps list it.
     */
    private void saveScreenQr(Bitmap bitmap) {
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File saveDir = new File(downloadDir.toString() + "/SJCAM");
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        final File file = new File(saveDir, "sjcam_camera_live_qrcode" + System.currentTimeMillis() + ".jpg");

        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTv_save_tips.setVisibility(View.VISIBLE);
                    mTv_stop.setVisibility(View.GONE);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.parse("file://" + file.getAbsolutePath()));
                    sendBroadcast(intent);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload that takes width and height separately. It encodes with UTF-8 and a zero margin
     * hint like the two-argument form, and returns null on any exception.
     */
    private Bitmap createQRCode(String content, int widthPix, int heightPix) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            int margin = 0;
            hints.put(EncodeHintType.MARGIN, margin);
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix martix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            int[] pixels = new int[heightPix * heightPix];
            for (int i = 0; i < heightPix; i++) {
                for (int j = 0; j < heightPix; j++) {
                    if (martix.get(j, i)) {
                        pixels[i * heightPix + j] = Color.BLACK;
                    } else {
                        pixels[i * heightPix + j] = Color.WHITE;
                    }
                }

            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, heightPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Encodes str as a square QR code widthAndHeight pixels wide. A margin of 0 lets the code fill
     * the whole image, and UTF-8 allows non-ASCII text. Each matrix cell becomes one black or
     * white ARGB pixel in row-major order: with a size of 500, pixel x=3, y=2 lands at index
     * 2*500+3 = 1003. Any exception returns null.
     */
    private Bitmap createQRCode(String str, int widthAndHeight) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            int margin = 0;
            hints.put(EncodeHintType.MARGIN, margin);
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
            int width = widthAndHeight;
            int height = widthAndHeight;
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }

            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Handles the stop and watch buttons registered in init.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_stop:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.hint)
                        .setMessage(R.string.are_you_sure_you_want_to_stop_streaming)
                        .setPositiveButton(R.string.sure, (dialog, which) -> {
                            // After the platform-specific stop call, the saved model is removed
                            // and the page finishes at once; a YouTube stop keeps running in the
                            // background.
                            int type = mLiveStreamModel.getType();
                            LiveStreamHelper liveStreamHelper = new LiveStreamHelper(QrCodeActivityV2.this);
                            // 2: Facebook, 3: YouTube, 5: Kuaishou
                            switch (type){
                                case 2:
                                    liveStreamHelper.facebookStop(mId);
                                    break;
                                case 3:
                                    youtubeStop();
                                    break;
                                case 5:
                                    liveStreamHelper.kuaishouStop();
                                    break;
                                default:
                                    break;
                            }
                            SharedPreferenceUtil.remove(QrCodeActivityV2.this, EX_LIVE_STREAM_MODEL);
                            finish();
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
            case R.id.tv_watch:
                Intent watch = new Intent();
                watch.setAction(Intent.ACTION_VIEW);
                watch.setData(Uri.parse(mWatchUrl));
                // Opening the URL is best effort: any failure, such as no app able to view it, is
                // ignored.
                try {
                    startActivity(watch);
                } catch (Exception e){
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks whether to give up on a broadcast that is still being set up. Confirming deletes the
     * broadcast and stream through delete(); cancelling keeps waiting.
     */
    private void showDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.waiting_live_dialog_tip);
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                delete();
            }
        });
        dialog.show();
    }

    /**
     * Before success, if the token, stream id and broadcast id are all present, back asks whether
     * to delete the half-set-up broadcast instead of leaving. Otherwise back behaves normally.
     */
    @Override
    public void onBackPressed() {
        if (isYoutubeSuccess){
            super.onBackPressed();
        }else {
            if (!TextUtils.isEmpty(mToken) && !TextUtils.isEmpty(mId) && !TextUtils.isEmpty(mBroadcastId)){
                showDialog();
            }else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Removes every pending step message and then nulls mHandler. handleMessage and the scheduling
     * methods check for null, so task results that arrive late schedule nothing.
     */
    @Override
    public void finish() {
        super.finish();
        if (mHandler != null) {
            mHandler.removeMessages(LIVESTATUS);
            mHandler.removeMessages(LIVE);
            mHandler.removeMessages(TESTING);
            mHandler.removeMessages(TIME);
            mHandler = null;
        }
    }
}
