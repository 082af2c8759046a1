/*
 * Plays a panoramic video or shows a panoramic image in a GLSurfaceView through MDVRLibrary, with
 * a tab bar that switches between an animated little-planet view, a normal panorama and the glass
 * display mode. The EX_PATH and EX_TYPE extras set by openPanoramPlayer pick the source: type 1
 * streams video through MediaPlayerWrapper into the surface MDVRLibrary hands back, and any other
 * type loads a bitmap with Glide. onTabSelect drives the library's modes and camera animation,
 * while mVrModel and mScreenLock carry the glass-mode and orientation-lock state shared by back
 * handling, rotation and the full-screen button. Lifecycle callbacks forward pause, resume and
 * destroy to both the player and the library.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.asha.vrlib.MDDirectorCamUpdate;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.texture.MD360BitmapTexture;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.MediaPlayerWrapper;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.JFTabLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PanoramVideoPlayerActivity extends AppCompatActivity implements JFTabLayout.TabSelectListener,
        IMediaPlayer.OnPreparedListener, View.OnClickListener {
    /**
     * Intent extra keys read in onCreate and written by openPanoramPlayer; EX_TYPE defaults to 0
     * when absent.
     */
    public static final String EX_PATH = "PATH";
    public static final String EX_TYPE = "TYPE";
    JFTabLayout mJftab;
    ImageView mPlayerPlayback;
    TextView mPlayerCurrentTime;
    SeekBar mPlayerSeekbar;
    TextView mPlayerDuration;
    ImageView mPlayerFullScreen;
    LinearLayout mPlayerController;
    FrameLayout mFlTitlebar;
    ProgressBar mPbLoading;
    GLSurfaceView mGLSurfaceView;
    ImageView mIvBack;
    CheckBox mCbTly;
    CheckBox mCbFz;

    String mFilePath;

    private final MediaPlayerWrapper mMediaPlayerWrapper = new MediaPlayerWrapper();

    /**
     * 1 selects the video path in initVRLibrary; 0 also hides the playback controller, and every
     * value other than 1 takes the bitmap path.
     */
    int mFileType;
    MDVRLibrary mVRLib;
    /**
     * Pointer position at the last ACTION_DOWN, used by dispatchTouchEvent to tell a tap from a
     * drag.
     */
    private float mDowX;
    private float mDowY;
    Surface mVrSurface;
    private ValueAnimator animator;
    /**
     * True only while tab 2 (glass display) is selected; back, the back icon and rotation all
     * check it before leaving the screen.
     */
    boolean mVrModel;
    /**
     * Whether the orientation is pinned by lockScreen; the full-screen button toggles it.
     */
    boolean mScreenLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panoram_video_player);
        mJftab = findViewById(R.id.panoram_control);
        mPlayerPlayback = findViewById(R.id.player_playback);
        mPlayerCurrentTime = findViewById(R.id.player_current_time);
        mPlayerSeekbar = findViewById(R.id.player_seekbar);
        mPlayerDuration = findViewById(R.id.player_duration);
        mPlayerFullScreen = findViewById(R.id.player_full_screen);
        mPlayerController = findViewById(R.id.player_controller);
        mGLSurfaceView = findViewById(R.id.glf_video);
        mIvBack = findViewById(R.id.iv_back);
        mCbTly = findViewById(R.id.cb_tly);
        mCbFz = findViewById(R.id.cb_fz);
        mFlTitlebar = findViewById(R.id.fl_titlebar);
        mPbLoading = findViewById(R.id.pb_loading);
        mPlayerPlayback.setOnClickListener(this);
        mPlayerFullScreen.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            mFilePath = intent.getStringExtra(EX_PATH);
            mFileType = intent.getIntExtra(EX_TYPE, 0);
            if (mFileType == 0) {
                mPlayerController.setVisibility(View.GONE);
            }
        }
        // The wrapper is opened and prepared here before the views are attached, and the loading
        // bar is hidden only when onPrepared fires.
        mMediaPlayerWrapper.init();
        mMediaPlayerWrapper.openRemoteFile(mFilePath);
        mMediaPlayerWrapper.prepare();
        mMediaPlayerWrapper.setPreparedListener(this);
        mMediaPlayerWrapper.setCurrentTime(mPlayerCurrentTime);
        mMediaPlayerWrapper.setVideoTime(mPlayerDuration);
        mMediaPlayerWrapper.setSeekBar(mPlayerSeekbar);
        mMediaPlayerWrapper.setPlayButton(mPlayerPlayback);
        // The library is built before the tab listener is registered and tab 0 is selected, so
        // mVRLib exists whenever onTabSelect dereferences it.
        initVRLibrary();
        mJftab.addTabSelectListener(this);
        mJftab.setSelectTab(0);
        mCbTly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked switches the view to follow device motion; unchecked returns to touch
                // dragging.
                mVRLib.switchInteractiveMode(PanoramVideoPlayerActivity.this,
                        isChecked ? MDVRLibrary.INTERACTIVE_MODE_MOTION : MDVRLibrary.INTERACTIVE_MODE_TOUCH);
            }
        });
        mCbFz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mVRLib.switchProjectionMode(PanoramVideoPlayerActivity.this,
                        isChecked ? 203 : 205);
            }
        });
        // Both checkboxes start hidden; onTabSelect is what reveals them for the matching tab.
        mCbFz.setVisibility(View.GONE);
        mCbTly.setVisibility(View.GONE);
    }

    private void initVRLibrary() {
        // Only type 1 renders video; any other type, including 0, shows a still image through
        // bitmapVR.
        if (mFileType == 1) {
            mVRLib = MDVRLibrary.with(this)
                    .displayMode(MDVRLibrary.DISPLAY_MODE_NORMAL)
                    .interactiveMode(MDVRLibrary.INTERACTIVE_MODE_TOUCH)
                    .projectionMode(205)
                    .asVideo(new MDVRLibrary.IOnSurfaceReadyCallback() {
                        @Override
                        public void onSurfaceReady(final Surface surface) {
                            mVrSurface = surface;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMediaPlayerWrapper.setSurface(surface);
                                }
                            });
                        }
                    })
                    .build(mGLSurfaceView);
        } else {
            bitmapVR();
        }
    }


    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Only the video path reaches this; the image path hides the same indicator from
        // getImageCacheAsyncTask.onPostExecute.
        mPbLoading.setVisibility(View.GONE);
    }
    private void bitmapVR() {
        // This task only downloads the file to decide when to hide the loading bar; the texture
        // itself comes from the separate Glide request inside onProvideBitmap below.
        new getImageCacheAsyncTask(this).execute(mFilePath);
        mVRLib = MDVRLibrary.with(this)
                .displayMode(MDVRLibrary.DISPLAY_MODE_GLASS)
                .interactiveMode(MDVRLibrary.INTERACTIVE_MODE_TOUCH)
                .asBitmap(new MDVRLibrary.IBitmapProvider() {
                    @Override
                    public void onProvideBitmap(final MD360BitmapTexture.Callback callback) {
                        // Loads the bitmap without disk caching each time the library asks for it.
                        Glide.with(PanoramVideoPlayerActivity.this).asBitmap().
                                load(mFilePath)
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        // The texture size is reported before the bitmap is passed
                                        // to the callback so the projection is set up for the
                                        // image's real width and height.
                                        mVRLib.onTextureResize(bitmap.getWidth(), bitmap.getHeight());
                                        callback.texture(bitmap);
                                        LogUtils.d("图片加载完成*****************************************");
                                    }
                                });
                    }
                })
                .projectionMode(205)
                .build(mGLSurfaceView);
    }

    @Override
    public void onBackPressed() {
        // In glass mode, back leaves VR by returning to tab 0 and unlocking the orientation
        // instead of closing the activity; the back icon in onClick does the same.
        if (mVrModel) {
            mJftab.setSelectTab(0);
            lockScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_playback:
                playOrPause();
                break;
            case R.id.player_full_screen:
                // Toggles the orientation lock using the current mScreenLock value.
                lockScreen(!mScreenLock);
                break;
            case R.id.iv_back:
                if (mVrModel) {
                    mJftab.setSelectTab(0);
                    lockScreen(false);
                } else {
                    finish();
                }
                break;
        }
    }

    private void playOrPause() {
    }

    private void lockScreen(boolean lockScreen) {
        // Locking pins the current orientation family but keeps the sensor variant, so a landscape
        // lock still allows either landscape side; unlocking returns to free sensor rotation.
        mScreenLock = lockScreen;
        if (lockScreen) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        // The button's selected state mirrors the lock so its drawable can show which mode is
        // active.
        mPlayerFullScreen.setSelected(lockScreen);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In glass mode, turning to portrait drops back to tab 0, while turning to landscape pins
        // landscape so the split view is not rotated away.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && mVrModel) {
            mJftab.setSelectTab(0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && mVrModel) {
            lockScreen(true);
        }
    }

    @Override
    public void onTabSelect(View v, int index) {
        // The motion checkbox shows only on tab 2 and the projection checkbox only on tab 1;
        // mVrModel is set before the switch so later back or rotation handling sees the new mode.
        mCbTly.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        mCbFz.setVisibility(index == 0 || index == 2 ? View.GONE : View.VISIBLE);
        mVrModel = index == 2;
        switch (index) {
            case 0:
                // Tab 0 animates into the little-planet camera; tabs 1 and 2 first animate the
                // camera back to its neutral pose before changing display mode.
                mVRLib.switchInteractiveMode(this, MDVRLibrary.INTERACTIVE_MODE_TOUCH);
                mVRLib.switchDisplayMode(this, MDVRLibrary.DISPLAY_MODE_NORMAL);
                littlePlanet();
                break;
            case 1:
                littlePlanet2Normal();
                mVRLib.switchInteractiveMode(this, MDVRLibrary.INTERACTIVE_MODE_TOUCH);
                mVRLib.switchProjectionMode(this, 205);
                mVRLib.switchDisplayMode(this, MDVRLibrary.DISPLAY_MODE_NORMAL);
                break;
            case 2:
                littlePlanet2Normal();
                mVRLib.switchInteractiveMode(this, MDVRLibrary.INTERACTIVE_MODE_TOUCH);
                mVRLib.switchDisplayMode(this, MDVRLibrary.DISPLAY_MODE_GLASS);
                break;
            default:

        }
    }

    /**
     * Animates from the camera's current values to near -0.8, eyeZ 18, pitch 90, yaw 90 and roll
     * 0, moving the eye back and tilting it so the panorama wraps into a small sphere.
     */
    private void littlePlanet() {
        MDDirectorCamUpdate update = mVRLib.updateCamera();
        PropertyValuesHolder near = PropertyValuesHolder.ofFloat("near", update.getNearScale(), -0.8f);
        PropertyValuesHolder eyeZ = PropertyValuesHolder.ofFloat("eyeZ", update.getEyeZ(), 18f);
        PropertyValuesHolder pitch = PropertyValuesHolder.ofFloat("pitch", update.getPitch(), 90f);
        PropertyValuesHolder yaw = PropertyValuesHolder.ofFloat("yaw", update.getYaw(), 90f);
        PropertyValuesHolder roll = PropertyValuesHolder.ofFloat("roll", update.getRoll(), 0f);
        startCameraAnimation(update, near, eyeZ, pitch, yaw, roll);
    }

    /**
     * Animates every camera value back to 0, undoing littlePlanet from wherever the previous
     * animation stopped, since the start values are read from the live camera.
     */
    private void littlePlanet2Normal() {
        MDDirectorCamUpdate update = mVRLib.updateCamera();
        PropertyValuesHolder near = PropertyValuesHolder.ofFloat("near", update.getNearScale(), 0.0f);
        PropertyValuesHolder eyeZ = PropertyValuesHolder.ofFloat("eyeZ", update.getEyeZ(), 0f);
        PropertyValuesHolder pitch = PropertyValuesHolder.ofFloat("pitch", update.getPitch(), 0f);
        PropertyValuesHolder yaw = PropertyValuesHolder.ofFloat("yaw", update.getYaw(), 0f);
        PropertyValuesHolder roll = PropertyValuesHolder.ofFloat("roll", update.getRoll(), 0f);
        startCameraAnimation(update, near, eyeZ, pitch, yaw, roll);
    }

    private void startCameraAnimation(final MDDirectorCamUpdate update, PropertyValuesHolder... values) {
        // Cancelling first keeps two animators from writing to the camera at once when tabs change
        // quickly; the new one starts from wherever the cancelled one left off.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofPropertyValuesHolder(values).setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each lookup name must match a PropertyValuesHolder name passed in; a missing
                // name yields null, and the cast to float then throws during unboxing.
                float near = (float) animation.getAnimatedValue("near");
                float eyeZ = (float) animation.getAnimatedValue("eyeZ");
                float pitch = (float) animation.getAnimatedValue("pitch");
                float yaw = (float) animation.getAnimatedValue("yaw");
                float roll = (float) animation.getAnimatedValue("roll");

                // Writing into the shared update object every frame over the 2000 ms moves the
                // camera smoothly instead of jumping to the target.
                update.setEyeZ(eyeZ)
                        .setNearScale(near)
                        .setPitch(pitch)
                        .setYaw(yaw)
                        .setRoll(roll);
            }
        });
        animator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the player and the library are released here; mVRLib is always non-null by now
        // because initVRLibrary builds it in onCreate on both branches.
        mMediaPlayerWrapper.destroy();
        mVRLib.onDestroy();
        Glide.get(this).clearMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
        mMediaPlayerWrapper.pause();
        mVRLib.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
        mMediaPlayerWrapper.resume();
        mVRLib.onResume(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event after ACTION_DOWN is compared with the down point; movement of 5 pixels or
        // less on both axes counts as a tap.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDowX = ev.getX();
            mDowY = ev.getY();
        } else {
            if (Math.abs(mDowX - ev.getX()) <= 5 && Math.abs(mDowY - ev.getY()) <= 5) {//点击事件
                // Taps inside the title bar, controller or tab bar are ignored here so those views
                // handle them without toggling the overlay.
                if (UIUtils.pointIsView(mFlTitlebar, ev)) {//点击了标题栏
                } else if (UIUtils.pointIsView(mPlayerController, ev)) {//点击了播放控制栏

                } else if (UIUtils.pointIsView(mJftab, ev)) {//点击播放模式选择栏

                } else {
                    // Only the ACTION_UP of a tap toggles, so a long press that stays still does
                    // not flicker the overlay on every move event.
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        //播放或暂停控件的展示隐藏
                        int visibility = mJftab.getVisibility();
                        if (mFileType == 1) {//视频控制
                            mPlayerController.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                        }
                        mJftab.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                        mFlTitlebar.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                }
            }
        }
        // The event is always passed on, so the GL view still receives drags for panning after
        // this tap check.
        return super.dispatchTouchEvent(ev);
    }

    public static void openPanoramPlayer(Context context, String path, int fileType) {
        if (context == null) return;
        // The player is not opened at all when ConfUtils.isCpuX86 reports true, and the caller
        // gets no signal that nothing started.
        if (ConfUtils.isCpuX86()) {
            return;
        }
        Intent intent = new Intent(context, PanoramVideoPlayerActivity.class);
        intent.putExtra(EX_PATH, path);
        intent.putExtra(EX_TYPE, fileType);
        context.startActivity(intent);
    }

    /**
     * Downloads the image file in the background and hides the loading indicator once the download
     * ends.
     */
    private class getImageCacheAsyncTask extends AsyncTask<String, Void, File> {
        private final Context context;

        public getImageCacheAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            String imgUrl = params[0];
            try {
                return Glide.with(context)
                        .load(imgUrl)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
            } catch (Exception e) {
                Log.e("path", "image download failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            // A null result comes from the caught exception; the indicator is hidden either way so
            // a failed download does not leave the spinner running.
            if (result == null) {
                mPbLoading.setVisibility(View.GONE);
                return;
            }
            Log.e("path", result.getPath());
            mPbLoading.setVisibility(View.GONE);
        }
    }
}
