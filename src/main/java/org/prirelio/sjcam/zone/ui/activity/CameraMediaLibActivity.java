/*
 * Shows the files on the connected camera in a swipeable pager of CameraMediaLibFragment pages:
 * photos, videos and, for some models, an audio or events page. The screen has tab buttons, a
 * choose/cancel edit mode and select-all. onCreate builds the pages and picks the camera family,
 * and onStart asks the camera to enter media mode, attaching the pager adapter only once the
 * camera answers. For SJ8Pro and A20 Amba cameras the activity fetches the file list itself,
 * splits it into photo and video lists for the two fragments, and starts thumbnails when loading
 * ends. onDestroy takes the camera out of media mode.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.camerControl.VRCameraControlActivity;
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
import org.prirelio.sjcam.zone.ui.camera.CameraMediaLibFragment;
import org.prirelio.sjcam.zone.ui.widget.SimpleViewPager;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class CameraMediaLibActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,
        IActionClickCallBack, CameraMediaLibFragment.OnMediaLoadCallBack, View.OnClickListener {
    private CameraMediaLibFragment fragmentPhoto;
    private CameraMediaLibFragment fragmentVedio;


    ImageView mIvBack;
    TextView mTvCheck;
    TextView mTvPhoto;
    TextView mTvVideo;
    TextView mTvCheckTitle;
    SimpleViewPager mVpContainer;
    private VpContainerAdapter mContainerAdapter;
    /**
     * onCreate declares a local variable with the same name, so this field is first set by
     * initCamera during onStart.
     */
    private ISCamera camera;
    TextView mTvAUdio;
    /**
     * True when a third tab is added. It decides whether the audio tab is shown again after edit
     * mode ends.
     */
    private boolean isShowAudio=false;
    /**
     * Gates switching to the photo and video tabs by tap. It is set at once for all-winner and
     * Amba cameras, and otherwise when a fragment calls onMediaLoaded.
     */
    private boolean isMediaLoaded = false;
    /**
     * Index of the current page, used to find the fragment for edit and select-all.
     */
    private int indexPageId;
    /**
     * One-shot flag. The first camera reply in onStart attaches the adapter and clears the flag,
     * and nothing here sets it back, so later replies do nothing.
     */
    private boolean inMediaLib = true;

    private AmbaCamera ambaCamera;
    /**
     * Set when the SJ8Pro/A20 file fetch ends, whether through the finish marker, an A20 reply or
     * an empty reply. On SJ8Pro it gates back navigation.
     */
    private boolean sJ8ProLoadDataFinish = false;


    TextView allTextView;

    private AllwinnerCamera allWinCamera;
    /**
     * Set true in every onStart and changeable through outPlayBackModel. onStop stops SJ8Pro
     * thumbnails only while it is true.
     */
    private boolean outMediaLib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_media_lib);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mIvBack = findViewById(R.id.iv_back);
        mTvCheck = findViewById(R.id.tv_check);
        mTvPhoto = findViewById(R.id.tv_photo);
        mTvVideo = findViewById(R.id.tv_video);
        mTvAUdio = findViewById(R.id.tv_audio);
        mTvCheckTitle = findViewById(R.id.tv_check_title);
        mVpContainer = findViewById(R.id.vp_container);
        allTextView = findViewById(R.id.tv_chooseAll);

        mIvBack.setOnClickListener(this);
        mTvCheck.setOnClickListener(this);
        mTvPhoto.setOnClickListener(this);
        mTvVideo.setOnClickListener(this);
        mTvAUdio.setOnClickListener(this);
        allTextView.setOnClickListener(this);

        mContainerAdapter = new VpContainerAdapter(getSupportFragmentManager());

        // Page positions follow insertion order: 0 for photos, 1 for videos, then any extra page.
        // check() and the tab buttons rely on this order.
        fragmentPhoto = CameraMediaLibFragment.newInstance(0);
        fragmentVedio = CameraMediaLibFragment.newInstance(1);

        mContainerAdapter.addFragment(fragmentPhoto);
        mContainerAdapter.addFragment(fragmentVedio);
        JFCamera jfCamera = JFCamera.getCamera();
        int camType = jfCamera.getCamType();
        CameraMediaLibFragment tragmeng=null;
        if (camType == 4) {//all-win相机
            allWinCamera = AllwinnerCamera.getAllWinCamera();
            isMediaLoaded = true; //显示列表控件
        } else {
            ISCamera camera = SCamera.getCamera();
            if (camera instanceof AmbaCamera) {
                isMediaLoaded = true; //显示列表控件
            }
            if (camera != null) {
                SCameraInfo cameraInfo = camera.getSCameraInfo();
                // A camera reporting the LY_A10 parameter gets a type-2 page as the third tab. A
                // P500_660 version gets a type-3 page whose tab reads the events string.
                if (cameraInfo != null && LYCamera.LY_A10.equals(cameraInfo.getParam("param"))) {
                    isShowAudio = true;
                    mTvAUdio.setVisibility(View.VISIBLE);
                    tragmeng = CameraMediaLibFragment.newInstance(2);
                    mContainerAdapter.addFragment(tragmeng);
                }
                if (cameraInfo!=null && LYCamera.P500_660.equals(cameraInfo.getCameraVersion())){
                    isShowAudio = true;
                    mTvAUdio.setText(getString(R.string.events));
                    mTvAUdio.setVisibility(View.VISIBLE);
                    tragmeng = CameraMediaLibFragment.newInstance(3);
                    mContainerAdapter.addFragment(tragmeng);
                }
            }
        }
        if (fragmentPhoto !=null){
            fragmentPhoto.setOnSelectCountListener(this);
            fragmentPhoto.setOnMediaLoadCallBack(this);
        }

        if (fragmentVedio !=null){
            fragmentVedio.setOnSelectCountListener(this);
            fragmentVedio.setOnMediaLoadCallBack(this);
        }

        // The extra page gets only the selection listener, not the load callback. An offscreen
        // limit of 3 keeps neighbouring pages alive rather than recreating them.
        if (tragmeng!=null){
            tragmeng.setOnSelectCountListener(this);
            mVpContainer.setOffscreenPageLimit(3);
        }
        mVpContainer.setOnPageChangeListener(this);
        // onStart reapplies indexPageId after it attaches the adapter.
        check(0);
        EventBusUtils.register(this);
    }

    /**
     * Records the page and mirrors it on the three tab buttons and the pager. onPageSelected also
     * calls this, so swiping and tapping keep the tabs in step.
     */
    private void check(int indexId) {
        indexPageId = indexId;
        mTvPhoto.setSelected(indexId == 0);
        mTvVideo.setSelected(indexId == 1);
        mTvAUdio.setSelected(indexId == 2);
        mVpContainer.setCurrentItem(indexId);
    }

    /**
     * The toggle is driven by the button label. If it reads choose, edit mode turns on: the label
     * becomes cancel, the tabs hide, paging locks, and the title and select-all appear. The next
     * tap reverses all of this. Nothing happens unless the current fragment allows editing.
     */
    public void editEnable() {
        CameraMediaLibFragment fragment = mContainerAdapter.getFragment(indexPageId);
        if (fragment != null) {
            if (fragment.isEditEnable()) {
                String etitle = mTvCheck.getText().toString();
                boolean isEdit = getString(R.string.choose).equals(etitle);
                mTvCheck.setText(getString(isEdit ? R.string.cancel : R.string.choose));
                fragment.setEditEnable(isEdit);
                mTvPhoto.setVisibility(isEdit ? View.GONE : View.VISIBLE);
                mTvVideo.setVisibility(isEdit ? View.GONE : View.VISIBLE);
                if (isShowAudio){
                    mTvAUdio.setVisibility(isEdit ? View.GONE : View.VISIBLE);
                }
                mVpContainer.setScrollble(!isEdit);
                // The title copies the selected tab's label, with photo as the fallback.
                if (mTvAUdio.isSelected()) {
                    mTvCheckTitle.setText(mTvAUdio.getText());
                } else if (mTvVideo.isSelected()) {
                    mTvCheckTitle.setText(mTvVideo.getText());
                } else {
                    mTvCheckTitle.setText(mTvPhoto.getText());
                }
                mTvCheckTitle.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                allTextView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_check:
                editEnable();
                break;
            case R.id.tv_photo:
                //媒体未加载完成时不切换
                if (isMediaLoaded) {
                    check(0);
                }
                break;
            case R.id.tv_video:
                //媒体未加载完成时不切换
                if (isMediaLoaded) {
                    check(1);
                }
                break;
            case R.id.tv_chooseAll:
                chooseAllItem();
                break;
            // Unlike the photo and video tabs, the audio tab is not gated by isMediaLoaded.
            case R.id.tv_audio:
                check(2);
                break;
        }
    }

    /**
     * A label reading cancel means edit mode is on, so chooseAll gets true; any other label gives
     * false.
     */
    private void chooseAllItem() {
        CameraMediaLibFragment fragment = mContainerAdapter.getFragment(indexPageId);

        if (fragment != null) {
            if (fragment.isEditEnable()) {
                String etitle = mTvCheck.getText().toString();
                boolean isEdit = getString(R.string.cancel).equals(etitle);
                fragment.chooseAll(isEdit);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        check(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void outPlayBackModel(boolean pIsOut) {
        outMediaLib = pIsOut;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset on every start, so onStop stops thumbnails unless outPlayBackModel(false) is
        // called afterwards.
        outMediaLib = true;
        // For camera type 4 the camera field is never assigned here, so the all-winner branch runs
        // instead.
        initCamera();
        if (camera != null) {
            // Pages appear only after the camera replies to inMediaLib. Exceptions from attaching
            // the adapter or starting the fetch are printed and do not stop the activity.
            camera.inMediaLib(new ISCameraCallBack<SCResponse>() {
                @Override
                public void callBack(int code, SCResponse mode) {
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
        } else if (allWinCamera != null){
            // This path attaches the adapter but does not call getMediaLibData.
            allWinCamera.changeCameraModel(11, new ISCameraCallBack<SJCamResponse>() {
                @Override
                public void callBack(int code, SJCamResponse responses) {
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
        //sj8pro 后台的时候停止缩略图的获取
        if (outMediaLib) {
            // Only SJ8Pro cameras have their thumbnail loading stopped when the activity goes to
            // the background.
            if (ambaCamera != null && ambaCamera.isSJ8Pro()) {
                stopThumb();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the current camera to leave media mode without waiting for a reply. For VR cameras
        // it then opens the VR control screen as this one closes.
        ISCamera camera = SCamera.getCamera();
        if (camera != null) {
            camera.outMediaLib(null);
        }
        JFCamera jfCamera = JFCamera.getCamera();
        if (jfCamera != null) {
            if (jfCamera.isVrCamera()) {
                startActivity(new Intent(this, VRCameraControlActivity.class));
            }
        }
        EventBusUtils.unregister(this);

    }

    @Override
    public void onActionClick(int type, int count, Object... params) {
        CharSequence title = mTvPhoto.getText();
        if (mTvAUdio.isSelected()) {
            title = mTvAUdio.getText();
        } else if (mTvVideo.isSelected()) {
            title = mTvVideo.getText();
        }
        mTvCheckTitle.setText(count > 0 ? title + "(" + count + ")" : title);
    }

    @Override
    public void onMediaLoaded() {
        isMediaLoaded = true;
    }


    private void initCamera() {
        JFCamera jfCamera = JFCamera.getCamera();
        int camType = jfCamera.getCamType();
        if (camType == 4) {//all-win相机
            allWinCamera = AllwinnerCamera.getAllWinCamera();
        } else {
            camera = SCamera.getCamera();
            if (camera instanceof AmbaCamera) {
                ambaCamera = (AmbaCamera) camera;
                if (ambaCamera.isSJ8Pro() && camera == null) {
                    finish();
                }
            }
        }
    }

    public void getMediaLibData() {
        // The check button stays disabled while loading. Each reply rebuilds both lists from
        // beanList and replaces the fragments' data. Loading ends when the last entry is named
        // get_file_finish, at once for A20, or when the reply is null or empty.
        if (isSJ8Pro() || isA20()) {
            mTvCheck.setEnabled(false);
            camera.getCameraMediaFile(this, -1, new ISCameraCallBack<List<FileBean>>() {
                @Override
                public void callBack(int code, List<FileBean> beanList) {
                    LogUtils.d("code: " + code);
                    // Replies that arrive after finishing, or once the camera no longer matches
                    // SJ8Pro/A20, are ignored.
                    if (isFinishing()) {
                        return;
                    }
                    if (!(isSJ8Pro() || isA20())) {
                        return;
                    }

                    List<FileBean> imageList = new ArrayList<>();
                    List<FileBean> videoList = new ArrayList<>();
                    if (beanList != null && beanList.size() > 0) {
                        for (FileBean fileInfo : beanList) {
                            // Names of media type 0 go to photos and type 1 to videos, and the
                            // type is also stored on the bean. Any other type lands in neither
                            // list.
                            if (SCUtils.getMadieType(fileInfo.getName()) == 0) {
                                fileInfo.setType(0);
                                imageList.add(fileInfo);
                            } else if (SCUtils.getMadieType(fileInfo.getName()) == 1) {
                                fileInfo.setType(1);
                                videoList.add(fileInfo);
                            }
                        }
                        fragmentPhoto.setDatas(imageList);
                        fragmentVedio.setDatas(videoList);
                        if (beanList.get(beanList.size() - 1).getName().equals("get_file_finish")) {
                            fragmentPhoto.startThumb();
                            fragmentVedio.startThumb();
                            sJ8ProLoadDataFinish = true;
                            mTvCheck.setEnabled(true);
                        }
                        if (isA20()) {
                            fragmentPhoto.startThumb();
                            fragmentVedio.startThumb();
                            sJ8ProLoadDataFinish = true;
                            mTvCheck.setEnabled(true);
                        }
                    } else {
                        fragmentPhoto.stopRefreshViewNo();
                        fragmentVedio.stopRefreshViewNo();
                        sJ8ProLoadDataFinish = true;
                        mTvCheck.setEnabled(true);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // On SJ8Pro, back is ignored until the file list has finished loading. Other cameras go
        // back normally.
        if (ambaCamera != null && ambaCamera.isSJ8Pro()) {
            //sj8pro如果数据没加载完，不允许返回
            if (sJ8ProLoadDataFinish) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    //停止缩略图
    public void stopThumb() {
        // Both fragments are flagged before their thumbnail work is stopped.
        fragmentPhoto.isStopSj8Thumb = true;
        fragmentVedio.isStopSj8Thumb = true;
        fragmentPhoto.stopThumbAndNull();
        fragmentVedio.stopThumbAndNull();
    }

    private boolean isSJ8Pro() {
        return ambaCamera != null && ambaCamera.isSJ8Pro();
    }


    private boolean isA20() {
        return ambaCamera != null && ambaCamera.isA20;
    }

    @Subscribe
    public void event(EventModel model) {
    }


    public static class VpContainerAdapter extends FragmentPagerAdapter {
        /**
         * The order of addFragment calls sets the page positions. getFragment throws
         * IndexOutOfBoundsException for an index past the list.
         */
        private final List<CameraMediaLibFragment> fragments = new ArrayList<>();

        public VpContainerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(CameraMediaLibFragment fragment) {
            fragments.add(fragment);
        }

        public CameraMediaLibFragment getFragment(int index) {
            return fragments.get(index);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    static {
        // Runs once when the class loads and lets AppCompat load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
