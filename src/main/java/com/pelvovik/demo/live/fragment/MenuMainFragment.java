/*
 * Runs the live-room control menu: it finds the menu views, sends taps to the host activity
 * through LiveMenuListener, and reads and changes shared state in the activity-scoped
 * LiveRoomViewModel and StickerViewModel. initView calls initViewModel first, because the click
 * handlers and the initial pip state need mViewModel. Observers on the view model's LiveData then
 * keep the music label, the recorder controls and the sticker and prop icons in step. Recording
 * state drives which effect entries are visible: showDelete hides or restores the sticker and
 * template entries, and the recorder status observer hides or restores the beautify and filter
 * ones. The visible state of several buttons (open, mute, recorder) is itself the toggle state
 * read on the next tap.
 */
package com.pelvovik.demo.live.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.live.LiveRoomViewModel;
import com.pelvovik.demo.live.listener.LiveMenuListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.camera.fragment.sticker.StickerFragment;
import com.dalrivio.camera.ui.CameraMenu;
import com.dalrivio.camera.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.camera.utils.PhoneUtils;
import com.dalrivio.camera.utils.ViewAnimationUtils;
import com.dalrivio.camera.viewmodel.StickerViewModel;
import com.dalrivio.helper.GlideUtils;

public class MenuMainFragment extends BaseFragment {

    private ViewGroup mRootMenu;
    private CameraMenu mTvFilter;

    private CameraMenu mTvRecorder;
    private Button mTvDelete;
    private Button mTvSure;
    private ImageView mIvRecorder;
    private ImageView mIvOpen;
    private TextView mTvDuration;
    private TextView mTvFps;
    private TextView mTvMusic;
    private View mTvMusicClose;
    private ViewGroup mRlRecorderShow;

    private CameraMenu mTvPip;
    private CameraMenu mTvSegment;
    private CameraMenu mIvCamera;

    private CameraMenu mTvHide, mTvBackground, mTvText, mTvMute;
    private CameraMenu mTvBeauty;
    private ImageView mIvCancel;
    private CameraMenu mTvSwitch;
    private LinearLayout mAllMenuGroup;

    private LiveMenuListener mListener;
    private LiveRoomViewModel mViewModel;
    private LinearLayout ll_beautify, ll_sticker, ll_filter,aeTempletMenu;
    private ExtRoundRectSimpleDraweeView ivSticker, ivProp;

    public static MenuMainFragment newInstance() {
        return new MenuMainFragment();
    }

    private StickerViewModel mStickerViewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity has to implement LiveMenuListener; otherwise mListener stays null, and
        // the handlers that call it have no target.
        if (context instanceof LiveMenuListener) {
            mListener = (LiveMenuListener) context;
        }
    }

    /**
     * Posted 3000 ms after the menu group expands to hide the labels again; each tap on the open
     * button removes any pending run first.
     */
    private Runnable mDelayAlphaGone = () -> onHideMenuText(true);

    /**
     * Covers eleven menu items, so every one of them must be assigned before this runs; it is only
     * reached from click handlers and the delayed runnable, after initView has finished.
     */
    private void onHideMenuText(boolean hide) {

        mIvCamera.hideText(hide);
        mTvSwitch.hideText(hide);
        mTvFilter.hideText(hide);
        mTvBeauty.hideText(hide);
        mTvSegment.hideText(hide);
        mTvPip.hideText(hide);
        mTvBackground.hideText(hide);
        mTvText.hideText(hide);
        mTvHide.hideText(hide);
        mTvRecorder.hideText(hide);
        mTvMute.hideText(hide);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_room_menu;
    }

    @Override
    public void initView(View root) {
        // The sticker flag picks between the combined beautify and template entries and the
        // standalone beauty menu; the AI-effect check at the end of initView can still hide the
        // combined ones.
        if (StickerFragment.enableSticker) {
            $(R.id.linearBeautify).setVisibility(View.VISIBLE);
            $(R.id.aeTempletMenu).setVisibility(View.VISIBLE);
            $(R.id.menu_beauty).setVisibility(View.GONE);
        } else {
            $(R.id.linearBeautify).setVisibility(View.GONE);
            $(R.id.aeTempletMenu).setVisibility(View.GONE);
            $(R.id.menu_beauty).setVisibility(View.VISIBLE);
        }
        // Runs before any view lookups, so the music observer below checks mTvMusic for null.
        initViewModel();
        mRootMenu = $(R.id.rootMenu);
        mTvMusic = $(R.id.tv_music);
        mTvMusicClose = $(com.dalrivio.camera.R.id.tvClearSound);
        mAllMenuGroup = $(R.id.menu_live_all);
        mIvOpen = $(R.id.menu_iv_open);
        // The button's selected state records whether the group is expanded; expanding shows the
        // labels and schedules them to hide, while collapsing hides them at once.
        mIvOpen.setOnClickListener(v -> {
            mIvOpen.clearAnimation();
            mIvOpen.removeCallbacks(mDelayAlphaGone);
            boolean check = !mIvOpen.isSelected();
            if (check) {
                mAllMenuGroup.setVisibility(View.VISIBLE);
                ViewAnimationUtils.expand(mAllMenuGroup);
                onHideMenuText(false);
                mIvOpen.postDelayed(mDelayAlphaGone, 3000);
            } else {
                mIvOpen.clearAnimation();
                ViewAnimationUtils.collapse(mAllMenuGroup);
                onHideMenuText(true);
            }
            mIvOpen.setSelected(check);
        });
        mIvCancel = $(R.id.menu_cancel);
        mTvHide = $(R.id.menu_hide);
        mTvHide.setOnClickListener(v -> showModel(true));
        mTvPip = $(R.id.menu_pip);
        // Selected means not full screen; the value is read again after every size switch so the
        // icon follows the view model.
        mTvPip.setSelected(!mViewModel.isFullScreen());//默认一样需要刷新 true 显示
        mTvPip.setOnClickListener(v -> {
            mViewModel.switchCameraSize();
            mTvPip.setSelected(!mViewModel.isFullScreen());
            mListener.onHideMenu();
        });
        mTvSegment = $(R.id.menu_segment);
        mTvSegment.setSelected(true);
        mIvCamera = $(R.id.iv_camera);
        // The camera state is inverted on each tap. While closed, switch, filter, beauty, pip and
        // segment are disabled. Those fields are assigned further down, which works because the
        // handler only runs on a later click.
        mIvCamera.setOnClickListener(v -> {
            boolean closeCamera = !mViewModel.isCloseCamera();
            mViewModel.setCamera(closeCamera);
            mTvSwitch.setEnabled(!closeCamera);
            mTvFilter.setEnabled(!closeCamera);
            mTvBeauty.setEnabled(!closeCamera);
            mTvPip.setEnabled(!closeCamera);
            mTvSegment.setEnabled(!closeCamera);
            if (closeCamera) {
                mIvCamera.setSrc(R.drawable.ic_live_room_camera_close);
            } else {
                mIvCamera.setSrc(R.drawable.ic_live_room_camera_open);
            }
        });
        mTvMute = $(R.id.menu_sound_mute);
        // The button's selected state is the mute state: turning it on calls onMute(true), turning
        // it off calls onMute(false).
        mTvMute.setOnClickListener(v -> {
            boolean selected = !mTvMute.isSelected();
            if (selected) {
                mViewModel.onMute(true);
            } else {
                mViewModel.onMute(false);
            }
            mTvMute.setSelected(selected);

        });
        mTvSwitch = $(R.id.menu_switch);

        mTvFilter = $(R.id.menu_filter);
        mTvBeauty = $(R.id.menu_beauty);

        mIvCancel.setOnClickListener(v -> mListener.onCancel());
        mTvSegment.setOnClickListener(v -> mListener.onSegment());
        // The button stays disabled for 800 ms after each tap so repeated taps cannot queue
        // several camera switches.
        mTvSwitch.setOnClickListener(v -> {
            mTvSwitch.setEnabled(false);
            if (!mViewModel.isCloseCamera())
                mListener.onSwitchCamera();
            mTvSwitch.postDelayed(() -> mTvSwitch.setEnabled(true), 800);
        });
        mTvFilter.setOnClickListener(v -> {
            if (!mViewModel.isCloseCamera())
                mListener.onFilter();
        });
        mTvBeauty.setOnClickListener(v -> {
            if (!mViewModel.isCloseCamera())
                mListener.onBeauty();
        });
        mTvBackground = $(R.id.menu_background);
        mTvBackground.setOnClickListener(v -> mListener.onBackground());
        mTvText = $(R.id.menu_subtitle);
        mTvText.setOnClickListener(v -> mListener.onSubtitle());
        mTvMusic.setOnClickListener(v -> mListener.onMusic());

        // Clears the music only when one is set; the status observer then switches the label back
        // to the prompt.
        mTvMusicClose.setOnClickListener(v -> {
            if (mViewModel.getLiveRoomData().getMusic() != null)
                mViewModel.setMusicInfo(null, null);
        });
        // Segment updates are ignored while the camera is closed, so the icon keeps its last
        // value.
        mViewModel.getSegmentLiveData().observe(this, aBoolean -> {
            if (!mViewModel.isCloseCamera())
                mTvSegment.setSelected(aBoolean);
        });
        ll_beautify = $(R.id.linearBeautify);
        ll_beautify.setOnClickListener(v -> {
            mListener.onBeauty();
        });

        ll_sticker = $(R.id.ll_sticker);
        ivSticker = $(R.id.iv_sticker);
        ivProp = $(R.id.iv_prop);
        // The sticker entry calls onSubtitle, and the template entry calls onProp. Unlike the
        // filter and beauty menu items above, these entries send the tap without checking whether
        // the camera is closed.
        ll_sticker.setOnClickListener(v -> {
            mListener.onSubtitle();
        });
        ll_filter = $(R.id.ll_filter);
        ll_filter.setOnClickListener(v -> {
            mListener.onFilter();
        });
        aeTempletMenu = $(R.id.aeTempletMenu);
        aeTempletMenu.setOnClickListener(v -> {
            mListener.onProp();
        });
        //底部分段
        initRecorder();

        // Without AI effects the template and beautify entries are hidden, whatever the sticker
        // flag chose.
        if (!PhoneUtils.getAiEffect(requireContext())) {
            aeTempletMenu.setVisibility(View.GONE);
            ll_beautify.setVisibility(View.GONE);

        }
    }

    private void initViewModel() {
        // Scoped to the activity, so this fragment shares the same instances with the activity and
        // with other fragments of it.
        mViewModel = new ViewModelProvider(requireActivity()).get(LiveRoomViewModel.class);
        mStickerViewModel = new ViewModelProvider(requireActivity()).get(StickerViewModel.class);
        // Acts only on the "music" status: with no music it shows the select prompt and hides the
        // clear button, otherwise it shows the track name and the clear button.
        mViewModel.getStatueLiveData().observe(this, s -> {
            if (mTvMusic != null && "music".equals(s)) {
                SoundInfo music = mViewModel.getLiveRoomData().getMusic();
                if (music == null) {
                    mTvMusic.setBackgroundResource(com.dalrivio.camera.R.drawable.vecamera_bg_select_music);
                    mTvMusic.setText(R.string.vemultitrack_select_music);
                    mTvMusicClose.setVisibility(View.GONE);
                } else {
                    mTvMusic.setBackgroundResource(com.dalrivio.camera.R.drawable.vecamera_bg_select_music_left);
                    mTvMusicClose.setVisibility(View.VISIBLE);
                    mTvMusic.setText(music.getName());
                }
            }
        });
        // Each value is handed to showDelete as its size.
        mViewModel.getRecorderData().observe(this, this::showDelete);
        mViewModel.getRecorderStatueData().observe(this, integer -> {
            // A value of 2 only refreshes the duration and fps text; any other value redraws the
            // record button from RecorderCore.
            if (integer == 2) {
                mTvDuration.setText(mViewModel.getRecorderDuration());
                mTvFps.setText(mViewModel.getFps());
            } else recorderUi(RecorderCore.isRecording());


            // 0 hides all four effect entries; 1 brings back only beautify and filter, while
            // sticker and template come back through showDelete when its size is not positive.
            if (integer == 0) {
                ll_beautify.setVisibility(View.GONE);
                ll_filter.setVisibility(View.GONE);
                aeTempletMenu.setVisibility(View.GONE);
                ll_sticker.setVisibility(View.GONE);
            }else if(integer ==1){
                ll_beautify.setVisibility(View.VISIBLE);
                ll_filter.setVisibility(View.VISIBLE);
            }
        });
        // A null sticker falls back to the default sticker icon; otherwise the sticker's own icon
        // is loaded.
        mViewModel.getStickerLiveData().observe(this, info -> {
            if (info == null)
                Glide.with(this).load(com.dalrivio.camera.R.drawable.vecamera_menu_sticker).into(ivSticker);
            else
                GlideUtils.setCover(Glide.with(this), ivSticker, info.getIcon());
        });
        mStickerViewModel.getTemplateInfoMutableLiveData().observe(this, info -> {
            if (info == null)
                Glide.with(this).load(com.dalrivio.camera.R.drawable.vecamera_menu_prop).into(ivProp);
            else
                GlideUtils.setCover(Glide.with(this), ivProp, info.getIconPath());
        });
    }

    private void initRecorder() {
        mTvRecorder = $(R.id.menu_recorder);
        mTvDelete = $(R.id.btnDelete);
        mIvRecorder = $(R.id.btnRecord);
        mTvSure = $(R.id.btnSure);

        mRlRecorderShow = $(R.id.rlRecordShow);
        mTvFps = $(R.id.tvFps);
        mTvDuration = $(R.id.tvRecorderDuration);

        mTvRecorder.setSelected(true);
        // The record button's visibility is the toggle state. Hiding it while a recording runs
        // sends onRecorder, the same call as tapping the record button.
        mTvRecorder.setOnClickListener(v -> {
            if (mIvRecorder.getVisibility() == View.VISIBLE) {
                mIvRecorder.setVisibility(View.GONE);
                mTvRecorder.setSelected(false);
                if (RecorderCore.isRecording()) {
                    mListener.onRecorder();
                }
            } else {
                mIvRecorder.setVisibility(View.VISIBLE);
                mTvRecorder.setSelected(true);
            }
            // Refreshed here as well, so the pip icon matches the current screen mode after the
            // recorder is toggled.
            mTvPip.setSelected(!mViewModel.isFullScreen());
        });
        mTvDelete.setOnClickListener(v -> mViewModel.deleteRecorder());
        mTvSure.setOnClickListener(v -> mListener.onExport());
        mIvRecorder.setOnClickListener(v -> mListener.onRecorder());
    }

    /**
     * showDelete(0) hides the status panel among other things, so the panel is made visible again
     * after it.
     */
    private void recorderUi(boolean isRecording) {
        if (isRecording) {
            showDelete(0);
            mIvRecorder.setImageResource(com.dalrivio.camera.R.drawable.vecamera_record_start);
            mRlRecorderShow.setVisibility(View.VISIBLE);
        } else {
            mIvRecorder.setImageResource(com.dalrivio.camera.R.drawable.vecamera_record_stop);
        }
    }

    /**
     * A positive size shows delete, confirm and the status panel with fresh duration and fps, and
     * hides sticker and template. Zero or less reverses this; template returns only if both the
     * sticker flag and AI effects are on.
     */
    private void showDelete(int size) {
        if (size > 0) {
            mTvDelete.setVisibility(View.VISIBLE);
            mTvSure.setVisibility(View.VISIBLE);
            mRlRecorderShow.setVisibility(View.VISIBLE);
            mTvDuration.setText(mViewModel.getRecorderDuration());
            mTvFps.setText(mViewModel.getFps());
            ll_sticker.setVisibility(View.GONE);
            aeTempletMenu.setVisibility(View.GONE);
        } else {
            mTvDelete.setVisibility(View.GONE);
            mTvSure.setVisibility(View.GONE);
            mRlRecorderShow.setVisibility(View.GONE);
            ll_sticker.setVisibility(View.VISIBLE);
            aeTempletMenu.setVisibility(StickerFragment.enableSticker && PhoneUtils.getAiEffect(requireContext())
                    ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hiding also tells the listener and shows a short auto-hiding prompt; onBackPressed brings
     * the menu back.
     */
    public void showModel(boolean hide) {
        if (hide) {
            mRootMenu.setVisibility(View.GONE);
            mListener.onHideMenu();
            SysAlertDialog.showAutoHideDialog(getContext(), null, getString(R.string.vemultitrack_double_prompt), Toast.LENGTH_SHORT);
        } else {
            mRootMenu.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShow() {
        // False before initView has found the root menu.
        return mRootMenu != null && mRootMenu.getVisibility() != View.GONE;
    }


    @Override
    public int onBackPressed() {
        // Back first brings a hidden menu back, then ends a running recording through onRecorder,
        // and only then falls through to the base class; both handled cases return 0.
        if (mRootMenu.getVisibility() == View.GONE) {
            showModel(false);
        } else if (RecorderCore.isRecording()) {
            mListener.onRecorder();
        } else {
            return super.onBackPressed();
        }
        return 0;
    }

}
