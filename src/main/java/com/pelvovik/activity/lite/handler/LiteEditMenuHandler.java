/*
 * Runs the lite editor's second-level menu. The constructor puts the first-level menu fragment
 * into ll_menu and keeps that menu hidden. If both sound URLs are configured, it also fetches
 * remote sound categories into mSoundList. Taps from LiteEditMenuFragment reach mMenuListener.
 * Simple actions go straight to OnMenuHandleListener. Tool actions create their fragment once,
 * feed it the host's selected item and show it in ll_menu_fragment through changeFragment. Only
 * one tool fragment is tracked as current at a time.
 */
package com.pelvovik.activity.lite.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.activity.lite.fragment.LiteEditMenuFragment;
import com.pelvovik.activity.lite.listener.LiteVideoMenuHandlerListener;
import com.pelvovik.activity.lite.listener.OnLiteEditMenuListener;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.AudioDiluteFragment;
import com.pelvovik.fragment.edit.AudioFragment;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.EqualizerFragment;
import com.pelvovik.fragment.edit.KadianFragment;
import com.pelvovik.fragment.edit.MusicFragment;
import com.pelvovik.fragment.edit.NoiseFragment;
import com.pelvovik.fragment.edit.SoundFragment;
import com.pelvovik.fragment.edit.SpeedCurveFragment;
import com.pelvovik.fragment.edit.SpeedFragment;
import com.pelvovik.fragment.edit.TransitionFragment;
import com.pelvovik.fragment.edit.VoiceChangerFragment;
import com.pelvovik.fragment.edit.VolumeFragment;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.mvp.model.SortModel;
import com.alvaza.models.Transition;

import java.util.ArrayList;

/**
 * 二级编辑界面菜单列表Handler类
 */
public class LiteEditMenuHandler implements LiteVideoMenuHandlerListener {
    private static final String TAG = "EditMenuHandler";
    /**
     * Host callbacks: receives the actions this handler does not perform itself and supplies the
     * selected item, its time data and whether adding is allowed.
     */
    private final OnMenuHandleListener mListener;

    //流程数据管理类
    private final EditDataHandler mEditDataHandler;
    //配乐
    private ArrayList<ISortApi> mSoundList = new ArrayList<>();
    //上下文
    private final Context mContext;
    //根view
    private final View mRoot;

    /**
     * Used for both containers: ll_menu holds the first-level menu and ll_menu_fragment holds the
     * tool fragments.
     */
    private FragmentManager mManager;
    //第一层级fragment
    private LiteEditMenuFragment mMenuFragment;
    //当前显示的第二层级的fragment
    private BaseFragment mCurrentFragment;
    //变声
    private VoiceChangerFragment mVoiceChangerFragment;
    //音量
    private VolumeFragment mVolumeFragment;
    //音效
    private SoundFragment mSoundFragment;
    //配乐
    private MusicFragment mMusicFragment;
    //转场
    private TransitionFragment mTransitionFragment;
    //卡点
    private KadianFragment mKadianFragment;
    //速度
    private SpeedFragment mSpeedFragment;
    //曲线
    private SpeedCurveFragment mSpeedCurveFragment;
    //音频
    private AudioFragment mAudioFragment;
    //音频降噪
    private NoiseFragment mNoiseFragment;
    //音频分离
    private AudioDiluteFragment mAudioDiluteFragment;
    //均衡器
    private EqualizerFragment mEqualizerFragment;

    //配置文件
    private UIConfiguration mUIConfig;

    /**
     * loadMenu(false) runs before the sound request, so the menu fragment exists and ll_menu is
     * GONE by the time the constructor returns.
     */
    public LiteEditMenuHandler(Activity context, View vRoot, EditDataHandler helper, FragmentManager manager, OnMenuHandleListener listener) {
        mContext = context;
        mManager = manager;
        mRoot = vRoot;
        //初始化配置文件
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        //流程数据管理类
        mEditDataHandler = helper;
        //相关操作回调
        mListener = listener;
        //加载菜单按钮列表fragment
        loadMenu(false);

        //获取远程的配乐数据
        if (!TextUtils.isEmpty(mUIConfig.soundTypeUrl) && !TextUtils.isEmpty(mUIConfig.soundUrl)) {
            // The remote request starts only when soundTypeUrl and soundUrl are both non-empty;
            // otherwise mSoundList stays empty.
            SortModel model = new SortModel(context, mUIConfig.soundTypeUrl, mUIConfig.soundUrl, "audio", new SortModel.SortCallBack() {
                @Override
                public void onSort(ArrayList<ISortApi> objects) {
                    // A result that arrives after release finds mSoundList null and is ignored, as
                    // is a null result.
                    if (mSoundList != null && objects != null) {
                        mSoundList.addAll(objects);
                    }
                }

                // A failed request leaves mSoundList unchanged.
                @Override
                public void onFailed(String msg) {

                }
            });
            // The request is only started here; results come back later through onSort.
            model.getApiSort();
        }
    }

    //菜单项相关资源回收
    @Override
    public void release() {
        // Drops references and clears then nulls the sound list, so later callbacks that touch
        // mSoundList see null.
        mCurrentFragment = null;
        mMenuFragment = null;
        mVolumeFragment = null;
        mVoiceChangerFragment = null;
        mSpeedFragment = null;
        mSoundList.clear();
        mSoundList = null;
    }


    /**
     * Skips null and the fragment already shown, so a repeated tap does not replay the slide-in.
     * It otherwise shows the fragment clickable and animated.
     */
    private void changeFragment(BaseFragment fragment) {
        if (fragment != null && mCurrentFragment != fragment) {
            changeFragment(fragment, true, true);
        }
    }

    /**
     * 切换Fragment
     *
     * @param fragment
     * @param isClickable 当前Fragment是否可点击
     * @param hasAni      当前Fragment是否需要执行动画
     */
    private void changeFragment(BaseFragment fragment, boolean isClickable, boolean hasAni) {
        // Null is ignored so callers can pass a fragment without checking it first.
        if (fragment == null) {
            return;
        }

        // Hiding the previous fragment and showing the new one happen in one transaction, so only
        // one tool fragment is visible.
        FragmentTransaction transaction = mManager.beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }

        // A fragment not yet added is added into ll_menu_fragment and shown; an already added one
        // is only shown again.
        if (!fragment.isAdded()) {
            transaction.remove(fragment);
            // commitAllowingStateLoss lets the switch go through even after the activity's state
            // has been saved, at the cost that it may be dropped on restore.
            transaction.add(R.id.ll_menu_fragment, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            transaction.show(fragment).commitAllowingStateLoss();
        }
        // The container is made visible every time because hideFragment sets it to GONE.
        mRoot.findViewById(R.id.ll_menu_fragment).setVisibility(View.VISIBLE);
        // Music passes false here, so it appears without the slide-in from the bottom.
        if (hasAni) {
            Animation translate = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_bottom);
            mRoot.findViewById(R.id.ll_menu_fragment).startAnimation(translate);
        }
        // Speed curve passes false, so only that fragment's container is left non-clickable.
        mRoot.findViewById(R.id.ll_menu_fragment).setClickable(isClickable);

        // Current fragment is updated after the commit so the host's changeFragment callback can
        // read the new value through getCurrent.
        mCurrentFragment = fragment;
        mListener.changeFragment();
    }

    /**
     * 获取当前Fragment
     *
     * @return
     */
    public Fragment getCurrent() {
        // Returns null before any tool fragment has been shown and after hideFragment.
        return mCurrentFragment;
    }

    /**
     * 隐藏当前Fragment
     */
    public void hideFragment() {
        // Hides the current fragment, forgets it and collapses the container, so the next
        // changeFragment call, even with the same fragment, shows it again.
        if (mCurrentFragment != null) {
            mManager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        mCurrentFragment = null;

        mRoot.findViewById(R.id.ll_menu_fragment).setVisibility(View.GONE);
    }

    /**
     * The menu fragment is created only once; later calls only change visibility. Example: the
     * constructor calls loadMenu(false), which adds the fragment with ll_menu GONE; loadMenu(true)
     * then shows it without building it again.
     */
    @Override
    public void loadMenu(boolean isLoad) {
        if (mMenuFragment == null) {
            //第一层级fragment
            mMenuFragment = new LiteEditMenuFragment();
            mMenuFragment.setListener(mMenuListener);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.ll_menu, mMenuFragment);
            // Uses plain commit, unlike the tool-fragment switches.
            fragmentTransaction.commit();
        }
        int visibility = View.GONE;
        if (isLoad) {
            visibility = View.VISIBLE;
        }
        if (mRoot != null) {
            mRoot.findViewById(R.id.ll_menu).setVisibility(visibility);
        }
    }

    @Override
    public void onLevelMenu(int level) {
        // Relies on mMenuFragment, which the constructor has already created.
        mMenuFragment.onMenu(level);
    }

    @Override
    public void onLevelMenu(int pos, int level) {

    }

    @Override
    public LiteEditMenuFragment getMenuFragment() {
        return mMenuFragment;
    }

    /**
     * Delegates to the shown tool fragment's own onBackPressed and passes its result through;
     * returns 0 when no tool fragment is shown.
     */
    @Override
    public int onBack() {
        if (mCurrentFragment != null) {
            return mCurrentFragment.onBackPressed();
        }
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Forwards back presses to the first-level menu fragment.
        mMenuFragment.onBackPressed();
    }

    /**
     * 转场
     */
    public void transition(float max, Transition info) {
        // Created once with the transition URLs and version; setMax is applied on every call so
        // the fragment gets the latest max and transition before it is shown.
        if (null == mTransitionFragment) {
            mTransitionFragment = TransitionFragment.newInstance(mUIConfig.transitionUrl, mUIConfig.mResTypeUrl, mUIConfig.mMinVerTransition);
        }
        mTransitionFragment.setMax(max, info);
        changeFragment(mTransitionFragment);
    }

    /**
     * 对应各个功能的回调监听
     */
    private final OnLiteEditMenuListener mMenuListener = new OnLiteEditMenuListener() {
        // Hides the first-level menu, then tells the host to go back.
        @Override
        public void onCancel() {
            //关闭第一层级列表功能
            loadMenu(false);
            if (mListener != null) {
                mListener.onBack();
            }
        }

        // Edit mode 4 gives the speed fragment the selected item as a SoundInfo; any other mode
        // calls switchScene and then setDuration.
        @Override
        public void onSpeedConventional() {
            //常规
            if (mSpeedFragment == null) {
                mSpeedFragment = SpeedFragment.newInstance();
            }
            if (mEditDataHandler.getEditMode() == 4) {
                mSpeedFragment.setSound((SoundInfo) mListener.getCurrent());
            } else {
                mSpeedFragment.switchScene();
                mSpeedFragment.setDuration();
            }
            changeFragment(mSpeedFragment);
        }

        @Override
        public void onSpeedCurve() {
            //曲线
            if (mSpeedCurveFragment == null) {
                mSpeedCurveFragment = SpeedCurveFragment.newInstance();
            }
            // Calls the three-argument switch directly, so it skips the already-current check, and
            // leaves the container non-clickable.
            changeFragment(mSpeedCurveFragment, false, true);
        }

        @Override
        public void onVolume() {
            //音量
            if (mVolumeFragment == null) {
                mVolumeFragment = VolumeFragment.newInstance();
            }
            // getCurrent must return a SoundInfo or null here, or the cast throws
            // ClassCastException; the same holds for audio dilute, equalizer, noise and voice
            // changer.
            mVolumeFragment.setMode(mEditDataHandler.getEditMode(), (SoundInfo) mListener.getCurrent());
            changeFragment(mVolumeFragment);
        }

        @Override
        public void onMute() {
            //静音
            mListener.onMute();
        }

        @Override
        public void onRotate() {
            //旋转
            mListener.onRotate();
        }

        // true selects horizontal mirroring, and onMirrorV passes false for vertical.
        @Override
        public void onMirrorH() {
            //水平镜像
            mListener.onMirror(true);
        }

        @Override
        public void onMirrorV() {
            //垂直镜像
            mListener.onMirror(false);
        }

        @Override
        public void onCrop() {
            //裁剪
            mListener.onCrop();
        }

        // Opens only when the host's isCanAdd allows it; a new OnAudioListener is attached on
        // every open.
        @Override
        public void onAudio() {
            //音频
            if (mListener.isCanAdd()) {
                if (mAudioFragment == null) {
                    mAudioFragment = AudioFragment.newInstance();
                }
                mAudioFragment.setOnAudioListener(new AudioFragment.OnAudioListener() {
                    @Override
                    public void onStartRecord() {

                    }

                    @Override
                    public void onStopRecord(boolean isCancel) {

                    }
                });
                changeFragment(mAudioFragment);
            }
        }

        @Override
        public void onAudioDilute() {
            //音频分离
            if (mAudioDiluteFragment == null) {
                mAudioDiluteFragment = AudioDiluteFragment.newInstance();
            }

            mAudioDiluteFragment.setSoundInfo((SoundInfo) mListener.getCurrent());
            changeFragment(mAudioDiluteFragment);
        }

        @Override
        public void onSplit() {
            //分割
            mListener.onSplit();
        }

        @Override
        public void onKadian() {
            //卡点
            if (mKadianFragment == null) {
                mKadianFragment = KadianFragment.newInstance();
            }
            // The check is on getCurrent, but the value passed is getCurrentTimeData cast to
            // TimeDataInfo.
            if (mListener.getCurrent() != null) {
                mKadianFragment.setTimeDataInfo((TimeDataInfo) mListener.getCurrentTimeData());
            }
            changeFragment(mKadianFragment);
        }

        @Override
        public void onExtractMusic() {
            //提取音频
            if (mListener.isCanAdd()) {
                // Starts media selection through SelectMediaActivity with 616 passed as given,
                // only when isCanAdd allows it.
                SelectMediaActivity.extractMusic(mContext, 616);
            }
        }

        @Override
        public void onDelete() {
            //删除
            mListener.onDelete();
        }

        @Override
        public void onEqualizer() {
            //均衡器
            if (mEqualizerFragment == null) {
                mEqualizerFragment = EqualizerFragment.newInstance();
            }
            mEqualizerFragment.setSoundInfo((SoundInfo) mListener.getCurrent());
            changeFragment(mEqualizerFragment);
        }

        @Override
        public void onNoise() {
            //噪音
            if (mNoiseFragment == null) {
                mNoiseFragment = NoiseFragment.newInstance();
            }
            mNoiseFragment.setSoundInfo((SoundInfo) mListener.getCurrent());
            changeFragment(mNoiseFragment);
        }

        @Override
        public void onCopy() {
            //复制
            mListener.onCopy();
        }

        @Override
        public void onSoundEffects() {
            //音效
            if (mListener.isCanAdd()) {
                if (mSoundFragment == null) {
                    // Built once with soundUrl and the mSoundList object itself, which may still
                    // be receiving remote results.
                    mSoundFragment = SoundFragment.newInstance(mUIConfig.soundUrl, mSoundList);
                }
                changeFragment(mSoundFragment);
            }
        }

        @Override
        public void onMusicMany() {
            //配乐
            if (mListener.isCanAdd()) {
                if (mMusicFragment == null) {
                    mMusicFragment = MusicFragment.newInstance(mUIConfig.soundTypeUrl, mUIConfig.soundUrl);
                }
                // Shown clickable but without the slide-in animation.
                changeFragment(mMusicFragment, true, false);
            }
        }

        // The playback position is passed on only to the Kadian or Audio fragment, and only while
        // that fragment is the current one; otherwise it is dropped.
        @Override
        public void onGetCurrentPosition(float currentPosition) {
            //获取当前进度
            if (mKadianFragment != null && mCurrentFragment instanceof KadianFragment) {
                mKadianFragment.onGetCurrentPosition(currentPosition);
            } else if (mAudioFragment != null && mCurrentFragment instanceof AudioFragment) {
                mAudioFragment.onGetCurrentPosition(currentPosition);
            }
        }

        @Override
        public void onCancelThree() {
            //取消三级特效
            if (mListener != null) {
                // Asks the host to step back from the third level to the second.
                mListener.onThreeToTwo();
            }
        }

        @Override
        public void onVoiceChanger() {
            //变声
            if (mVoiceChangerFragment == null) {
                mVoiceChangerFragment = VoiceChangerFragment.newInstance();
            }
            mVoiceChangerFragment.setMusic((SoundInfo) mListener.getCurrent());
            changeFragment(mVoiceChangerFragment);
        }
    };

    /**
     * Host contract: plain actions come in as void calls, and isCanAdd, getCurrent and
     * getCurrentTimeData supply the state the tool fragments need.
     */
    public interface OnMenuHandleListener {
        void onBack();

        void changeFragment();

        void onMute();

        void onRotate();

        void onMirror(boolean isHorizontal);

        void onCrop();

        void onSplit();

        void onDelete();

        void onCopy();

        /**
         * Gates audio, extract music, sound effects and music.
         */
        boolean isCanAdd();

        void onThreeToTwo();

        /**
         * Cast to SoundInfo by several menu callbacks before being handed to tool fragments.
         */
        Object getCurrent();

        /**
         * Cast to TimeDataInfo for the Kadian fragment.
         */
        Object getCurrentTimeData();
    }
}
