/*
 * Shows a connected camera's media library as a swipeable pager of photo and video pages, plus an
 * audio page for one camera model. A toolbar switches to an edit mode whose icons send download,
 * edit, share, delete and select-all to the fragment on the current page. onCreate builds the
 * fragments and adapter, but the adapter is attached to the pager only when the camera answers the
 * media-lib switch made in onStart. For SJ8 Pro Amba cameras that answer also starts the file-list
 * fetch. onStop and onDestroy take the camera out of media-lib mode. indexPageId, kept in step by
 * check, picks which fragment each action goes to, and enable records edit mode.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvovik.api.SdkEntry;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.camera.SCResponse;
import org.prirelio.sjcam.zone.camera.SCUtils;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.SCameraInfo;
import org.prirelio.sjcam.zone.camera.allwinner.AllwinnerCamera;
import org.prirelio.sjcam.zone.camera.allwinner.SJCamResponse;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.camerControl.VRCameraControlActivity;
import org.prirelio.sjcam.zone.ui.camera.CameraMediaLibFragmentC100;
import org.prirelio.sjcam.zone.ui.widget.SimpleViewPager;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class CameraMediaLibActivityC100 extends AppCompatActivity
        implements ViewPager.OnPageChangeListener, IActionClickCallBack,
        View.OnClickListener {

    /**
     * Holds the page fragments in the order they were added, so list index, page position and the
     * tab index passed to check all match: 0 photo, 1 video, 2 audio.
     */
    private VpContainerAdapter mContainerAdapter;
    /**
     * True while edit mode is on. It is recomputed from mTvCheck visibility in editEnable and
     * chooseAllItem, and read by the back icon and onBackPressed.
     */
    private boolean enable;
    ImageView mIvBack;
    TextView mTvCheck;
    TextView mTvPhoto;
    TextView mTvVideo;
    TextView mTvAUdio;
    TextView mTvCheckTitle;
    SimpleViewPager mVpContainer;
    TextView allTextView;
    TextView countView;
    ImageView deleteView;
    ImageView downloadView;
    ImageView editView;
    ImageView shareView;
    ImageView chooseAllView;
    private AmbaCamera ambaCamera;
    /**
     * One-shot guard. Only the first camera callback attaches the adapter, and nothing in this
     * class sets the field back to true, so later onStart calls do not attach it again.
     */
    private boolean inMediaLib = true;
    /**
     * Set to true on every onStart. onStop leaves media-lib mode only while it is true, and
     * outPlayBackModel can change it in between.
     */
    private boolean outMediaLib;
    private ISCamera camera;
    private boolean isShowAudio = false;
    private CameraMediaLibFragmentC100 fragmentPhoto;
    private CameraMediaLibFragmentC100 fragmentVedio;
    /**
     * Index of the page currently shown. Every toolbar action looks up its target fragment with
     * this index.
     */
    private int indexPageId;
    private boolean sJ8ProLoadDataFinish = false;//sj8加载数据是否完成
    private AllwinnerCamera allWinCamera;

    static {
        // Static block, so it runs once when the class loads, before any instance is created. It
        // lets AppCompat load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_media_lib_c100);
        // Keeps the display on while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mIvBack = findViewById(R.id.iv_back);
        mTvCheck = findViewById(R.id.tv_check);
        mTvPhoto = findViewById(R.id.tv_photo);
        mTvVideo = findViewById(R.id.tv_video);
        mTvAUdio = findViewById(R.id.tv_audio);
        mTvCheckTitle = findViewById(R.id.tv_check_title);
        mVpContainer = findViewById(R.id.vp_container);
        allTextView = findViewById(R.id.tv_chooseAll);
        countView = findViewById(R.id.tv_count);
        deleteView = findViewById(R.id.iv_delete);
        downloadView = findViewById(R.id.iv_download);
        editView = findViewById(R.id.iv_edit);
        shareView = findViewById(R.id.iv_share);
        chooseAllView = findViewById(R.id.iv_choose_all);
        mIvBack.setOnClickListener(this);
        mTvCheck.setOnClickListener(this);
        mTvPhoto.setOnClickListener(this);
        mTvVideo.setOnClickListener(this);
        mTvAUdio.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        chooseAllView.setOnClickListener(this);
        editView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        // Initialises the SDK through the application only if it is not already initialised. This
        // relies on the application object being an AppInit.
        if (!SdkEntry.isInitialized()) {
            AppInit appInit = (AppInit) getApplication();
            appInit.initializeSdk();
        }
        mContainerAdapter = new VpContainerAdapter(getSupportFragmentManager());


        // The argument to newInstance matches the fragment's list position and tab index: 0 for
        // photos, 1 for videos.
        fragmentPhoto = CameraMediaLibFragmentC100.newInstance(0);
        fragmentVedio = CameraMediaLibFragmentC100.newInstance(1);
        mContainerAdapter.addFragment(fragmentPhoto);
        mContainerAdapter.addFragment(fragmentVedio);
        CameraMediaLibFragmentC100 fragmentAudio = null;
        // camera type 4 is an Allwinner camera
        if (JFCamera.getCamera().getCamType() == 4) {
            // On this branch the audio tab stays hidden and only two pages exist.
            allWinCamera = AllwinnerCamera.getAllWinCamera();
        } else {
            // This local variable hides the camera field, which is still null here and is set
            // later by initCamera. The audio page is added as index 2 only when the camera info's
            // "param" equals LYCamera.LY_A10.
            ISCamera camera = SCamera.getCamera();
            if (camera != null) {
                SCameraInfo sCameraInfo = camera.getSCameraInfo();
                if (sCameraInfo != null) {
                    String lyCameraModel = sCameraInfo.getParam("param");
                    if (LYCamera.LY_A10.equals(lyCameraModel)) {
                        isShowAudio = true;
                        mTvAUdio.setVisibility(View.VISIBLE);
                        fragmentAudio = CameraMediaLibFragmentC100.newInstance(2);
                        mContainerAdapter.addFragment(fragmentAudio);
                    }
                }
            }
        }
        if (null != fragmentPhoto) {
            fragmentPhoto.setOnSelectCountListener(this);
        }
        if (null != fragmentVedio) {
            fragmentVedio.setOnSelectCountListener(this);
        }
        if (null != fragmentAudio) {
            fragmentAudio.setOnSelectCountListener(this);
            // Raised only when the audio page exists, so all three pages are kept alive together.
            mVpContainer.setOffscreenPageLimit(3);
        }
        // Swipes arrive in onPageSelected, which calls check, so the tabs and indexPageId follow
        // the pager.
        mVpContainer.setOnPageChangeListener(this);
        // Sets indexPageId to 0, so the onStart callback opens the photo page when it attaches the
        // adapter.
        check(0);
        // Paired with the unregister call in onDestroy.
        EventBusUtils.register(this);
    }

    /**
     * Selects exactly one tab and moves the pager. If the page changes, onPageSelected calls check
     * again with the same index. That second setCurrentItem targets the page already shown, so the
     * re-entry stops there.
     */
    private void check(int i) {
        indexPageId = i;
        mTvPhoto.setSelected(i == 0);
        mTvVideo.setSelected(i == 1);
        mTvAUdio.setSelected(i == 2);
        mVpContainer.setCurrentItem(i);

    }


    /**
     * Derives edit mode from mTvCheck rather than toggling it: callers hide mTvCheck before
     * calling to enter edit mode and show it to leave. Entering shows the action icons and
     * counter, hides the tabs and stops swiping. Leaving reverses each of these.
     */
    public void editEnable() {
        CameraMediaLibFragmentC100 fragmentAt = mContainerAdapter.getFragment(indexPageId);
        if (null == fragmentAt) {
            return;
        }
        enable = mTvCheck.getVisibility() == View.GONE;
        deleteView.setVisibility(enable ? View.VISIBLE : View.GONE);
        downloadView.setVisibility(enable ? View.VISIBLE : View.GONE);
        editView.setVisibility(enable ? View.VISIBLE : View.GONE);
        shareView.setVisibility(enable ? View.VISIBLE : View.GONE);
        chooseAllView.setVisibility(enable ? View.VISIBLE : View.GONE);
        fragmentAt.setEditEnable(enable);
        mTvPhoto.setVisibility(enable ? View.GONE : View.VISIBLE);
        mTvVideo.setVisibility(enable ? View.GONE : View.VISIBLE);
        // The audio tab is touched only when it was shown at creation. Otherwise leaving edit mode
        // would reveal it for cameras without an audio page.
        if (isShowAudio) {
            mTvAUdio.setVisibility(enable ? View.GONE : View.VISIBLE);
        }
        // With swiping off, the page, and so indexPageId, stays fixed while items are being
        // selected.
        mVpContainer.setScrollble(!enable);
        countView.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Cleared on every switch. onActionClick fills it again as the fragment reports counts.
        countView.setText("");
    }

    @Override
    public void onClick(View v) {
        // Looked up once before the switch, so each action goes to the page shown at click time.
        CameraMediaLibFragmentC100 fragmentAt = mContainerAdapter.getFragment(indexPageId);
        switch (v.getId()) {
            case R.id.iv_back:
                // In edit mode the back icon only leaves edit mode. Otherwise it behaves like the
                // system back key.
                if (enable) {
                    mTvCheck.setVisibility(View.VISIBLE);
                    editEnable();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.tv_check:
                mTvCheck.setVisibility(View.GONE);
                editEnable();
                break;
            case R.id.iv_download:
                if (fragmentAt != null) {
                    // The download, edit and share icons all call downLoadImageOrVideo. Only the
                    // code set just before it differs: 0 for download, 1 for edit, 2 for share.
                    fragmentAt.setDownloadFunction(0);
                    fragmentAt.downLoadImageOrVideo();
                }
                break;
            case R.id.iv_edit:
                if (fragmentAt != null) {
                    fragmentAt.setDownloadFunction(1);
                    fragmentAt.downLoadImageOrVideo();
                }
                break;
            case R.id.iv_share:
                if (fragmentAt != null) {
                    fragmentAt.setDownloadFunction(2);
                    fragmentAt.downLoadImageOrVideo();
                }
                break;
            case R.id.iv_choose_all:
                chooseAllItem();
                break;
            case R.id.iv_delete:
                if (fragmentAt != null) {
                    fragmentAt.deleteMedia();
                }
                break;
            case R.id.tv_photo:
                // Tabs map straight to page indexes, matching the order the fragments were added.
                check(0);
                break;
            case R.id.tv_video:
                check(1);
                break;
            case R.id.tv_audio:
                check(2);
                break;
        }
    }


    /**
     * Does nothing unless the current fragment is in edit mode. In edit mode mTvCheck is GONE, so
     * enable comes out true and chooseAll receives true.
     */
    private void chooseAllItem() {
        CameraMediaLibFragmentC100 fragmentAt = mContainerAdapter.getFragment(indexPageId);
        if (null == fragmentAt) {
            return;
        }
        if (fragmentAt.isEditEnable()) {
            enable = mTvCheck.getVisibility() == View.GONE;
            fragmentAt.chooseAll(enable);
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the tab highlight and indexPageId in step with swipes.
        check(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }


    /**
     * Lets other code decide whether the next onStop takes the camera out of media-lib mode. The
     * next onStart sets it back to true.
     */
    public void outPlayBackModel(boolean isOut) {
        outMediaLib = isOut;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results for request code 987 that are RESULT_OK and carry a non-null
        // "edit_result" string. That string is passed to SShareVideoActivity.gotoPlay.
        if (requestCode == 987 && resultCode == RESULT_OK && data != null) {
            String src = data.getStringExtra("edit_result");
            if (src != null) {
                SShareVideoActivity.gotoPlay(this, src);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set again on every start, so the matching onStop leaves media-lib mode unless something
        // changes it in between.
        outMediaLib = true;
        // Refreshes the camera fields. For camera type 4, camera stays null and allWinCamera is
        // set, so the else branch below runs.
        initCamera();
        if (camera != null) {
            camera.inMediaLib(new ISCameraCallBack<SCResponse>() {
                @Override
                public void callBack(int i, SCResponse scResponse) {
                    // The adapter is attached only after the camera confirms the mode switch, so
                    // no page fragments are created before that. getMediaLibData then fetches
                    // files only for SJ8 Pro cameras. Any exception is printed and dropped, so the
                    // screen stays open without pages.
                    if (inMediaLib) {
                        inMediaLib = false;
                        LogUtils.e("callback");
                        try {
                            mVpContainer.setAdapter(mContainerAdapter);
                            mVpContainer.setCurrentItem(indexPageId);
                            getMediaLibData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } else if (allWinCamera != null) {
            // Allwinner cameras switch mode through changeCameraModel instead. Their callback
            // attaches the adapter under the same one-shot guard but fetches no file list here.
            allWinCamera.changeCameraModel(11, new ISCameraCallBack<SJCamResponse>() {
                @Override
                public void callBack(int i, SJCamResponse scResponse) {
                    if (inMediaLib) {
                        inMediaLib = false;
                        mVpContainer.setAdapter(mContainerAdapter);
                        mVpContainer.setCurrentItem(indexPageId);
                    }
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Thumbnail loading is stopped first for SJ8 Pro. Leaving media-lib mode then uses
        // SCamera.getCamera() again rather than the camera field.
        if (outMediaLib) {
            if (ambaCamera != null && ambaCamera.isSJ8Pro()) {
                stopThumb();
            }
            ISCamera camera = SCamera.getCamera();
            if (camera != null) {
                camera.outMediaLib(null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs whatever outMediaLib holds, so outMediaLib may reach the camera both in onStop and
        // here.
        ISCamera camera = SCamera.getCamera();
        if (camera != null) {
            camera.outMediaLib(null);
        }
        JFCamera mainCamera = JFCamera.getCamera();
        if (mainCamera != null) {
            // When the connected camera is a VR camera, closing this screen opens
            // VRCameraControlActivity.
            if (mainCamera.isVrCamera()) {
                startActivity(new Intent(this, VRCameraControlActivity.class));
            }
        }
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void event(EventModel eventModel) {

    }


    @Override
    public void onActionClick(int index, int count, Object... obj) {
        // Fragments report their selection count here. Only the count is shown; index and obj are
        // ignored.
        countView.setText(count + "");
    }


    /**
     * Backs both the pager (getItem) and the toolbar lookups (getFragment) with one list. Because
     * that list is an ArrayList, an index at or beyond the number of added fragments throws
     * IndexOutOfBoundsException.
     */
    public static class VpContainerAdapter extends FragmentPagerAdapter {

        private final List<CameraMediaLibFragmentC100> fragments = new ArrayList<>();

        public VpContainerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        public void addFragment(CameraMediaLibFragmentC100 fragment) {
            fragments.add(fragment);
        }

        public CameraMediaLibFragmentC100 getFragment(int index) {
            return fragments.get(index);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }


    /**
     * Sets allWinCamera for camera type 4. For any other type it sets camera, and sets ambaCamera
     * only when that camera is an AmbaCamera. ambaCamera is what makes isSJ8Pro true.
     */
    private void initCamera() {
        if (JFCamera.getCamera().getCamType() == 4) {
            allWinCamera = AllwinnerCamera.getAllWinCamera();
        } else {
            camera = SCamera.getCamera();
            if (camera instanceof AmbaCamera) {
                ambaCamera = (AmbaCamera) camera;
                if (ambaCamera.isSJ8Pro()) {
                    if (camera == null) {
                        finish();
                    }
                }
            }
        }
    }

    /* 获取数据并进行线程缩略图加载*/
    public void getMediaLibData() {
        // Only SJ8 Pro cameras load the list here. The check button stays disabled until loading
        // ends, so edit mode cannot start on partial data.
        if (isSJ8Pro()) {
            mTvCheck.setEnabled(false);
            camera.getCameraMediaFile(this, -1, new ISCameraCallBack<List<FileBean>>() {

                @Override
                public void callBack(int i, List<FileBean> fileBeans) {
                    LogUtils.d("code: " + i);
                    // Results that arrive after the activity starts finishing, or after the camera
                    // stops being an SJ8 Pro, are ignored. Each call sorts files by name into type
                    // 0 photos and type 1 videos, drops any other type, and replaces both
                    // fragments' data.
                    if (!isFinishing() && isSJ8Pro()) {
                        List<FileBean> picFileBeans = new ArrayList<>();
                        List<FileBean> videoFileBeans = new ArrayList<>();
                        if (fileBeans != null && fileBeans.size() > 0) {
                            for (FileBean fileBean : fileBeans) {
                                if (SCUtils.getMadieType(fileBean.getName()) == 0) {//图片
                                    fileBean.setType(0);
                                    picFileBeans.add(fileBean);
                                } else if (SCUtils.getMadieType(fileBean.getName()) == 1) {//视频
                                    fileBean.setType(1);
                                    videoFileBeans.add(fileBean);
                                }
                            }
                            fragmentPhoto.setDatas(picFileBeans);
                            fragmentVedio.setDatas(videoFileBeans);
                            // Thumbnails start, and the check button comes back, only when the
                            // last entry is named "get_file_finish". Calls without that trailing
                            // entry only update the lists.
                            if (fileBeans.get(fileBeans.size() - 1).getName().equals("get_file_finish")) {
                                fragmentPhoto.startThumb();
                                fragmentVedio.startThumb();
                                sJ8ProLoadDataFinish = true;
                                mTvCheck.setEnabled(true);
                            }
                        } else {
                            // A null or empty result ends loading at once: both fragments stop
                            // refreshing and the check button is enabled again.
                            fragmentPhoto.stopRefreshViewNo();
                            fragmentVedio.stopRefreshViewNo();
                            sJ8ProLoadDataFinish = true;
                            mTvCheck.setEnabled(true);
                        }
                    }
                }

            });
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode the back key only leaves edit mode, the same as the back icon.
        if (enable) {
            mTvCheck.setVisibility(View.VISIBLE);
            editEnable();
        } else {
            super.onBackPressed();
        }
    }

    /* 停止线程进行缩略图加载*/
    public void stopThumb() {
        // Sets both fragments' stop flags before calling stopThumbAndNull on each of them.
        fragmentPhoto.isStopSj8Thumb = true;
        fragmentVedio.isStopSj8Thumb = true;
        fragmentPhoto.stopThumbAndNull();
        fragmentVedio.stopThumbAndNull();
    }

    /**
     * False for Allwinner and non-Amba cameras, because ambaCamera stays null for them.
     */
    private boolean isSJ8Pro() {
        return ambaCamera != null && ambaCamera.isSJ8Pro();
    }

}
