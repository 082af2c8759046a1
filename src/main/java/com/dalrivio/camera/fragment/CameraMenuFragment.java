/*
 * Drives the camera screen's menu overlay: it inflates the layout, binds the buttons and forwards
 * taps and recorder touches to the CameraMenuListener supplied by the host. It keeps its views in
 * step with the shared CameraViewModel and StickerViewModel through LiveData: camera facing, zoom,
 * the selected template and the sticker prop. The host calls the public methods to report
 * recording progress, deletions and recording start or stop, and they toggle which controls are
 * visible. setMenuListener must be called before the view is created, because onCreateView passes
 * the listener to MusicHelper and reads its camera-only mode without a null check. One main-thread
 * Handler runs the delayed hiding of the zoom bar and the speed picker.
 */
package com.dalrivio.camera.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.base.BaseFragment;
import com.dalrivio.bean.MusicData;
import com.dalrivio.camera.R;
import com.dalrivio.camera.api.SdkEntry;
import com.dalrivio.camera.base.AbstractRecordActivity;
import com.dalrivio.camera.fragment.sticker.StickerFragment;
import com.dalrivio.camera.listener.CameraMenuListener;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.ui.AppConfiguration;
import com.dalrivio.camera.ui.CameraMenu;
import com.dalrivio.camera.ui.CustomMenuView;
import com.dalrivio.camera.ui.ExtRadioGroup;
import com.dalrivio.camera.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.camera.ui.RecorderProgressViewNew;
import com.dalrivio.camera.ui.ZoomView;
import com.dalrivio.camera.ui.ZoomViewBar;
import com.dalrivio.camera.utils.PhoneUtils;
import com.dalrivio.camera.utils.PopWindCameraWhiteBalance;
import com.dalrivio.camera.utils.Utils;
import com.dalrivio.camera.utils.ViewAnimationUtils;
import com.dalrivio.camera.viewmodel.CameraViewModel;
import com.dalrivio.camera.viewmodel.StickerViewModel;
import com.dalrivio.helper.GlideUtils;
import com.dalrivio.helper.ServiceHelper;
import com.dalrivio.permission.PermissionHandler;

import java.util.ArrayList;

public class CameraMenuFragment extends BaseFragment {
    /**
     * Playback speeds offered by the speed picker, indexed by radio position; index 2 is normal
     * speed, which getSpeedIndex falls back to and the speed button treats as unselected.
     */
    private static final double[] SPEED_DEFINE = new double[]{1 / 3d, 0.5f, 1f, 2f, 3f};


    /**
     * Selected capture menu id: 100 is paired with the MV 15s label, 101 with the videotape label
     * and 102 with the photograph label; it defaults to 101.
     */
    private int mCurrentMenu = 101;
    private CameraMenuListener mMenuListener;

    /**
     * Last speed picked; getSpeedIndex matches it back to a SPEED_DEFINE position when the picker
     * is built.
     */
    private double mCurrentSpeed = 1f;


    private MusicHelper mMusicHelper;
    private PermissionHandler mPermissionHandler;

    public static CameraMenuFragment newInstance() {
        return new CameraMenuFragment();
    }

    private CameraMenu mTvSetting;

    private RelativeLayout rlShot;

    private ZoomView mTVZoom;

    private LinearLayout mAllMenuGroup;

    private TextView mTvTime;

    private CameraMenu mTvSpeed, mTvCountDown, mTvFlashLamp, mTvFlip, mTvBalance, mTvBeautify, mTvParticle, mTvEffects, mTvFilter;


    private LinearLayout ll_beautify, ll_filter, aeTempletMenu;
    private ExtRadioGroup mExtRadioGroup;
    private ImageView mIvCancel, mIvOpen;


    private ImageView mIvDelete, mIvComplete, mIvAlbum, mIvAlbum2;

    private RecorderProgressViewNew mBtnRecorder;

    private LinearLayout ll_sticker;
    private RelativeLayout ll_rec_photo;

    private ExtRoundRectSimpleDraweeView mBtnSticker;
    private ExtRoundRectSimpleDraweeView mBtnTemp;

    private CustomMenuView mCustomMenuView;

    private ViewGroup mBottomLayout;

    private CameraViewModel mViewModel;
    private StickerViewModel mStickerViewModel;


    /**
     * Posted on mIvOpen three seconds after the menu group is expanded, so the item labels fade to
     * icons only.
     */
    private Runnable mDelayAlphaGone = () -> onHideMenuText(true);

    /**
     * Bound to the main looper so its delayed work can touch views; it carries both the
     * MSG_ANIM_ZOOM message and the mDelayHideSpeed runnable.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Fired three seconds after the last zoom bar interaction to close the bar.
                case MSG_ANIM_ZOOM:
                    outZoomBar();
                    break;
            }
        }
    };

    /**
     * Shows or hides the text labels of every CameraMenu item together, leaving their icons.
     */
    private void onHideMenuText(boolean hide) {
        mTvSetting.hideText(hide);
        mTvSpeed.hideText(hide);
        mTvFilter.hideText(hide);
        mTvCountDown.hideText(hide);
        mTvFlashLamp.hideText(hide);
        mTvFlip.hideText(hide);
        mTvBalance.hideText(hide);
        mTvBeautify.hideText(hide);
        mTvParticle.hideText(hide);
        mTvEffects.hideText(hide);
    }


    private final int MSG_ANIM_ZOOM = 2;

    private ImageManager.ImageListParam ilpParam;

    private ZoomViewBar mZoomViewBar;
    private TextView tvZoomValue;
    private ViewGroup mZoomGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vecamera_menu_fragment_layout, container, false);
        mPermissionHandler = new PermissionHandler(requireActivity(), this, new PermissionHandler.Callback() {
            @Override
            public void onSuccess() {
                onAlbum();
            }

            @Override
            public void onCancel() {

            }
        });
        // mMenuListener is read here, so it must already be set; initView below also needs
        // mMusicHelper to exist.
        mMusicHelper = new MusicHelper(mMenuListener);
        mBottomLayout = (ViewGroup) $(R.id.bottomLayout);

        mViewModel = new ViewModelProvider(requireActivity()).get(CameraViewModel.class);
        mStickerViewModel = new ViewModelProvider(requireActivity()).get(StickerViewModel.class);

        // LiveData passes values to these observers only once the view lifecycle has started,
        // which is after initView has bound the views they touch.
        mViewModel.getIsFront().observe(getViewLifecycleOwner(), this::onFrontCamera);

        // A null template restores the default icon, recorder state 101 and no music. A template
        // sets state 103 and selects its music under the template's name. In both cases the max
        // record time is recomputed for the current menu.
        mViewModel.getTemplateInfoMutableLiveData().observe(getViewLifecycleOwner(), aeTemplateInfo -> {
            if (null == aeTemplateInfo) {
                Glide.with(CameraMenuFragment.this).load(R.drawable.vecamera_menu_template).into(mBtnTemp);
                mBtnRecorder.setStatue(101);
                selectedMusic(null);
            } else {
                GlideUtils.setCover(Glide.with(CameraMenuFragment.this), mBtnTemp, aeTemplateInfo.getIconPath());
                mBtnRecorder.setStatue(103);
                MusicData musicData = new MusicData(aeTemplateInfo.getMusic());
                musicData.setName(aeTemplateInfo.getName());
                selectedMusic(musicData);
            }
            fixRecordMaxTime(mCustomMenuView.getMenuId(mCustomMenuView.getIndex()));
        });
        mStickerViewModel.getTemplateInfoMutableLiveData().observe(getViewLifecycleOwner(), dycPropConfig -> {
            if (null == dycPropConfig) {
                Glide.with(CameraMenuFragment.this).load(R.drawable.vecamera_menu_prop).into(mBtnSticker);
            } else {
                GlideUtils.setCover(Glide.with(CameraMenuFragment.this), mBtnSticker, dycPropConfig.getIconPath());
            }
        });
        // mUIType must be read before initView, which chooses the recorder state and menu
        // visibility from it.
        mUIType = SdkEntry.getSdkService().getCameraConfig().cameraUIType;
        initView();

        mAllMenuGroup = (LinearLayout) $(R.id.menu_live_all);
        mIvOpen = (ImageView) $(R.id.menu_iv_open);
        // Toggles the expanded menu group. Any pending label fade is cancelled first, so that a
        // fade queued by an earlier expand cannot hide labels on the current one; expanding then
        // schedules a new fade three seconds later.
        mIvOpen.setOnClickListener(v -> {
            mIvOpen.clearAnimation();
            mIvOpen.removeCallbacks(mDelayAlphaGone);
            final boolean isShow = !mIvOpen.isSelected();
            if (isShow) {
                mAllMenuGroup.setVisibility(View.VISIBLE);
                ViewAnimationUtils.expand(mAllMenuGroup);
                onHideMenuText(false);
                mIvOpen.postDelayed(mDelayAlphaGone, 3000);
            } else {
                mIvOpen.clearAnimation();
                ViewAnimationUtils.collapse(mAllMenuGroup);
                onHideMenuText(true);
            }
            mIvOpen.setSelected(isShow);
        });

        // Camera-only mode 2 limits the album thumbnail to photos and hides the capture menu; mode
        // 1 limits it to videos. Any other mode lists all media and builds the menu, adding the MV
        // 15s entry only for UI type 3. The forced switch is posted so it runs after the current
        // setup has finished.
        if (mMenuListener.getCameraOnlyMode() == 2) {
            ilpParam = ImageManager.allPhotos(true, true);
            mCustomMenuView.setVisibility(View.INVISIBLE);
            mCustomMenuView.postDelayed(() -> {
                mCurrentMenu = 102;
                onRectOrPhoto(102);
            }, 0);
        } else if (mMenuListener.getCameraOnlyMode() == 1) {
            ilpParam = ImageManager.allVideos(true, true);
            mCustomMenuView.setVisibility(View.INVISIBLE);
            mCustomMenuView.postDelayed(() -> {
                mCurrentMenu = 101;
                onRectOrPhoto(101);
            }, 0);
        } else {
            ilpParam = ImageManager.allMedia(true, true);
            ArrayList<CustomMenuView.Bean> menuData = new ArrayList<>();
            if (mUIType == 3) {
                menuData.add(new CustomMenuView.Bean(getString(R.string.vecamera_menu_MV_15s), 100));
            }
            menuData.add(new CustomMenuView.Bean(getString(R.string.vecamera_menu_videotape), 101));
            menuData.add(new CustomMenuView.Bean(getString(R.string.vecamera_menu_photograph), 102));
            mCustomMenuView.addMenu(menuData, mCurrentMenu);
            // The listener reports a position, which is mapped back to its menu id before
            // switching.
            mCustomMenuView.setListener(rectOrPhoto -> onRectOrPhoto(mCustomMenuView.getMenuId(rectOrPhoto)));
        }

        mTVZoom = (ZoomView) $(R.id.tvZoom);
        mTVZoom.setCallback(new ZoomView.Callback() {
            @Override
            public void onZoomValue(boolean isWide) {
                if (isWide) {
                    mViewModel.updateZoom(1f);
                } else {
                    mViewModel.updateZoom(2f);
                }
            }


            @Override
            public void onRepeat() {
                enterZoomBar();
            }
        });

        mViewModel.getZoomValueLiveData().observe(getViewLifecycleOwner(), zoom -> {
            if (zoom != null) {
                mTVZoom.updateValue(zoom);
                mZoomViewBar.setValue(zoom);
                // Whole values drop the fraction, so a zoom of 2.0 shows "2x" while 1.5 shows
                // "1.5x".
                tvZoomValue.setText((zoom % 1f == 0 ? String.valueOf((int) zoom.floatValue()) : String.valueOf(zoom)) + "x");
            }
        });

        mZoomViewBar.setOnSeekListener(new ZoomViewBar.OnSeekListener() {
            @Override
            public void onSeekStart(float min) {
                // Touching the bar cancels the pending auto-close so it stays open while dragging.
                mHandler.removeMessages(MSG_ANIM_ZOOM);
            }

            @Override
            public void onSeek(float progress) {
                mViewModel.updateZoom(progress);
            }

            @Override
            public void onSeekEnd(float progress) {
                mViewModel.updateZoom(progress);
                // Releasing restarts the three-second countdown before the bar closes.
                onDelayZoomOut();
            }
        });

        // The music entry is shown only when a sound URL is configured; outZoomBar and showMenu
        // restore it to this value rather than to VISIBLE.
        nMusicVisibility = TextUtils.isEmpty(SdkEntry.getSdkService().getNetConfig().mSoundUrl) ? View.GONE : View.VISIBLE;
        $(R.id.musicLayout).setVisibility(nMusicVisibility);

        loadAlbum();
        rlShot = (RelativeLayout) $(R.id.rlShot);
        // Posted so that ll_rec_photo has been measured. Its bottom margin becomes the preview
        // bottom minus its own height and dp_2, falling back to dp_4 when that is negative. For
        // example, a preview bottom of 300px, a height of 220px and a dp_2 of 6px gives 74px,
        // while a preview bottom of 150px would give dp_4. rlShot is moved only upward, to the
        // preview bottom plus dp_12, when the preview reaches past its current margin.
        mCustomMenuView.post(() -> {

            RelativeLayout.LayoutParams layoutParamRlShot = (RelativeLayout.LayoutParams) rlShot.getLayoutParams();
            RelativeLayout.LayoutParams llRecPhotoLayoutParams = (RelativeLayout.LayoutParams) ll_rec_photo.getLayoutParams();

            int bottom = mMenuListener.getCameraPreviewBottom() - ll_rec_photo.getHeight() - mContext.getResources().getDimensionPixelSize(R.dimen.dp_2);
            llRecPhotoLayoutParams.bottomMargin = bottom < 0 ? mContext.getResources().getDimensionPixelSize(R.dimen.dp_4) : bottom;
            ll_rec_photo.setLayoutParams(llRecPhotoLayoutParams);

            if (mMenuListener.getCameraPreviewBottom() > layoutParamRlShot.bottomMargin) {
                layoutParamRlShot.bottomMargin = mMenuListener.getCameraPreviewBottom() + mContext.getResources().getDimensionPixelSize(R.dimen.dp_12);
                rlShot.setLayoutParams(layoutParamRlShot);
            }
        });

        //不支持AI特效时隐藏美颜和贴纸按钮
        if (!PhoneUtils.getAiEffect(requireContext())) {
            ll_sticker.post(() -> {
                ll_beautify.setVisibility(View.GONE);
                ll_sticker.setVisibility(View.GONE);
            });
        }
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mainLayout is visible only while the zoom bar is open, so a tap on it closes the bar.
        $(R.id.mainLayout).setOnClickListener(view1 -> {
            outZoomBar();
        });

        goneSlowMotion();
    }

    /**
     * In slow-motion mode it hides speed, beauty, filter, effects, template, sticker, music and
     * clip controls. The media entry is kept only while not recording, and the flip button is
     * rechecked. It does nothing otherwise.
     */
    private void goneSlowMotion() {
        if (mViewModel.isSlowMotion) {
            // 慢动作的界面处理
            $(R.id.tvSpeed).setVisibility(View.GONE);

            $(R.id.tvBeautify).setVisibility(View.GONE);
            $(R.id.tvFilter).setVisibility(View.GONE);
            $(R.id.tvEffects).setVisibility(View.GONE);

            $(R.id.linearBeautify).setVisibility(View.GONE);
            $(R.id.ll_filter).setVisibility(View.GONE);
            $(R.id.ll_sticker).setVisibility(View.GONE);
            $(R.id.aeTempletMenu).setVisibility(View.GONE);

            $(R.id.ll_media).setVisibility(RecorderCore.isRecording() ? View.GONE : View.VISIBLE);

            $(R.id.ll_rec_photo).setVisibility(View.GONE);

            $(R.id.musicLayout).setVisibility(View.GONE);

            mIvDelete.setVisibility(View.GONE);
            mIvComplete.setVisibility(View.GONE);

            checkSlowMotionFlip();
        }
    }

    /**
     * Removing first keeps a single pending close, so each call pushes the close three seconds
     * forward.
     */
    private void onDelayZoomOut() {
        mHandler.removeMessages(MSG_ANIM_ZOOM);
        mHandler.sendEmptyMessageDelayed(MSG_ANIM_ZOOM, 3000);
    }

    /**
     * The flip button is shown only when the view model allows switching cameras and nothing is
     * being recorded.
     */
    private void checkSlowMotionFlip() {
        // 摄像头切换
        boolean enable = mViewModel.enableCameraSwitch(requireContext());
        int visibility;
        if (enable) {
            visibility = RecorderCore.isRecording() ? View.GONE : View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        mTvFlip.setVisibility(visibility);
    }

    /**
     * Changes the zoom label only while the zoom bar group is hidden, so an open bar's label is
     * not hidden from outside; it also skips the call when the label already has that visibility.
     */
    public void onZoomValueVisible(int visible) {
        if (tvZoomValue != null && mZoomGroup != null && mZoomGroup.getVisibility() != View.VISIBLE && tvZoomValue.getVisibility() != visible) {
            tvZoomValue.setVisibility(visible);
        }
    }

    /**
     * Swaps the quick zoom control for the full bar and hides the side menu, cancel and music
     * controls. The listener's touch view is disabled while the bar is open, and outZoomBar
     * re-enables it. The bar closes on its own three seconds later unless it is touched.
     */
    private void enterZoomBar() {
        mTVZoom.setVisibility(View.GONE);
        mZoomGroup.setVisibility(View.VISIBLE);
        tvZoomValue.setVisibility(View.VISIBLE);
        $(R.id.svMenu).setVisibility(View.GONE);
        $(R.id.ivCancel).setVisibility(View.GONE);
        $(R.id.musicLayout).setVisibility(View.GONE);
        View view = mMenuListener.getTouchView();
        if (view != null) {
            view.setEnabled(false);
        }
        onDelayZoomOut();
        $(R.id.mainLayout).setVisibility(View.VISIBLE);

        // After 50 ms the bar is set to the zoom value currently held in the view model.
        mZoomViewBar.postDelayed(() -> {
            float value = mViewModel.getZoomValueLiveData().getValue();
            mZoomViewBar.setValue(value);
        }, 50);
    }

    /**
     * Reverses enterZoomBar. In slow-motion mode the music entry stays hidden; otherwise it
     * returns to nMusicVisibility rather than to VISIBLE.
     */
    private void outZoomBar() {
        tvZoomValue.setVisibility(View.GONE);
        mTVZoom.setVisibility(View.VISIBLE);
        mZoomGroup.setVisibility(View.GONE);
        $(R.id.svMenu).setVisibility(View.VISIBLE);
        $(R.id.ivCancel).setVisibility(View.VISIBLE);
        $(R.id.musicLayout).setVisibility(mViewModel.isSlowMotion ? View.GONE : nMusicVisibility);
        View view = mMenuListener.getTouchView();
        if (view != null) {
            view.setEnabled(true);
        }
        $(R.id.mainLayout).setVisibility(View.GONE);
    }

    public void hideZoom(boolean hide) {
        if (mTVZoom != null) {
            mTVZoom.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The flash cannot be used with the front camera, so it is disabled and deselected there. On
     * the back camera the selection is taken from RecorderCore, which undoes any toggle the
     * recorder did not keep.
     */
    private void onFrontCamera(boolean front) {
        if (mTvFlashLamp == null) {
            return;
        }
        if (front) {
            mTvFlashLamp.setEnabled(false);
            mTvFlashLamp.setSelected(false);
        } else {
            mTvFlashLamp.setEnabled(true);
            mTvFlashLamp.setSelected(RecorderCore.getFlashMode());

        }
    }

    /**
     * Shows the first entry of the media list chosen by ilpParam as the thumbnail on both album
     * buttons; an empty list or a null first entry leaves the default images.
     */
    private void loadAlbum() {
        FragmentActivity mActivity = requireActivity();
        if (mActivity == null) return;
        IImageList images = ImageManager.makeImageList(mActivity.getContentResolver(), ilpParam);
        if (!images.isEmpty()) {
            IImage img = images.getImageAt(0);
            if (img == null) {
                return;
            }
            GlideUtils.setCover(Glide.with(CameraMenuFragment.this), mIvAlbum, img.getDataPath());
            GlideUtils.setCover(Glide.with(CameraMenuFragment.this), mIvAlbum2, img.getDataPath());
        }
    }

    private int mUIType = 0;

    /**
     * Binds every view and wires its click handler. It needs mRoot inflated, mMusicHelper created
     * and mUIType read beforehand.
     */
    private void initView() {
        mExtRadioGroup = (ExtRadioGroup) $(R.id.mixRecorderSpeed);
        mBtnTemp = (ExtRoundRectSimpleDraweeView) $(R.id.ivRecorderTemplet);
        mTvSpeed = (CameraMenu) $(R.id.tvSpeed);
        tvZoomValue = (TextView) $(R.id.tvZoomValue);
        mZoomViewBar = (ZoomViewBar) $(R.id.zoomViewBar);
        mZoomGroup = (ViewGroup) $(R.id.groupZoomLayout);

        mBtnRecorder = (RecorderProgressViewNew) $(R.id.btnRecorder);
        mBtnSticker = (ExtRoundRectSimpleDraweeView) $(R.id.ivRecorderSticker);
        mIvCancel = (ImageView) $(R.id.ivCancel);
        mIvAlbum = (ImageView) $(R.id.ivAlbum);
        mIvAlbum2 = (ImageView) $(R.id.ivAlbum2);

        ll_beautify = (LinearLayout) $(R.id.linearBeautify);
        mIvDelete = (ImageView) $(R.id.ivDelete);
        mIvComplete = (ImageView) $(R.id.ivComplete);
        mIvDelete.setVisibility(View.GONE);
        mIvComplete.setVisibility(View.GONE);
        mTvTime = (TextView) $(R.id.tvTime);
        mTvSetting = (CameraMenu) $(R.id.tvSetting);

        mTvCountDown = (CameraMenu) $(R.id.tvCountDown);
        mTvFlashLamp = (CameraMenu) $(R.id.tvFlashLamp);
        mTvFlip = (CameraMenu) $(R.id.tvFlip);
        mTvBalance = (CameraMenu) $(R.id.tvWhiteBalance);
        mTvBeautify = (CameraMenu) $(R.id.tvBeautify);
        mTvParticle = (CameraMenu) $(R.id.tvParticle);
        mTvEffects = (CameraMenu) $(R.id.tvEffects);
        mTvFilter = (CameraMenu) $(R.id.tvFilter);

        mCustomMenuView = (CustomMenuView) $(R.id.cmv_rec_photo);

        aeTempletMenu = (LinearLayout) $(R.id.aeTempletMenu);

        // When music is checked and none is found, the bottom bar is hidden before the listener is
        // told of the result.
        mMusicHelper.init(mRoot, () -> {
            if (mMenuListener != null) {
                ServiceHelper.checkMusic2(hasMusic -> {
                    if (!hasMusic) {
                        shotBtn(true);
                    }
                    mMenuListener.onMusic(hasMusic);
                });

            }
        });

        // Every handled UI type shows the template menu and the capture menu and differs only in
        // the recorder state: 100 for type 3, 101 for types 0 to 2, and 103 for types 4 and 5. Any
        // other value leaves both as inflated.
        if (mUIType == 3) {//mv
            aeTempletMenu.setVisibility(View.VISIBLE);
            mCustomMenuView.setVisibility(View.VISIBLE);
            mBtnRecorder.setStatue(100);
        } else if (mUIType == 0) {
            aeTempletMenu.setVisibility(View.VISIBLE);
            mCustomMenuView.setVisibility(View.VISIBLE);
            mBtnRecorder.setStatue(101);
        } else if (mUIType == 1) {
            aeTempletMenu.setVisibility(View.VISIBLE);
            mCustomMenuView.setVisibility(View.VISIBLE);
            mBtnRecorder.setStatue(101);
        } else if (mUIType == 2) {
            aeTempletMenu.setVisibility(View.VISIBLE);
            mCustomMenuView.setVisibility(View.VISIBLE);
            mBtnRecorder.setStatue(101);
        } else if (mUIType == 4) {
            aeTempletMenu.setVisibility(View.VISIBLE);
            mCustomMenuView.setVisibility(View.VISIBLE);
            mBtnRecorder.setStatue(103);
        } else if (mUIType == 5) {
            aeTempletMenu.setVisibility(View.VISIBLE);
            mCustomMenuView.setVisibility(View.VISIBLE);
            mBtnRecorder.setStatue(103);
        }

        // A position other than 2 marks the speed button selected to show that a non-normal speed
        // is active. Each pick also restarts the picker's auto-hide timer.
        mExtRadioGroup.setIListener(position -> {
            mTvSpeed.setSelected(!(position == 2));
            mCurrentSpeed = SPEED_DEFINE[position];
            if (mMenuListener != null) {
                mMenuListener.onSpeed(mCurrentSpeed);
            }

            autoDelayHideSpeed();
        });
        // With the default speed of 1.0 this finds index 2, so the picker opens on normal speed.
        int selectSpeedIndex = getSpeedIndex();
        mExtRadioGroup.addMenu(selectSpeedIndex, getResources().getStringArray(R.array.vecamera_record_speed));

        mIvCancel.setOnClickListener(v -> {
            if (mMenuListener != null) {
                mMenuListener.onCancel();
            }
        });
        mTvSetting.setOnClickListener(v -> {
            if (mMenuListener != null) {
                mMenuListener.onSetting();
            }
        });

        mTvSpeed.setOnClickListener(v -> {
            if (mMenuListener != null) {
                boolean doSpeed;
                // When the listener reports that it closed a child fragment the picker is always
                // opened; otherwise the tap toggles it.
                if (mMenuListener.exitChildFragment()) {
                    doSpeed = true;
                } else {
                    doSpeed = !($(R.id.ll_speed).getVisibility() == View.VISIBLE);
                }
                showSpeedLayout(doSpeed);
            }
        });

        mTvCountDown.setOnClickListener(v -> {
            if (mMenuListener != null) {
                shotBtn(true);
                // The bottom bar is hidden first, and the countdown receives the recorder button's
                // total time.
                mMenuListener.onCountDown(mBtnRecorder.getTotalTime());
            }
        });

        mTvFlashLamp.setOnClickListener(v -> {

            // The selection flips at once for feedback. After 50 ms it is applied to RecorderCore,
            // and the current facing is posted again so onFrontCamera re-syncs the button with the
            // recorder's real flash mode.
            mTvFlashLamp.setSelected(!mTvFlashLamp.isSelected());
            mTvFlashLamp.postDelayed(() -> {
                RecorderCore.setFlashMode(mTvFlashLamp.isSelected());
                mViewModel.getIsFront().postValue(mViewModel.getIsFront().getValue());
            }, 50);
        });

        mTvFlip.setOnClickListener(v -> {
            if (mMenuListener != null) {
                mMenuListener.onFlip();
            }
        });


        // Closes the speed picker and any child fragment before showing the white balance popup
        // anchored to this button.
        mTvBalance.setOnClickListener(v -> {
            showSpeedLayout(false);
            if (mMenuListener != null) {
                mMenuListener.exitChildFragment();
            }
            PopWindCameraWhiteBalance popWind = new PopWindCameraWhiteBalance();
            popWind.show(getActivity(), mTvBalance, mViewModel);
        });

        ll_beautify.setOnClickListener(v -> {
            if (mMenuListener != null) {
                shotBtn(true);
                mMenuListener.onBeautify();
            }
        });
        mTvBeautify.setOnClickListener(v -> {
            if (mMenuListener != null) {
                shotBtn(true);
                mMenuListener.onBeautify();
            }
        });
        mTvParticle.setOnClickListener(v -> {
            if (mMenuListener != null) {
                shotBtn(true);
                mMenuListener.onParticle();
            }
        });
        mTvEffects.setOnClickListener(v -> {
            if (mMenuListener != null) {
                shotBtn(true);
                mMenuListener.onEffects();
            }
        });

        mTvFilter.setOnClickListener(v -> {
            if (mMenuListener != null) {
                shotBtn(true);
                mMenuListener.onFilter();
            }
        });

        ll_rec_photo = (RelativeLayout) $(R.id.ll_rec_photo);
        // Both album buttons first request the media permission; onAlbum runs from the permission
        // callback only when it is granted.
        mIvAlbum.setOnClickListener(v -> mPermissionHandler.checkPermission(mPermissionHandler.loadPermission(), true, false));
        $(R.id.ivAlbum2).setOnClickListener(v -> mPermissionHandler.checkPermission(mPermissionHandler.loadPermission(), true, false));
        mIvDelete.setOnClickListener(v -> {
            if (mMenuListener != null) {
                mMenuListener.onDelete();
            }
        });
        mIvComplete.setOnClickListener(v -> {
            if (mMenuListener != null) {
                mMenuListener.onComplete();
            }
        });

        // Every touch event goes to the listener, and returning true consumes the whole gesture so
        // the button gets the following moves and the release.
        mBtnRecorder.setOnTouchListener((view, event) -> {
            if (mMenuListener != null) {
                mMenuListener.onRecorder(event);
            }
            return true;
        });
        mBtnTemp.setOnClickListener(v -> {
            if (mMenuListener != null) {
                shotBtn(true);
                mMenuListener.onTemplate();
            }
        });

        ll_sticker = (LinearLayout) $(R.id.ll_sticker);
        ll_sticker.setVisibility(StickerFragment.enableSticker ? View.VISIBLE : View.GONE);
        ll_sticker.setOnClickListener(v -> {
            shotBtn(true);
            mMenuListener.onSticker();
        });
        ll_filter = (LinearLayout) $(R.id.ll_filter);
        ll_filter.setOnClickListener(v -> {
            shotBtn(true);
            mMenuListener.onFilter();
        });

        // Called once StickerFragment.enableSticker has already set the sticker entry's
        // visibility.
        resetAlbum();
    }

    private void onAlbum() {
        if (mMenuListener != null) {
            mMenuListener.onAlbum();
        }
    }

    /**
     * Exactly one of the media entry and the album button is shown, depending on whether stickers
     * are enabled.
     */
    private void resetAlbum() {
        if (StickerFragment.enableSticker) {
            $(R.id.ll_media).setVisibility(View.GONE);
            $(R.id.ivAlbum).setVisibility(View.VISIBLE);
        } else {
            $(R.id.ll_media).setVisibility(View.VISIBLE);
            $(R.id.ivAlbum).setVisibility(View.GONE);
        }
    }

    /**
     * 重新设置配置
     */
    public void reSetConfig() {
        // Uses the menu id of the currently selected capture entry, so a changed configuration or
        // template applies without a new menu tap.
        if (mCustomMenuView != null) {
            fixRecordMaxTime(mCustomMenuView.getMenuId(mCustomMenuView.getIndex()));
        }
    }

    /**
     * Records the new menu and tells the listener before updating the recorder button. Photo mode
     * (102) hides speed, countdown, the time label and the speed picker. Other ids recompute the
     * max record time and show speed and countdown again.
     */
    public void onRectOrPhoto(int state) {
        mCurrentMenu = state;
        if (mMenuListener != null) {
            mMenuListener.onRectOrPhoto(mCurrentMenu);
        }
        mBtnRecorder.setStatue(state);
        if (state == 102) {
            mTvSpeed.setVisibility(View.GONE);
            mTvCountDown.setVisibility(View.GONE);
            mTvTime.setVisibility(View.GONE);
            showSpeedLayout(false);
        } else {
            fixRecordMaxTime(state);
            mTvSpeed.setVisibility(View.VISIBLE);
            mTvCountDown.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.GONE);
        }
    }


    /**
     * An applied template's duration takes priority over the menu, so a 12000 ms template caps
     * recording at 12000 ms even for menu 100. Without a template, menu 100 is capped at 15000 ms
     * and other menus use AppConfiguration's limit. The host activity must be an
     * AbstractRecordActivity.
     */
    private void fixRecordMaxTime(int state) {
        AETemplateInfo info = mViewModel.getTemplateInfoMutableLiveData().getValue();
        if (info != null) {
            ((AbstractRecordActivity) requireActivity()).setRecordVideoMaxTime(info.getDurationMs());
        } else if (state == 100) {
            ((AbstractRecordActivity) requireActivity()).setRecordVideoMaxTime(15000);
        } else {
            ((AbstractRecordActivity) requireActivity()).setRecordVideoMaxTime(AppConfiguration.getRecordMaxDurationMs());
        }
    }

    /**
     * Uses exact double equality, which works because the stored speed is always copied from
     * SPEED_DEFINE or is the initial 1.0; no match gives index 2.
     */
    private int getSpeedIndex() {
        int result = 2;
        for (int i = 0; i < SPEED_DEFINE.length; i++) {
            if (mCurrentSpeed == SPEED_DEFINE[i]) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Keeps the recorder button's progress and the elapsed-time label in step.
     */
    public void setProgress(int time) {
        mBtnRecorder.setProgress(time);
        updateRecordTime(time);
    }

    /**
     * A positive time shows the formatted label; zero or a negative time hides it.
     */
    private void updateRecordTime(int time) {
        if (time > 0) {
            if (mTvTime.getVisibility() != View.VISIBLE) {
                mTvTime.setVisibility(View.VISIBLE);
            }
            mTvTime.setText(Utils.stringForTime(time, false, false));
        } else {
            mTvTime.setVisibility(View.GONE);
        }
    }

    public void selectedMusic(MusicData music) {
        mMusicHelper.selectedMusic(music);
    }

    public void addPauseTime() {
        mBtnRecorder.addPauseTime();
    }

    /**
     * The argument is inverted: true hides the bottom layout and also closes the speed picker, and
     * false shows the layout.
     */
    public void shotBtn(boolean show) {
        mBottomLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            showSpeedLayout(false);
        }
    }

    /**
     * Delete and complete always switch together, and the capture menu takes the opposite state.
     * The template entry is offered only while the listener reports no recorded clips.
     */
    public void showDeleteBtn(boolean show) {
        if (mIvDelete != null) {
            mIvDelete.setVisibility(show ? View.VISIBLE : View.GONE);
            mIvComplete.setVisibility(show ? View.VISIBLE : View.GONE);

            showCustomMenuBtn(!show);
            showTemplateBtn(mMenuListener.getVideoList() == 0);
        }
    }

    /**
     * After a deletion the remaining clip count decides the state: with clips left, delete stays
     * shown and zoom and settings are hidden, while with none the settings button returns.
     */
    public void onDelete(int time) {
        mBtnRecorder.delete(time);
        updateRecordTime(time);
        int num = mMenuListener.getVideoList();
        showDeleteBtn(num > 0);
        hideZoom(num > 0);
        mTvSetting.setVisibility(num == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * True means recording has started: the controls become INVISIBLE so the layout keeps its
     * space, and false restores them. Settings return only when not recording and no clips exist.
     * Once recording stops with clips present, the capture menu and zoom stay hidden after the
     * general restore.
     */
    public void showMenu(boolean show) {
        setRecording(show);
        ArrayList<View> arrayList = new ArrayList<>();
        arrayList.add(mTvFlashLamp);
        arrayList.add(mTvSetting);
        arrayList.add($(R.id.ivLine));
        arrayList.add(mTvCountDown);
        if (StickerFragment.enableSticker) {
            arrayList.add(mIvAlbum);
        }
        arrayList.add(mAllMenuGroup);
        arrayList.add(mIvOpen);
        for (View view : arrayList) {
            view.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
        mIvCancel.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mIvDelete.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mIvComplete.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mExtRadioGroup.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        $(R.id.musicLayout).setVisibility(show ? View.INVISIBLE : nMusicVisibility);

        mTvSetting.setVisibility((!show && mMenuListener.getVideoList() == 0 ? View.VISIBLE : View.GONE));
        ll_beautify.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        ll_filter.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        showCustomMenuBtn(!show);

        if (!show) {
            if (mMenuListener.getVideoList() > 0) {
                showCustomMenuBtn(false);
                hideZoom(true);
            }
        }
        if (show) {
            showTemplateBtn(false);
        } else {
            showTemplateBtn(mMenuListener.getVideoList() == 0);
        }
        // Slow-motion mode hides the media list and flip while recording and reapplies its
        // restricted layout when recording stops.
        if (mViewModel.isSlowMotion) {
            if (show) {
                // 隐藏列表
                $(R.id.ll_media).setVisibility(View.GONE);

                mTvFlip.setVisibility(View.GONE);
            } else {
                goneSlowMotion();
            }
        }
    }

    /**
     * Queued on mHandler by autoDelayHideSpeed and removed again whenever the picker is hidden.
     */
    private Runnable mDelayHideSpeed = () -> showSpeedLayout(false);

    /**
     * Opening the picker starts its three-second auto-hide; closing it cancels any pending hide so
     * a later open is not closed early.
     */
    public void showSpeedLayout(boolean show) {
        $(R.id.ll_speed).setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            autoDelayHideSpeed();
        } else {
            mHandler.removeCallbacks(mDelayHideSpeed);
        }
    }

    /**
     * Removing first restarts the countdown, so each interaction gives another full three seconds.
     */
    private void autoDelayHideSpeed() {
        mHandler.removeCallbacks(mDelayHideSpeed);
        mHandler.postDelayed(mDelayHideSpeed, 3000);
    }

    private int nMusicVisibility = View.VISIBLE;

    /**
     * Has no effect in slow-motion mode. The sticker entry follows the template entry when
     * stickers are enabled; otherwise the media entry does.
     */
    public void showTemplateBtn(boolean show) {
        if (!mViewModel.isSlowMotion) {
            aeTempletMenu.setVisibility(show ? View.VISIBLE : View.GONE);
            if (StickerFragment.enableSticker) {
                ll_sticker.setVisibility(show ? View.VISIBLE : View.GONE);
            } else {
                $(R.id.ll_media).setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Camera-only modes and UI types 4 and 5 always keep the capture menu INVISIBLE. Other types
     * show it only when asked and the view model's recorded list is empty, so the mode cannot
     * change after a clip exists.
     */
    public void showCustomMenuBtn(boolean show) {
        if (mMenuListener.getCameraOnlyMode() == 2) {
            mCustomMenuView.setVisibility(View.INVISIBLE);
        } else if (mMenuListener.getCameraOnlyMode() == 1) {
            mCustomMenuView.setVisibility(View.INVISIBLE);
        } else if (mUIType == 3) {
            mCustomMenuView.setVisibility(show && ((ArrayList<?>) mViewModel.getRecordVideoList().getValue()).size() == 0 ? View.VISIBLE : View.INVISIBLE);
        } else if (mUIType == 5 || mUIType == 4) {
            mCustomMenuView.setVisibility(View.INVISIBLE);
        } else {
            mCustomMenuView.setVisibility(show && ((ArrayList<?>) mViewModel.getRecordVideoList().getValue()).size() == 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }


    public void setMenuListener(CameraMenuListener menuListener) {
        this.mMenuListener = menuListener;
    }

    /**
     * Null-checked because the host may set the limit before the view has been created.
     */
    public void setRecordVideoMaxTime(int ms) {
        if (mBtnRecorder != null) {
            mBtnRecorder.setTotalTime(ms);
        }
    }

    public void setRecording(boolean recording) {
        mBtnRecorder.setRecording(recording);
    }

    /**
     * A progress of -1 resets the recorder button, and a time of 0 hides the elapsed-time label.
     */
    public void onRemake() {
        if (mBtnRecorder != null) {
            mBtnRecorder.setProgress(-1);
            updateRecordTime(0);
        }
    }
}
