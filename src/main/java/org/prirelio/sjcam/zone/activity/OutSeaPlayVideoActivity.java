/*
 * Plays a recorded video beside a Google map. Once per second during playback, it turns the
 * playback position into a timestamp, finds the GPS record for that second and shows its speed,
 * coordinates and trail. onCreate copies the static SMainActivity.gpsModel records into a list in
 * array order and into a map keyed by a digit string of year, month, day, hour, minute and second.
 * It also takes the first record's time as initTime. The video callback onStart starts a Handler
 * loop whose GET_PLAY_TIME message calls changeBootomView; a hit calls drawMap, which rebuilds the
 * trail from all earlier records and redraws the polyline and car marker once onMapReady has
 * supplied the map. Map gestures pause camera following for five seconds.
 */
package org.prirelio.sjcam.zone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.gpsparser.GPSModel;
import org.prirelio.sjcam.zone.helper.WifiHelper;
import org.prirelio.sjcam.zone.mediaplayer.UniversalMediaController;
import org.prirelio.sjcam.zone.mediaplayer.UniversalVideoView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.ui.activity.SMainActivity;
import org.prirelio.sjcam.zone.utils.BarUtils;
import org.prirelio.sjcam.zone.utils.DateUtils;
import org.prirelio.sjcam.zone.utils.DisplayUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

//该页面为海外播放页
public class OutSeaPlayVideoActivity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback, OnMapReadyCallback, View.OnClickListener {
    private static final String TAG = "PlayVideoActivity";
    TextView speedTv;
    TextView speedTv2;
    ImageView iv_normal;
    TextView lonTv;
    TextView latTv;
    TextView dateTv;
    ImageView mapBiaozhun;
    ImageView mapWeixing;
    FrameLayout mVideoLayout;
    FrameLayout titleFramelayout;
    TextView mTitleTv;
    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;
    View mBottomLayout;

    private int cachedHeight;
    private boolean isFullscreen;
    private String path;
    //第一条GPS记录的时间
    private long initTime = 0;
    private final Map<String, GPSModel> gpsModelMap = new HashMap<>();
    private final List<GPSModel> mGPSModelList = new ArrayList<>();
    /**
     * Static, so every instance shares it; onCompletion sets it and the next startGetPlayTime
     * clears it after first emptying the trail.
     */
    public static boolean PLAY_END = false;
    private GetCoordinate getCoordinate;
    /**
     * Follows the map's zoom through onCameraChange, so the automatic re-centering in addMark
     * keeps whatever zoom the user picked; starts at 18.
     */
    float mCurrentZoom = 18;

    /**
     * Trail drawn by setUpMap; its last entry is where addMark puts the car, so it must hold at
     * least one point whenever setUpMap runs with a map.
     */
    private final List<LatLng> points = new ArrayList<>();
    private SupportMapFragment mMapFragment;
    private GoogleMap aMap;
    private LatLng latTemp;
    private Polyline polyline;
    public static final int GET_PLAY_TIME = 1;
    public static final int GET_POINTS = 2;
    /**
     * True while the user pans by gesture; addMark then leaves the camera where the user put it.
     */
    private boolean isScroll = false;

    /**
     * SMainActivityV2.gpsModel must hold at least one record before launch. onCreate reads element
     * 0, and onDestroy sets the array to null once the screen finishes.
     */
    public static void startActivity(Context context, String path) {
        Intent intent = new Intent(context, OutSeaPlayVideoActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_sea_play_video);
        BarUtils.transparentStatusBar(this);
        //关闭wifi跳转
        WifiHelper.getInstance().unBindAllNetWork();
        mVideoLayout = (FrameLayout) findViewById(R.id.video_layout);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        speedTv = (TextView) findViewById(R.id.speed_tv);
        speedTv2 = (TextView) findViewById(R.id.speed_tv2);
        latTv = (TextView) findViewById(R.id.lat_tv);
        lonTv = (TextView) findViewById(R.id.lon_tv);
        dateTv = (TextView) findViewById(R.id.date_tv);
        titleFramelayout = (FrameLayout) findViewById(R.id.title_framelayout);
        mapBiaozhun = (ImageView) findViewById(R.id.iv_map_biaozhun);
        mapWeixing = (ImageView) findViewById(R.id.iv_map_weixing);
        iv_normal = (ImageView) findViewById(R.id.iv_normal);
        mBottomLayout = findViewById(R.id.map);

        BarUtils.addMarginTopEqualStatusBarHeight(titleFramelayout);
        BarUtils.setStatusBarLightMode(this, true);
        mapBiaozhun.setOnClickListener(this);
        mapWeixing.setOnClickListener(this);
        iv_normal.setOnClickListener(this);
        DisplayUtils.setStatusBarIconDark(this, true);
        mTitleTv.setText(R.string.satellite_positioning);
        path = getIntent().getStringExtra("path");
        mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mMapFragment.getMapAsync(this);
        // initTime is the first record's timestamp as DateUtils.getTime returns it; each tick adds
        // the video position to it to choose the record to show.
        this.initTime = DateUtils.getTime(parseString(SMainActivity.gpsModel[0]));
        for (int i = 0; i < SMainActivity.gpsModel.length; i++) {
            GPSModel model = SMainActivity.gpsModel[i];
            // id is the record's index in mGPSModelList; getPoints uses it to take every earlier
            // record as the trail.
            model.id = i;
            // Knots to km/h, done in place on the shared array, e.g. 10 becomes 18.52; a screen
            // made anew finds it done.
            if (savedInstanceState == null) model.Speed *= 1.852f;
            // Records within the same second build the same key, so the later one replaces the
            // earlier in the map while both stay in the list.
            gpsModelMap.put(parseString(model), model);
            mGPSModelList.add(model);
            LogUtils.log("parse time:" + parseString(model));
        }
        initVideo();
        initEvent();
        mapBiaozhun.setSelected(true);
    }

    private void checkNetInfo() {
        SNetWorkRequest<String> request = new SNetWorkRequest<>(new SNetListener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShort(OutSeaPlayVideoActivity.this, getResources().getString(R.string.conn_net));
            }
        });
        request.url("api/driver/sync").unSign().send();
    }

    private String parseString(int time) {
        String str = String.valueOf(time);
        // Pads single digits to two characters, e.g. 7 becomes "07" and 12 stays "12", so key
        // parts line up.
        if (time < 10) {
            str = "0" + str;
        }
        return str;
    }

    private String parseYearString(int time) {
        String str = String.valueOf(time);
        // Two-digit years get "20" in front, e.g. 23 becomes "2023"; 2023 is kept as it is.
        if (time < 100) {
            str = "20" + str;
        }
        return str;
    }

    private String parseString(GPSModel gpsModel) {
        // Year 23, Month 5, Day 7, 9:03:04 gives "20230507090304"; this string is both the
        // gpsModelMap key and the input to DateUtils.getTime.
        StringBuilder sb = new StringBuilder(parseYearString(gpsModel.Year));
        sb.append(parseString(gpsModel.Month));
        sb.append(parseString(gpsModel.Day));
        sb.append(parseString(gpsModel.Hour));
        sb.append(parseString(gpsModel.Minute));
        sb.append(parseString(gpsModel.Second));
        return sb.toString();
    }

    /**
     * 开始获取播放时间
     */
    private void startGetPlayTime() {
        //开始获取坐标
        handler.removeMessages(GET_PLAY_TIME);
        // The removeMessages call above leaves a single once-a-second chain even when onStart
        // fires again after a pause.
        Message msg = handler.obtainMessage(GET_PLAY_TIME);
        handler.sendMessageDelayed(msg, 1000);
        // A restart after the video ended clears the old trail first; the flag is then reset so
        // ordinary resumes keep their trail.
        if (OutSeaPlayVideoActivity.PLAY_END) {
            playFinsh();
        }
        OutSeaPlayVideoActivity.PLAY_END = false;
    }

    private void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initVideo() {
        mVideoView.setMediaController(mMediaController);
        setVideoAreaSize();
        mVideoView.setVideoViewCallback(this);
        mVideoView.start();
        mMediaController.setTitle(R.string.satellite_positioning);
        // On completion the tick loop stops, so the last shown record stays on screen, and
        // PLAY_END tells the next onStart to clear the trail.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //移除句柄
                handler.removeMessages(GET_PLAY_TIME);
                PLAY_END = true;
            }
        });
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        // Full screen lets the video fill its parent and hides the map and title; leaving it
        // restores the height cached by setVideoAreaSize.
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
            mBottomLayout.setVisibility(View.GONE);
            titleFramelayout.setVisibility(View.GONE);


        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
            mBottomLayout.setVisibility(View.VISIBLE);
            titleFramelayout.setVisibility(View.VISIBLE);
        }
        switchTitleBar(!isFullscreen);
    }

    private void switchTitleBar(boolean show) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) { // 视频暂停
        Log.d(TAG, "onPause UniversalVideoView callback");
        // Video pause and start forward to the map fragment's onPause and onStart, so the map's
        // lifecycle also follows playback.
        mMapFragment.onPause();
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // 视频开始播放或恢复播放
        Log.d(TAG, "onStart UniversalVideoView callback");
        mMapFragment.onStart();
        // Every start or resume restarts the once-a-second record lookup.
        startGetPlayTime();
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// 视频开始缓冲
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// 视频结束缓冲
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }


    @Override
    public void onBackPressed() {
        // Back first leaves full screen; only a second press closes the screen.
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    private void setVideoAreaSize() {
        // Posted so the layout is measured and getWidth has a real value. The height is 405/720 of
        // the width, e.g. 1080 px gives 607 px. The video path is set only after this sizing.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                OutSeaPlayVideoActivity.this.cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = OutSeaPlayVideoActivity.this.cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                mVideoView.setVideoPath(path);
                mVideoView.requestFocus();
            }
        });
    }

    private void changeBootomView(long time) {
        // The shown time and lookup key sit one second past initTime plus position, e.g. a
        // position of 0 selects the record one second after the first.
        time += 1000;
        String temp = DateUtils.getDate2(time);

        String[] strings = temp.split(" ");

        String date = strings[0];
        String time2 = strings[1];


        // The date is split on "/" and its parts reordered as third, first, second, then the
        // colon-free time is appended. The result must equal a key built by parseString(GPSModel);
        // a second with no record updates only the date line.
        String[] dates = date.split("/");
        String gpsTime = dates[2] + dates[0] + dates[1];
        String timeKey = time2.replace(":", "");

        dateTv.setText("DATE:  " + date + "  TIME:  " + time2);
        String monogram = gpsTime + timeKey;
        GPSModel gpsModel = gpsModelMap.get(monogram);

        Log.d("changeBootomView", monogram);
        if (gpsModel != null) {
            speedTv.setText(Tools.getFolat(gpsModel.Speed));
            Log.d("LAT", gpsModel.Latitude + "");
            Log.d("LON", gpsModel.Longitude + "");
            latTv.setText("LAT：" + gpsModel.Latitude);
            lonTv.setText("LON：" + gpsModel.Longitude);
            drawMap(gpsModel);
        }
    }

    private void playFinsh() {
        points.clear();
    }


    @Override
    public void onClick(View v) {
        // Map buttons do nothing until onMapReady has stored the map.
        if (aMap == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_map_biaozhun:
                aMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mapBiaozhun.setSelected(true);
                mapWeixing.setSelected(false);
                break;

            case R.id.iv_map_weixing:
                aMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                mapBiaozhun.setSelected(false);
                mapWeixing.setSelected(true);
                break;
            case R.id.iv_normal:
                // Recenter: clearing the gesture flag lets the next addMark follow the car again,
                // and the zoom returns to defaultZoom (18).
                isScroll = false;
                aMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoom));
                break;
        }
    }

    float defaultZoom = 18;

    @Override
    public void onMapReady(GoogleMap aMap) {
        this.aMap = aMap;
        aMap.moveCamera(CameraUpdateFactory.zoomTo(mCurrentZoom));
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                // A user gesture stops camera following and schedules the recenter button to click
                // itself after 5000 ms. A new gesture removes the pending click first, so the
                // delay restarts from the latest gesture. Moves started by the app clear the flag.
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    isScroll = true;
                    iv_normal.removeCallbacks(runnable);
                    iv_normal.postDelayed(runnable, 5000);
                } else {
                    isScroll = false;
                }
            }
        });
        aMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                // Kept so that addMark's camera moves reuse the zoom the user last chose.
                mCurrentZoom = position.zoom;
            }
        });
    }

    private final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            iv_normal.performClick();
        }
    };

    public void setGetCoordinate(GetCoordinate getCoordinate) {
        this.getCoordinate = getCoordinate;
    }

    /**
     * Created during construction on the main thread, so messages run there. GET_PLAY_TIME
     * reschedules itself every 1000 ms until removed; GET_POINTS redraws the map with angle 0.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_PLAY_TIME:
                    // Current video position is added to initTime; changeBootomView adds one more
                    // second before the lookup.
                    long timeStr = initTime + mVideoView.getCurrentPosition();
                    changeBootomView(timeStr);
                    Message msg2 = handler.obtainMessage(GET_PLAY_TIME);
                    handler.sendMessageDelayed(msg2, 1000);
                    break;
                case GET_POINTS:
                    setUpMap(0);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    private void drawMap(GPSModel gpsModel) {
        // getPoints refills points with every record before this one; the current record is
        // appended last so addMark places the car on it.
        getPoints(gpsModel);//得到 序列点集合
        LatLng latLng = new LatLng(gpsModel.Latitude, gpsModel.Longitude);
        points.add(latLng);
        setUpMap(gpsModel.Angle);
    }

    private void getPoints(GPSModel gpsModel) {
        points.clear();
        final int index = gpsModel.id;
        // Thread.run() is called directly, so the loop runs on the caller's thread and points are
        // filled before getPoints returns. The GET_POINTS message it posts triggers a second
        // redraw later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < index; i++) {
                    GPSModel gpsModel1 = mGPSModelList.get(i);
                    LatLng latLng = new LatLng(gpsModel1.Latitude, gpsModel1.Longitude);
                    points.add(latLng);
                }
                handler.sendEmptyMessage(GET_POINTS);
            }
        }).run();

    }

    private void setUpMap(float angle) {
        if (aMap == null) {
            return;
        }
        // The old polyline is removed and the map cleared on every redraw, so one marker and one
        // trail line are shown at a time.
        if (polyline != null) {
            polyline.remove();
        }
        aMap.clear();
        addMark(angle);
        //添加轨迹线
        PolylineOptions options = new PolylineOptions().addAll(points).width(10).color(Color.RED);
        polyline = aMap.addPolyline(options);
    }

    /**
     * 在最新的轨迹点上添加车辆标记
     */
    private void addMark(float angle) {
        // Needs a non-empty points list; with none, get(-1) throws.
        latTemp = points.get(points.size() - 1);
        if (!isScroll) {
            // Follows the car only while the user isn't panning, keeping the zoom from
            // mCurrentZoom with no tilt or bearing.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latTemp, mCurrentZoom, 0, 0)));
        }
        MarkerOptions options = new MarkerOptions();
        options.position(latTemp);
        options.draggable(false);
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.car)));
        aMap.addMarker(options);
    }

    public interface GetCoordinate {
        void callBack(float angle, float lat, float lon);

        void finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        WifiHelper.getInstance().bindProcessToWifi(null);
        super.onDestroy();
        // Removes the tick loop and any pending recenter click so neither runs after the screen is
        // destroyed.
        handler.removeMessages(GET_PLAY_TIME);
        iv_normal.removeCallbacks(runnable);
        // Releases the shared records once the screen is left, so they must be set again before
        // the next launch; a screen made anew (e.g. on rotation) reads them again.
        if (isFinishing()) SMainActivity.gpsModel = null;
    }
}
