/*
 * Shows a camera's media files in a swipeable pager with one page per media kind, plus tab labels
 * and a multi-select mode. onCreate builds the pager adapter with a photo page, a video page and,
 * depending on the camera info, extra pages, but the adapter is attached to the pager only in
 * onStart. That happens once the camera confirms it has entered its media mode. For SJ8Pro and A20
 * Amba cameras the activity fetches the file list itself and splits it between the photo and video
 * pages. The pages report selection counts through onActionClick and load completion through
 * onMediaLoaded, and onDestroy takes the camera back out of media mode.
 */
package org.prirelio.sjcam.zone.ui.activity.cameraMedia;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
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
import org.prirelio.sjcam.zone.ui.camera.CameraMediaLibFragment;
import org.prirelio.sjcam.zone.ui.widget.SimpleViewPager;
import org.prirelio.sjcam.zone.utils.BarUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.MLog;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class CameraMediaLibActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,IActionClickCallBack,CameraMediaLibFragment.OnMediaLoadCallBack, View.OnClickListener {

    ImageView mIvBack;
    TextView mTvCheck;
    TextView mTvPhoto,mTvVideo,mTvAUdio;
    TextView mTvCheckTitle;
    SimpleViewPager mVpContainer;
    private VpContainerAdapter mContainerAdapter;
    /**
     * Kept as fields because getMediaLibData and stopThumb drive these two pages directly; any
     * extra page is reached only through the adapter.
     */
    private CameraMediaLibFragment fragmentVedio,fragmentPhoto;

    /**
     * Current pager position, used to look up the active page and to restore the page after the
     * adapter is attached.
     */
    private int indexPageId;
    /**
     * Starts true and is only ever cleared, so the adapter is attached and data requested at most
     * once, even if a camera callback or onStart runs again.
     */
    private boolean inMediaLib = true;
    /**
     * Set true on every onStart and can be cleared through outPlayBackModel; onStop stops SJ8Pro
     * thumbnail loading only while it is true.
     */
    private boolean outMediaLib;
    TextView allTextView;
    private AllwinnerCamera allWinCamera;
    private ISCamera camera;
    private boolean isShowAudio = false;
    /**
     * Gates the photo and video tab clicks. It is set up front for Allwinner (type 4) and Amba
     * cameras, otherwise by onMediaLoaded.
     */
    private boolean isMediaLoaded = false;
    private AmbaCamera ambaCamera;
    /**
     * Stays false while an SJ8Pro or A20 file list is loading; onBackPressed ignores back presses
     * on SJ8Pro until it is true.
     */
    private boolean sJ8ProLoadDataFinish;

    static {
        // Lets AppCompat inflate vector drawables from resources on older platform versions; it
        // runs once when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.transparentStatusBar(this);
        setContentView(R.layout.activity_camera_media_lib);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mIvBack = findViewById(R.id.iv_back);
        mTvCheck = findViewById(R.id.tv_check);
        mTvPhoto = findViewById(R.id.tv_photo);
        mTvVideo = findViewById(R.id.tv_video);
        mTvAUdio = findViewById(R.id.tv_audio);
        mTvCheckTitle = findViewById(R.id.tv_check_title);
        mVpContainer = findViewById(R.id.vp_container);
        allTextView=  findViewById(R.id.tv_chooseAll);
        mIvBack.setOnClickListener(this);
        mTvCheck.setOnClickListener(this);
        mTvPhoto.setOnClickListener(this);
        mTvVideo.setOnClickListener(this);
        mTvAUdio.setOnClickListener(this);
        allTextView.setOnClickListener(this);
        BarUtils.addMarginTopEqualStatusBarHeight((RelativeLayout) findViewById(R.id.rl_title));
        mContainerAdapter = new VpContainerAdapter(getSupportFragmentManager());
        // Pages are added in tab order, so adapter position 0 is photos and 1 is videos; the
        // argument passed to newInstance picks the page's media kind.
        fragmentPhoto = CameraMediaLibFragment.newInstance(0);
        fragmentVedio = CameraMediaLibFragment.newInstance(1);
        mContainerAdapter.addFragment(fragmentPhoto);//照片
        mContainerAdapter.addFragment(fragmentVedio);//视频
        int type = JFCamera.getCamera().getCamType();
        CameraMediaLibFragment fragment = null;
        if (type == 4) {
            allWinCamera = AllwinnerCamera.getAllWinCamera();
            isMediaLoaded = true;
        } else {
            // This local shadows the camera field; the field itself is assigned in initCamera
            // during onStart.
            ISCamera camera = SCamera.getCamera();
            if (camera instanceof AmbaCamera) {
                isMediaLoaded = true;
            }
            if (camera != null){
                SCameraInfo info = camera.getSCameraInfo();
                // An LY_A10 camera adds a page with kind 2 under the audio tab.
                if (info != null && LYCamera.LY_A10.equals(info.getParam("param"))) {
                    isShowAudio = true;
                    mTvAUdio.setVisibility(View.VISIBLE);
                    fragment = CameraMediaLibFragment.newInstance(2);
                    mContainerAdapter.addFragment(fragment);
                }

                // A P500_660 camera reuses the audio tab, relabelled as events, for a page of kind
                // 3. If both checks pass, two pages are added and fragment refers to the second.
                if (info != null && LYCamera.P500_660.equals(info.getCameraVersion())) {
                    isShowAudio = true;
                    mTvAUdio.setText(getString(R.string.events));
                    mTvAUdio.setVisibility(View.VISIBLE);
                    fragment = CameraMediaLibFragment.newInstance(3);
                    mContainerAdapter.addFragment(fragment);
                }
            }
        }

        if (fragmentPhoto != null) {
            fragmentPhoto.setOnSelectCountListener(this);
            fragmentPhoto.setOnMediaLoadCallBack(this);
        }
        if (fragmentVedio != null) {
            fragmentVedio.setOnSelectCountListener(this);
            fragmentVedio.setOnMediaLoadCallBack(this);
        }

        // Only the extra page gets a select listener here, not a media-load callback. An offscreen
        // limit of 3 keeps every page alive instead of the pager's default of one neighbour each
        // side.
        if (fragment != null) {
            fragment.setOnSelectCountListener(this);
            mVpContainer.setOffscreenPageLimit(3);
        }
        mVpContainer.setOnPageChangeListener(this);
        // The pager has no adapter yet, so the page switch has no effect here; onStart reapplies
        // indexPageId after attaching the adapter.
        check(0);
        EventBusUtils.register(this);
    }

    /**
     * Tab index equals pager position. With only the P500_660 page added, the events page sits at
     * position 2 and so lights the audio tab.
     */
    private void check(int index) {
        indexPageId = index;
        mTvPhoto.setSelected(index == 0);
        mTvVideo.setSelected(index == 1);
        mTvAUdio.setSelected(index == 2);
        mVpContainer.setCurrentItem(index);
    }

    /**
     * Toggles select mode, using the check button's label as the state. A label of "choose" enters
     * the mode: the label becomes cancel, the tabs hide, swiping stops and the title and
     * choose-all appear. A label of cancel reverses all of this. Nothing changes unless the
     * current page allows editing.
     */
    public void editEnable() {
        // getFragment uses List.get, so indexPageId must be below the number of pages added.
        CameraMediaLibFragment fragment = mContainerAdapter.getFragment(indexPageId);
        if (fragment != null && fragment.isEditEnable()) {
            String checkText = mTvCheck.getText().toString();
            boolean check = getString(R.string.choose).equals(checkText);
            mTvCheck.setText(getString(check ? R.string.cancel : R.string.choose));
            fragment.setEditEnable(check);
            mTvPhoto.setVisibility(check ? View.GONE : View.VISIBLE);
            mTvVideo.setVisibility(check ? View.GONE : View.VISIBLE);
            if (isShowAudio)
                mTvAUdio.setVisibility(check ? View.GONE : View.VISIBLE);
            mVpContainer.setScrollble(check ? false : true);
            // The title takes the selected tab's label, checking audio first, then video, then
            // falling back to photo.
            if (mTvAUdio.isSelected())
                mTvCheckTitle.setText(mTvAUdio.getText());
            else if (mTvVideo.isSelected())
                mTvCheckTitle.setText(mTvVideo.getText());
            else
                mTvCheckTitle.setText(mTvPhoto.getText());
            mTvCheckTitle.setVisibility(check ? View.VISIBLE : View.GONE);


            allTextView.setVisibility(check?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // Unlike the photo and video tabs, the audio tab is not held back until media has
            // loaded.
            case R.id.tv_audio:
                check(2);
                break;
            case R.id.tv_photo:
                if (!isMediaLoaded) {
                    return;
                }
                check(0);
                break;
            case R.id.tv_video:
                if (!isMediaLoaded) {
                    return;
                }
                check(1);
                break;
            case R.id.tv_check:
                editEnable();
                break;
            case R.id.tv_chooseAll:
                chooseAllItem();
                break;
        }
    }

    /**
     * Passes true only while the check button reads cancel, which means select mode is on.
     */
    private void chooseAllItem() {
        CameraMediaLibFragment fragment = mContainerAdapter.getFragment(indexPageId);
        if (fragment != null && fragment.isEditEnable()) {
            String checkText = mTvCheck.getText().toString();
            fragment.chooseAll(getString(R.string.cancel).equals(checkText));
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Keeps the tab highlight and indexPageId in step when the user swipes.
     */
    @Override
    public void onPageSelected(int i) {
        check(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public void outPlayBackModel(boolean outPlayBackModel) {
        this.outMediaLib = outPlayBackModel;
    }

    /**
     * Re-reads the camera on every start. A non-Allwinner camera is asked to enter media mode, and
     * its callback attaches the adapter and fetches data. An Allwinner camera is switched with
     * model code 11 and only gets the adapter attached. In both cases the callback's result code
     * is not examined.
     */
    @Override
    protected void onStart() {
        super.onStart();
        outMediaLib = true;
        initCamera();
        if (camera != null) {
            camera.inMediaLib(new ISCameraCallBack<SCResponse>() {
                @Override
                public void callBack(int code, SCResponse sCResponse) {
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
            allWinCamera.changeCameraModel(11, new ISCameraCallBack<SJCamResponse>() {
                @Override
                public void callBack(int i, SJCamResponse sjCamResponse) {
                    if (inMediaLib) {
                        inMediaLib = false;
                        mVpContainer.setAdapter(mContainerAdapter);
                        mVpContainer.setCurrentItem(indexPageId);
                    }
                }
            });
        }
    }


    /**
     * Stops SJ8Pro thumbnail loading when the activity leaves the foreground, unless outMediaLib
     * was cleared.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (outMediaLib) {
            if (ambaCamera != null && ambaCamera.isSJ8Pro()){
                stopThumb();
            }
        }
    }

    /**
     * Delivered on the main thread. Tag 33 shows a non-cancelable dialog whose only button
     * finishes the activity. It is skipped while the activity is finishing or a dialog is already
     * showing, so repeated events do not stack dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventModel eventModel) {
        if (eventModel.modelTagId == 33) {
            if (isFinishing())
                return;
            if (mDialog != null && mDialog.isShowing())
                return;
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.check_wifi))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                mDialog = builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Held so the event handler can detect a dialog that is already showing and onDestroy can
     * dismiss it with the window.
     */
    private AlertDialog mDialog;

    /**
     * Takes the camera out of media mode without a callback, and reopens VR camera control when a
     * VR camera is active.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ISCamera scamera = SCamera.getCamera();
        if (scamera != null) {
            scamera.outMediaLib(null);
        }
        JFCamera camera = JFCamera.getCamera();
        if (camera != null && camera.isVrCamera()) {
            Intent intent = new Intent(this, VRCameraControlActivity.class);
            startActivity(intent);
        }
        EventBusUtils.unregister(this);
        if (mDialog != null)
            mDialog.dismiss();
    }

    /**
     * Shows the current tab's label with the selection count, for example "Photo(3)" when count is
     * 3, or just the label when count is 0.
     */
    @Override
    public void onActionClick(int actionType, int count, Object... arg) {
        CharSequence title = mTvAUdio.isSelected() ? mTvAUdio.getText() : mTvVideo.isSelected() ? mTvVideo.getText() : mTvPhoto.getText();
        mTvCheckTitle.setText(count > 0 ? title + "(" + count + ")" : title);
    }

    @Override
    public void onMediaLoaded() {
        isMediaLoaded = true;
    }

    /**
     * Serves pages by position in the order addFragment was called; pages must be added before the
     * adapter is set on the pager.
     */
    public static class VpContainerAdapter extends FragmentPagerAdapter {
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

    // 初始化摄像头，方便后续判断摄像头
    private void initCamera() {
        int type = JFCamera.getCamera().getCamType();
        if (type == 4) {
            allWinCamera = AllwinnerCamera.getAllWinCamera();
        } else {
            camera = SCamera.getCamera();
            if (camera instanceof AmbaCamera){
                ambaCamera = (AmbaCamera) camera;

                if (ambaCamera.isSJ8Pro()){
                    if (camera == null){
                        finish();
                        return;
                    }
                }
            }
        }

    }

    /**
     * Only SJ8Pro and A20 cameras fetch here, with -1 passed as the file argument; the check
     * button stays disabled until a delivery ends loading. AmbaCamera.isResend is cleared before
     * the request.
     */
    public void getMediaLibData(){
        AmbaCamera.isResend = false;
        if (isSJ8Pro()||isA20()){
            mTvCheck.setEnabled(false);
            camera.getCameraMediaFile(this, -1, new ISCameraCallBack<List<FileBean>>() {
                @Override
                public void callBack(int i, List<FileBean> fileBeans) {
                    MLog.logE("摄像头多媒体","activity==code: "+i);
                    if (isSJ8Pro()||isA20()){
                        List<FileBean> pictBean = new ArrayList<>();
                        List<FileBean> vedioBean = new ArrayList<>();
                        if (fileBeans != null && !fileBeans.isEmpty()) {
                            for (FileBean bean : fileBeans) {
                                if(SCUtils.getMadieType(bean.getName()) == 0){
                                    bean.setType(0);
                                    pictBean.add(bean);
                                }else if (SCUtils.getMadieType(bean.getName()) == 1){
                                    bean.setType(1);
                                    vedioBean.add(bean);
                                }
                            }
                            fragmentPhoto.setDatas(pictBean);
                            fragmentVedio.setDatas(vedioBean);
                            // SJ8Pro loading counts as finished only when the last entry is named
                            // get_file_finish. That starts thumbnails and re-enables selection.
                            if (fileBeans.get(fileBeans.size() - 1).getName().equals("get_file_finish")){
                                fragmentPhoto.startThumb();
                                fragmentVedio.startThumb();
                                sJ8ProLoadDataFinish = true;
                                mTvCheck.setEnabled(true);
                            }
                            // For A20, any non-empty delivery counts as complete.
                            if (isA20()){
                                fragmentPhoto.startThumb();
                                fragmentVedio.startThumb();
                                sJ8ProLoadDataFinish = true;
                                mTvCheck.setEnabled(true);
                            }
                        }else {
                                fragmentPhoto.stopRefreshViewNo();
                                fragmentVedio.stopRefreshViewNo();
                                sJ8ProLoadDataFinish = true;
                                mTvCheck.setEnabled(true);
                                MLog.logE("摄像头多媒体", "没文件！");
                        }
                    }else {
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
        MLog.logE("摄像头多媒体", "sJ8ProLoadDataFinish===！" + sJ8ProLoadDataFinish);
        // Back is swallowed on SJ8Pro cameras until the file list has finished loading.
        if (ambaCamera != null && ambaCamera.isSJ8Pro() && !sJ8ProLoadDataFinish){

        }else {
            super.onBackPressed();
        }
    }

    /**
     * Raises each page's stop flag before stopping its thumbnail work.
     */
    public void stopThumb(){
        fragmentPhoto.isStopSj8Thumb = true;
        fragmentVedio.isStopSj8Thumb = true;
        fragmentPhoto.stopThumbAndNull();
        fragmentVedio.stopThumbAndNull();

    }

    /**
     * Both checks return false when the camera is not an Amba camera, because ambaCamera is then
     * null.
     */
    private boolean isSJ8Pro(){
        if (ambaCamera != null && ambaCamera.isSJ8Pro()){
            return true;
        }
        return false;
    }

    private boolean isA20(){
        if (ambaCamera != null && ambaCamera.isA20){
            return true;
        }
        return false;
    }

}
