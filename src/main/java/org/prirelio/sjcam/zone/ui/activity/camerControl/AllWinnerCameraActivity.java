/*
 * Drives a live camera control screen: it shows the camera's video stream through VlcPlayer, a
 * swipeable picker of capture modes, a shutter button and a video/photo toggle. onCreate takes the
 * shared camera from SCamera, splits the mode categories from JFCamera into video and photo lists,
 * and fills the picker from the list that matches the camera's current model code, where codes 0
 * to 3 count as video. Settling the picker or pressing the toggle goes through changeCameraModel,
 * which stops the preview and locks the controls until the camera answers. The preview starts
 * again only when the camera raises event 9. While a video mode is active and the shutter is
 * selected, allControlViewEnable keeps the toggle, picker, settings and media library disabled.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.JFCameraSettingActivity;
import org.prirelio.sjcam.zone.adapter.CamModelPickerAdapter;
import org.prirelio.sjcam.zone.camera.ISCEvent;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.SCResponse;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.SCameraInfo;
import org.prirelio.sjcam.zone.constant.CameraConnectConstants;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.entity.RefreshMediaEvent;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.mediaplayer.VlcPlayer;
import org.prirelio.sjcam.zone.model.CameraModelCategory;
import org.prirelio.sjcam.zone.ui.activity.cameraMedia.CameraMediaLibActivity;
import org.prirelio.sjcam.zone.ui.fragment.home.LocalMediaFragment;
import org.prirelio.sjcam.zone.ui.widget.discretescrollview.DSVOrientation;
import org.prirelio.sjcam.zone.ui.widget.discretescrollview.DiscreteScrollView;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;

/**
 * The activity registers itself with the camera as its ISCEvent listener and with the picker for
 * item and scroll events, and handles every click itself in onClick.
 */
public class AllWinnerCameraActivity extends AppCompatActivity implements DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>, DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>, ISCEvent, View.OnClickListener {

    ImageView mIvAvailable;
    DiscreteScrollView mDiscreteScrollView;
    ImageView mivUnavailable;
    ImageView mIvBattery;
    TextView mTvRecordTime;
    ImageView mIvSetting;
    ImageView mIvMediaLib;

    ProgressBar mLoading;

    private CamModelPickerAdapter modelPickerAdapter;

    /**
     * Holds the categories with model_type 1 and 2 respectively; categories of any other type
     * appear in neither list.
     */
    private final List<CameraModelCategory> mVideoModelList = new ArrayList<>();
    private final List<CameraModelCategory> mPhotoModelList = new ArrayList<>();

    /**
     * Index in the active list of the camera's model at start-up; it is 0 when the model is not
     * found, and 0 also means no initial scroll is made.
     */
    private int currentModelInList;
    private VlcPlayer mPlayer;

    /**
     * Stays -1 until the first toggle press; after that it holds the model code read just before
     * the last toggle.
     */
    private int oldModel = -1;//前后切换,优先显示前一种模式的 第一个

    /**
     * Shared instance from SCamera.getCamera(); when it is null, onCreate finishes before anything
     * else uses it.
     */
    private ISCamera mCamera;
    private SCameraInfo cameraInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allwinner_camera);
        mLoading = findViewById(R.id.pb_loading);
        mIvAvailable = findViewById(R.id.iv_available);
        mDiscreteScrollView = findViewById(R.id.model_picker);
        mivUnavailable = findViewById(R.id.iv_unavailable);
        mIvBattery = findViewById(R.id.iv_battery);
        mTvRecordTime = findViewById(R.id.tv_recordtime);
        mIvSetting = findViewById(R.id.iv_setting);
        mIvMediaLib = findViewById(R.id.iv_medialib);

        mIvAvailable.setOnClickListener(this);
        mivUnavailable.setOnClickListener(this);
        mIvMediaLib.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        initCamera();
        // initCamera calls finish() when no camera exists, but finish() does not end onCreate, so
        // this return is needed before mCamera is dereferenced below.
        if (mCamera == null) {
            return;
        }
        // The last VlcPlayer argument is 500 on every device except one whose Build.MODEL is
        // exactly "Pixel 8", where it is 800.
        int pixel8 = 500;
        if (Build.MODEL.equals("Pixel 8")) {
            pixel8 = 800;
        }
        this.mPlayer = new VlcPlayer(this, R.id.vlc_video, mCamera.getVideoPlayUrl(), pixel8);//800 专为 谷歌设备设置
        // The loading bar follows the stream: it hides once playback starts and shows again when
        // playback stops.
        mPlayer.setIStateListener(new VlcPlayer.IStateListener() {
            @Override
            public void onPlaying() {
                showLoading(false);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onBufferReady() {
            }

            @Override
            public void onPlayStop() {
                showLoading(true);
            }

        });


        //相机模式列表
        initCamModel();

        // The list is chosen by the camera's current code: 0 to 3 give the video list, and
        // anything else, including 6, gives the photo list. Example: code 2 with video models [0,
        // 2, 3] gives currentModelInList 1.
        int cameraModel = cameraInfo.getCameraModel();
        if (cameraModel == 0 || cameraModel == 1 || cameraModel == 2 || cameraModel == 3) {
            modelPickerAdapter = new CamModelPickerAdapter(this, mVideoModelList);
            currentModelInList = getCurrentModelInList(cameraModel, mVideoModelList);
        } else {
            modelPickerAdapter = new CamModelPickerAdapter(this, mPhotoModelList);
            currentModelInList = getCurrentModelInList(cameraModel, mPhotoModelList);
        }

        // The shutter starts from the camera info's recording flag and is later flipped only by a
        // successful take() call.
        mIvAvailable.setSelected(cameraInfo.isRecorde());
        changeTwoButtonState();
        mDiscreteScrollView.setAdapter(modelPickerAdapter);
        mDiscreteScrollView.addOnItemChangedListener(this);
        mDiscreteScrollView.addScrollStateChangeListener(this);
        mDiscreteScrollView.setItemTransitionTimeMillis(50);
        // Posted so it runs after the picker is laid out. Controls start locked if the camera
        // reports recording. The scroll is skipped for index 0, where the picker already starts,
        // and for an index past the adapter's end.
        mDiscreteScrollView.post(() -> {
            allControlViewEnable(!mCamera.isRecording());
            if (currentModelInList != 0 && (modelPickerAdapter == null || currentModelInList < modelPickerAdapter.getItemCount())) {
                mDiscreteScrollView.scrollToPosition(currentModelInList);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The second take() argument is the inverse of the shutter's selected state, so each
            // press asks for the other state.
            case R.id.iv_available:
                allControlViewEnable(false);
                mCamera.take(cameraInfo.getCameraModel(), !mIvAvailable.isSelected(), new ISCameraCallBack<SCResponse>() {
                    @Override
                    public void callBack(int now, SCResponse o) {
                        // now == 0 is treated as success and flips the shutter; any other value
                        // leaves it unchanged and shows a toast. Either way the controls are
                        // unlocked afterwards unless a video mode is active and the shutter is
                        // selected.
                        if (now == 0){
                            mIvAvailable.setSelected(!mIvAvailable.isSelected());
                        }else{
                            ToastUtils.show(AllWinnerCameraActivity.this,"error",0);
                        }
                        // This driver does not track recording, so the selected shutter tells it.
                        allControlViewEnable(!(isVideoModel() && mIvAvailable.isSelected()));
                    }
                });

                break;
            // The controls are locked first and unlocked again by the callback of the
            // changeCameraModel call that setSelectedModel makes.
            case R.id.iv_unavailable://switch video and photo type
                allControlViewEnable(false);
                changeTwoButtonState();
                // The model code is read before the switch so it can be stored in oldModel at the
                // end.
                int cameraModel = mCamera.getCameraModel();
                if (isVideoModel()) {//video変更照片
                    // Example: a first toggle from video model 1 selects photo index 0 and stores
                    // 1. When the next toggle takes the photo-to-video branch, it looks up model 1
                    // in the video list and falls back to index 0 if it is not there.
                    if (oldModel == -1) {//记住前一个模式的选择
                        setSelectedModel(0, mPhotoModelList);
                    } else {
                        setSelectedModel(getCurrentModelInList(oldModel, mPhotoModelList), mPhotoModelList);
                    }
                    modelPickerAdapter.setModels(mPhotoModelList);


                } else {//photo変更video
                    if (oldModel == -1) {
                        setSelectedModel(0, mVideoModelList);
                    } else {
                        setSelectedModel(getCurrentModelInList(oldModel, mVideoModelList), mVideoModelList);
                    }
                    modelPickerAdapter.setModels(mVideoModelList);
                }
                // The adapter's list is swapped after setSelectedModel has marked the item, so the
                // picker redraws with the newly selected item.
                modelPickerAdapter.notifyDataSetChanged();

                oldModel = cameraModel;
                break;
            case R.id.iv_medialib:
                UIUtils.startActivity(this, CameraMediaLibActivity.class);
                break;
            case R.id.iv_setting:
                UIUtils.startActivity(this, JFCameraSettingActivity.class);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }

    }

    /**
     * Marks one item selected, asks the camera for its model and scrolls the picker there. It does
     * nothing for an empty list or an index at or past the list size.
     */
    private void setSelectedModel(int index, List<CameraModelCategory> photoModelList) {

        if (!ListUtils.isEmpty(photoModelList) && index < photoModelList.size()) {
            //默认选中
            photoModelList.get(index).setSelected(true);
            changeCameraModel(photoModelList.get(index).getModel());
            mDiscreteScrollView.scrollToPosition(index);
        }
    }


    /**
     * Reads the camera's live model code rather than cameraInfo, with the same 0 to 3 rule used in
     * onCreate and changeTwoButtonState.
     */
    private boolean isVideoModel() {
        int cameraModel = mCamera.getCameraModel();
        return cameraModel == 0 || cameraModel == 1 || cameraModel == 2 || cameraModel == 3;
    }

    /**
     * The event registration made here is paired with the removal in onDestroy.
     */
    private void initCamera() {
        mCamera = SCamera.getCamera();
        if (mCamera == null) {
            finish();
            return;
        }

        cameraInfo = mCamera.getSCameraInfo();

        mCamera.addEventListener(this);
    }

    /**
     * Sorts categories by model_type: 1 goes into the video list and 2 into the photo list. It
     * appends without clearing, and onCreate calls it once.
     */
    private void initCamModel() {
        List<CameraModelCategory> models = JFCamera.getCamera().getSettingCategory();

        for (CameraModelCategory modelCategory : models) {
            if (modelCategory.getModel_type() == 1) {
                mVideoModelList.add(modelCategory);
            } else if (modelCategory.getModel_type() == 2) {
                mPhotoModelList.add(modelCategory);
            }
        }
    }


    /**
     * Locks the controls and stops the preview before the request. The camera callback ignores its
     * arguments: it unlocks the controls and refreshes the shutter icon and toggle whatever the
     * result. Playback resumes only on event 9 in onSCEvent.
     */
    private void changeCameraModel(int model) {

        allControlViewEnable(false);
        stopVideo();

        if (mCamera != null)
            mCamera.changeCameraModel(model, (now, o) -> {
                allControlViewEnable(true);
                changeTwoButtonState();
            });
    }

    /**
     * Video codes 0 to 3 show the record icon with the toggle unselected. Code 6 shows the
     * timelapse icon and every other code shows the photo icon, both with the toggle selected.
     */
    private void changeTwoButtonState() {
        if (mCamera == null)
            return;

        int cameraModel = mCamera.getCameraModel();
        if (cameraModel == 0 || cameraModel == 1 || cameraModel == 2 || cameraModel == 3) {//录像
            if (mIvAvailable != null) mIvAvailable.setImageResource(R.drawable.cam_record_selector);
            if (mivUnavailable != null) mivUnavailable.setSelected(false);
        } else if (cameraModel == 6) {//时间流逝
            if (mIvAvailable != null)
                mIvAvailable.setImageResource(R.drawable.capture_timelapse_selector);
            if (mivUnavailable != null) mivUnavailable.setSelected(true);
        } else {//照片
            if (mIvAvailable != null)
                mIvAvailable.setImageResource(R.mipmap.icon_take_ailable);
            if (mivUnavailable != null) mivUnavailable.setSelected(true);
        }
    }

    /**
     * 控制底部按钮和模式选择框 录像中不可进入其他页面
     **/
    private void allControlViewEnable(boolean flag) {
        // The shutter is not in this set, so it can still be pressed while the rest is locked.
        // DSVOrientation.setCanScroll is called on the class, not on this picker.
        setViewEnable(mivUnavailable, flag);
        setViewEnable(mIvMediaLib, flag);
        setViewEnable(mIvSetting, flag);
        setViewEnable(mDiscreteScrollView, flag);
        DSVOrientation.setCanScroll(flag);
    }


    // Applies the enabled state to the view and, for groups, to every descendant.
    private void setViewEnable(View view, boolean enabled) {
        if (view == null) return;
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            // Walks the tree breadth-first with a queue instead of recursion. Nested groups are
            // queued and set when dequeued, and plain children are set as soon as they are
            // reached.
            LinkedList<ViewGroup> viewGroups = new LinkedList<>();
            viewGroups.add((ViewGroup) view);
            while (!viewGroups.isEmpty()) {
                ViewGroup vg = viewGroups.removeFirst();
                vg.setEnabled(enabled);
                for (int i = 0; i < vg.getChildCount(); i++) {
                    if (vg.getChildAt(i) instanceof ViewGroup) {
                        viewGroups.addLast((ViewGroup) vg.getChildAt(i));
                    } else {
                        vg.getChildAt(i).setEnabled(enabled);
                    }
                }
            }

        }
    }


    /**
     * Returns the index of the first item whose model equals the code, or 0 when the list is empty
     * or nothing matches, so callers cannot tell a miss from a match at index 0. Example: models
     * [4, 5, 6] and code 6 give 2; code 7 gives 0.
     */
    private int getCurrentModelInList(int model, List<CameraModelCategory> modelList) {
        int current = 0;
        if (!ListUtils.isEmpty(modelList)) {
            for (int i = 0; i < modelList.size(); i++) {
                if (modelList.get(i).getModel() == model) {
                    current = i;
                    break;
                }
            }
        }
        return current;
    }


    private void playVideo() {
        // Reads the play URL from the camera on each call instead of reusing the one given to
        // VlcPlayer at construction.
        if (isFinishing())
            return;
        if (mCamera != null)
            mPlayer.playByUrl(mCamera.getVideoPlayUrl());
    }

    private void stopVideo() {
        mPlayer.stop();
    }

    private void showLoading(boolean show) {
        // Skips updates once the activity is finishing.
        if (!isFinishing() && mLoading != null) {
            mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // mCamera needs no null check here, because an activity that calls finish() in onCreate
        // goes straight to onDestroy without onResume or onPause. The jump flag is set again on
        // every resume.
        CameraConnectConstants.INSTANCE.setJumpCameraActivity(true);
        mCamera.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCamera.onPause();
    }

    @Override
    protected void onDestroy() {
        // A RefreshMediaEvent is posted only when LocalMediaFragment reports a downloaded file.
        if (LocalMediaFragment.Companion.isDownloadFile()){
            EventBusUtils.post(new RefreshMediaEvent());
        }
        // Passing null removes this screen as the shared camera's listener.
        if (mCamera != null)
            mCamera.addEventListener(null);
        super.onDestroy();
    }


    /**
     * The item-changed, scroll-start and scroll callbacks do nothing; mode changes happen only
     * when a scroll ends.
     */
    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
    }


    @Override
    public void onScrollStart(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
    }

    @Override
    public void onScrollEnd(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        // Leaves only the settled item selected, redraws the picker, then asks the camera to
        // switch to that item's model.
        List<CameraModelCategory> models = modelPickerAdapter.getModels();
        for (int i = 0; i < models.size(); i++) {
            models.get(i).setSelected(i == adapterPosition);
        }

        modelPickerAdapter.notifyDataSetChanged();
        models.get(adapterPosition).getSettingItem();
        JFCameraSettingItem settingItem = new JFCameraSettingItem();
        settingItem.title = models.get(adapterPosition).getTitle();
        settingItem.type = -1;
        changeCameraModel(models.get(adapterPosition).getModel());
    }

    @Override
    public void onScroll(float position, int currentIndex, int newIndex, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newCurrent) {
    }

    @Override
    public void onSCEvent(int status) {
        // Only status 9 is handled, and it restarts the preview; every other status is ignored.
        if (status == 9) {
            playVideo();
        }
    }
}
