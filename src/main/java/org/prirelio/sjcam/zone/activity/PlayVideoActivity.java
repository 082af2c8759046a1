/*
 * Plays a recorded video beside an AMap map that replays the GPS track recorded with it. onCreate
 * keeps the fixes with status "A" from the shared SMainActivity.gpsModel array, both in a list and
 * in a map keyed by a timestamp string built from their date and time fields. Once playback
 * starts, a main-looper handler ticks once a second. Each tick adds the playback position to the
 * first record's time, looks up the fix for that moment, updates the labels and redraws the path
 * of earlier fixes with a marker at its last point. The camera follows that marker unless the user
 * has touched the map. Fullscreen hides the map and title, and Back leaves fullscreen first.
 */
package org.prirelio.sjcam.zone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.android.volley.Response;
import com.android.volley.VolleyError;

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
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.DateUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;

public class PlayVideoActivity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback, View.OnClickListener {
    private static final String TAG = "PlayVideoActivity";
    View mBottomLayout;
    /**
     * Set by onScaleChange and read by onBackPressed, so Back leaves fullscreen before it closes
     * the screen.
     */
    private boolean isFullscreen;
    /**
     * Height of the video area when not fullscreen, set by setVideoAreaSize; it stays 0 until that
     * posted runnable has run.
     */
    private int cachedHeight;
    UniversalMediaController mMediaController;
    UniversalVideoView mVideoView;
    FrameLayout mVideoLayout;
    TextView mTitleTv;
    private String path;
    MapView mapView;
    /**
     * Time of the first raw GPS record; each tick adds the playback position in milliseconds to
     * it.
     */
    private long initTime = 0;
    private GetCoordinate getCoordinate;
    /**
     * Keyed by parseString(GPSModel); a later fix with the same second replaces an earlier one.
     */
    private final Map<String, GPSModel> gpsModelMap = new HashMap<>();
    /**
     * Valid fixes in raw order; getPoints relies on their ids rising along the list.
     */
    private final List<GPSModel> mGPSModelList = new ArrayList<>();

    /**
     * Rebuilt on each tick by getPoints and drawn by setUpMap; playFinsh empties it when a
     * finished video is played again.
     */
    private final List<LatLng> points = new ArrayList<>();//所有经纬度点

    private AMap aMap;
    public static final int GET_PLAY_TIME = 1;
    ImageView iv_normal;
    TextView speedTv;
    TextView speedTv2;
    TextView latTv;
    TextView lonTv;
    TextView dateTv;

    FrameLayout titleFramelayout;
    ImageView mapBiaozhun;
    ImageView mapWeixing;
    /**
     * Follows the user's zoom through the camera listener, so the camera keeps that zoom when it
     * recentres on the marker.
     */
    float mCurrentZoom = 18;
    float defaultZoom = 18;
    private Polyline polyline;
    /**
     * True once the map is touched, which stops addMark from moving the camera; iv_normal's click
     * sets it back to false.
     */
    private boolean isScroll = false;
    private LatLng latTemp;
    public static final int GET_POINTS = 2;
    /**
     * Static, so the value is shared by every instance of this screen; completion sets it and
     * startGetPlayTime reads and clears it.
     */
    public static boolean PLAY_END = false;

    /**
     * The video path goes in the "path" extra, which onCreate reads back.
     */
    public static void startActivity(Context context, String videoPath) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra("path", videoPath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WifiHelper.getInstance().unBindAllNetWork();
        setContentView(R.layout.activity_play_video);
        BarUtils.transparentStatusBar(this);
        mVideoLayout = findViewById(R.id.video_layout);
        mapView = findViewById(R.id.map_layout);
        mTitleTv = findViewById(R.id.tv_title);
        mVideoView = findViewById(R.id.videoView);
        mMediaController = findViewById(R.id.media_controller);
        speedTv = findViewById(R.id.speed_tv);
        speedTv2 = findViewById(R.id.speed_tv2);
        latTv = findViewById(R.id.lat_tv);
        lonTv = findViewById(R.id.lon_tv);
        dateTv = findViewById(R.id.date_tv);
        titleFramelayout = findViewById(R.id.title_framelayout);

        mapBiaozhun = findViewById(R.id.iv_map_biaozhun);
        mapWeixing = findViewById(R.id.iv_map_weixing);
        iv_normal = findViewById(R.id.iv_normal);
        BarUtils.addMarginTopEqualStatusBarHeight(titleFramelayout);
        BarUtils.setStatusBarLightMode(this, true);
        mapBiaozhun.setOnClickListener(this);
        mapWeixing.setOnClickListener(this);
        iv_normal.setOnClickListener(this);

        mTitleTv.setText(R.string.satellite_positioning);
        path = getIntent().getStringExtra("path");
        // The map is the view that fullscreen hides and restores.
        mBottomLayout = mapView;
        // SMainActivity.gpsModel must be filled before this screen starts; an empty array leaves
        // the maps empty and initTime at 0.
        if (SMainActivity.gpsModel.length > 0) {
            // Taken from the first raw record even if it has no valid fix, so the playback
            // position is measured from there.
            initTime = DateUtils.getTime(parseString(SMainActivity.gpsModel[0]));
            for (int i = 0; i < SMainActivity.gpsModel.length; i++) {
                GPSModel gpsModel = SMainActivity.gpsModel[i];
                if ("A".equals(String.valueOf(gpsModel.Status))) {
                    // Stores the fix's position in the raw array, including invalid records;
                    // getPoints compares against it.
                    gpsModel.id = i;
                    gpsModelMap.put(parseString(gpsModel), gpsModel);
                    mGPSModelList.add(gpsModel);
                }
                Log.d("changeBootomView", parseString(gpsModel));
            }
        }
        initMap(savedInstanceState);
        initVideo();
        initEvent();
        mapBiaozhun.setSelected(true);
    }

    private void checkNetInfo() {
        SNetListener<String> listener = new SNetListener<String>() {

            @Override
            public void onResponse(String response) {
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showShort(PlayVideoActivity.this, getResources().getString(R.string.conn_net));
            }
        };
        new SNetWorkRequest<>(listener, errorListener).url("api/driver/sync").unSign().send();
    }

    private void initMap(Bundle savedInstanceState) {
        // AMap's MapView needs onCreate with the saved state before getMap, and the lifecycle
        // forwarding below to match it.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        if ("cn".equals(CountryUtils.getlanguage())) {
            aMap.setMapLanguage(AMap.CHINESE);
        } else {
            aMap.setMapLanguage(AMap.ENGLISH);
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(mCurrentZoom));

        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Only the finished camera move is used, to remember the zoom after a pinch or after a
        // zoomTo call.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                mCurrentZoom = cameraPosition.zoom;
            }
        });
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        isScroll = true;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Cancels a pending recentre, so each new touch restarts the five-second
                        // wait.
                        iv_normal.removeCallbacks(runnable);
                        isScroll = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Recenter the map a while after the user stops touching it
                        iv_normal.postDelayed(runnable, 5000);
                        break;
                }
            }
        });
    }

    /**
     * Pads 0 to 9 to two digits, for example 5 becomes "05" and 12 stays "12".
     */
    private String parseString(int str) {
        String str1 = String.valueOf(str);
        if (str < 10) {
            str1 = "0" + str1;
        }
        return str1;
    }

    /**
     * Joins year, month, day, hour, minute and second; for example 9:05:03 ends the key with
     * "090503". changeBootomView builds the same shape from the current time.
     */
    private String parseString(GPSModel model) {
        return parseString(model.Year) + parseString(model.Month) + parseString(model.Day) + parseString(model.Hour) + parseString(model.Minute) + parseString(model.Second);
    }

    /**
     * Any pending tick is removed first so that repeated starts never run two tick loops at once.
     */
    private void startGetPlayTime() {
        handler.removeMessages(GET_PLAY_TIME);
        Message message = handler.obtainMessage(GET_PLAY_TIME);
        handler.sendMessageDelayed(message, 1000);
        // When the last playback ran to its end, the old path is dropped so the replay draws it
        // again from the start.
        if (PLAY_END) {
            playFinsh();
        }
        PLAY_END = false;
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
        // Stops the tick loop and flags the end; the next onStart sees the flag.
        mVideoView.setOnCompletionListener(mediaPlayer -> {
            handler.removeMessages(GET_PLAY_TIME);
            PLAY_END = true;
        });
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
            mBottomLayout.setVisibility(View.GONE);
            titleFramelayout.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = this.mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.cachedHeight;
            this.mVideoLayout.setLayoutParams(layoutParams);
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
    public void onPause(MediaPlayer mediaPlayer) { // Video pause
        Log.d(TAG, "onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // Video start/continue
        Log.d(TAG, "onStart UniversalVideoView callback");
        // Each start or resume of playback restarts the once-a-second tick loop.
        startGetPlayTime();
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// steam start loading
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// steam end loading
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }

    @Override
    public void onBackPressed() {
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    private void setVideoAreaSize() {
        // Posted so the layout has been measured and getWidth is no longer 0.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                // Keeps a 720 by 405 shape; for example a width of 1080 gives 1080 * 405 / 720 =
                // 607.5, stored as 607.
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                // The video path is set only after the area is sized.
                mVideoView.setVideoPath(path);
                mVideoView.requestFocus();
            }
        });
    }

    /**
     * Looks up the fix one second after the given time.
     */
    private void changeBootomView(long addTime) {
        long time = addTime + 1000;
        String date2 = DateUtils.getDate2(time);
        String[] split = date2.split(" ");
        String date = split[0];
        String time1 = split[1];//HH:mm:ss
        String[] s = date.split("/");
        // Puts the third slash-separated date part first, then the first and second, to match the
        // order of the key from parseString(GPSModel).
        String str = s[2] + s[0] + s[1];
        // For example "14:07:02" becomes "140702".
        String timeKey = time1.replace(":", "");
        dateTv.setText("DATE:  " + date + "  TIME:  " + time1);
        str = str + timeKey;
        // No fix for this second, or an invalid one, leaves the labels and the map as they were.
        GPSModel gpsModel = gpsModelMap.get(str);
        if (gpsModel != null) {
            // A zero speed leaves the last positive speed on screen.
            if (gpsModel.Speed > 0)
                speedTv.setText(Tools.getFolat(gpsModel.Speed));
            latTv.setText("LAT：" + gpsModel.Latitude);
            lonTv.setText("LON：" + gpsModel.Longitude);
            Log.d("LAT", gpsModel.Latitude + "");
            Log.d("LON", gpsModel.Longitude + "");
            drawMap(gpsModel);
        }
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_PLAY_TIME:
                    // For example, a position of 3000 ms with the first record at T gives T +
                    // 3000, and changeBootomView then looks up T + 4000.
                    long time = initTime + mVideoView.getCurrentPosition();
                    changeBootomView(time);
                    // The message reschedules itself, so the loop runs until completion,
                    // startGetPlayTime or onDestroy removes it.
                    Message message = this.obtainMessage(GET_PLAY_TIME);
                    this.sendMessageDelayed(message, 1000);
                    break;
                case GET_POINTS:
                    // Runs after getPoints has filled points.
                    setUpMap(0);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void playFinsh() {
        points.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two map-type buttons act as a pair, and each selects itself and deselects the
            // other.
            case R.id.iv_map_biaozhun:
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                mapBiaozhun.setSelected(true);
                mapWeixing.setSelected(false);
                break;
            case R.id.iv_map_weixing:
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                mapBiaozhun.setSelected(false);
                mapWeixing.setSelected(true);
                break;
            case R.id.iv_normal:
                // Also the target of the delayed runnable; it restores camera following and the
                // default zoom of 18.
                isScroll = false;
                aMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoom));
                break;
        }
    }

    public interface GetCoordinate {
        void callBack(float latitude, float longitude, float speed);

        void finish();
    }

    public void setGetCoordinate(GetCoordinate getCoordinate) {
        this.getCoordinate = getCoordinate;
    }

    private void drawMap(GPSModel gpsModel) {
        getPoints(gpsModel);
    }

    /**
     * Collects every valid fix earlier in the raw data than the given one, converted to AMap
     * coordinates, then asks the handler to redraw. The current fix is left out, so the first
     * valid fix draws nothing.
     */
    private void getPoints(GPSModel gpsModel) {
        points.clear();
        int index = gpsModel.id;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mGPSModelList.size(); i++) {
                    GPSModel gpsModel = mGPSModelList.get(i);
                    // id is the position in the raw GPS data, which also holds invalid fixes
                    if (gpsModel.id >= index) {
                        break;
                    }
                    LatLng latLng = new LatLng(gpsModel.Latitude, gpsModel.Longitude);
                    // Raw fixes are GPS coordinates; AMap needs its own system for points to line
                    // up on the map.
                    LatLng sourceLatLng = convert(latLng, CoordinateConverter.CoordType.GPS);
                    Log.e(TAG, "经纬度=" + sourceLatLng.toString());
                    points.add(sourceLatLng);
                }
                handler.sendEmptyMessage(GET_POINTS);
            }
        }).run();

    }

    private void setUpMap(float startBearing) {
        // Clearing everything first means each redraw leaves just one path and one marker.
        aMap.clear();
        addMark(startBearing);
        polyline = aMap.addPolyline(new PolylineOptions()
                .addAll(points)
                .width(10)
                .color(Color.RED));
    }

    private void addMark(float startBearing) {
        // With no earlier fixes there is no marker and the camera stays put.
        if (points.isEmpty()) {
            return;
        }
        // The marker sits on the newest point, which is the end of the drawn path.
        LatLng latLng = points.get(points.size() - 1);
        latTemp = latLng;
        if (!isScroll)
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, mCurrentZoom, 0, 0)));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(false);
        markerOption.icon(
                BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_location)));
        aMap.addMarker(markerOption);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs each lifecycle call forwarded to it.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    public void onDestroy() {
        WifiHelper.getInstance().bindProcessToWifi(null);
        super.onDestroy();
        mapView.onDestroy();
        // Drops a pending recentre and the tick loop so neither runs after the screen is gone.
        iv_normal.removeCallbacks(runnable);
        handler.removeMessages(GET_PLAY_TIME);
        // Releases the shared GPS array once this screen is done with it; a screen made anew
        // (e.g. on rotation) reads it again.
        if (isFinishing()) SMainActivity.gpsModel = null;
    }


    /**
     * 实现高德地图内 gps坐标到 地图坐标的转化
     */
    private LatLng convert(LatLng sourceLatLng, CoordinateConverter.CoordType coordType) {
        // A new converter is made for each point, so each tick converts the whole path again.
        CoordinateConverter converter = new CoordinateConverter(this);
        // CoordType.GPS 待转换坐标类型
        converter.from(coordType);
        // sourceLatLng待转换坐标点 LatLng类型
        converter.coord(sourceLatLng);
        // 执行转换操作  转化为 高德 经纬度
        return converter.convert();
    }

    /**
     * Clicks iv_normal, which brings back camera following; the touch listener posts it five
     * seconds after a touch ends.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            iv_normal.performClick();
        }
    };
}
