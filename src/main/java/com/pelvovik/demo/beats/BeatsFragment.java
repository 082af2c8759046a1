/*
 * Lets the user mark beat points on a chosen music track and turns those beats into a list of
 * scene segments for template editing. The host activity supplies the SoundInfo, and VirtualAudio
 * plays it. On the player's first prepare, the waveform and the automatic beats are loaded. The
 * waveform is worked out on a pool thread, and automatic beats arrive later through the
 * BeatsHelper callbacks. The beat view and scroll ruler measure time in seconds from the trim
 * start, while SoundInfo keeps beats in seconds of the whole song, so shift converts between the
 * two. Each change to the beats ends in showData, which rebuilds the segments and the beat count
 * that the Next button needs.
 */
package com.pelvovik.demo.beats;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.beats.listener.BeatsListener;
import com.pelvovik.demo.beats.listener.DiluteListener;
import com.pelvovik.demo.beats.listener.VolumeListener;
import com.pelvovik.demo.music.MusicSelectedFragment;
import com.pelvovik.demo.music.OnMusicListener;
import com.pelvovik.listener.ScrollViewListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.ui.GradientTextView;
import com.pelvovik.ui.edit.CenterlineView;
import com.pelvovik.ui.edit.EditZoomRelativeLayout;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.TimelineView;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AudioWavePointInfo;
import com.alvaza.utils.BeatsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 节拍
 */
public class BeatsFragment extends BaseFragment implements BeatsHelper.CadenceTimeCallback {
    /**
     * Orders beat times ascending. Equal times compare as equal.
     */
    private final Comparator<Float> imageComparator = (lhs, rhs) -> Float.compare(lhs, rhs);
    private TextView mTvPosition;//当前时间显示
    private TextView mTvDuration;//时间总长度显示

    private ImageView mBtnPlayer;//音乐播放
    private ThumbHorizontalScrollView mHsvTime;//滚动控件，内含自绘制刻度尺控件
    private TimelineView mTimeline;//时间刻度尺，在滚动控件上面显示时间刻度
    private RelativeLayout mRlTimeline;
    private LinearLayout mLlTimeline;

    private WaveformView mBeatsView;//音律，节拍控件
    private GradientTextView mKaDian;//添加，删除节拍按钮
    private TextView btnAuto;//自动检测拍点的按钮
    private TextView btnDelete;//删除拍点
    private TextView mTvBeats;//拍点数量

    private View mMask;
    private LinearLayout mLlPoint;
    private TextView mBtnNext;
    private Button mBtnAddMusic;
    private BeatsListener mListener;

    private VirtualAudio mVirtualAudio;
    private BeatsHelper mBeatsHelper;
    private RelativeLayout mRlLoading;
    private SoundInfo mSoundInfo;
    private OnMusicListener mOnMusicListener;
    private MusicSelectedFragment mMusicSelectedFragment;
    private BaseFragment mCurrentFragment;
    private RelativeLayout mRlFragment;
    /**
     * Set by scroll() so that the next scroll callback does not push the ruler position into the
     * beat view again; the callback clears it after skipping once.
     */
    private boolean mIsScroll = false;
    /**
     * True while scrolling comes from playback progress, so the scroll callback does not seek the
     * audio back to where it already is; a touch scroll clears it.
     */
    private boolean mIsSeekTo = false;
    /**
     * Time of the beat that the beat view last reported as selected; the delete branch of the
     * add/delete button removes this time.
     */
    private float mSelectedTime = -1;
    /**
     * Segments built by showData, returned by getBeatsTine and passed to template editing.
     */
    private ArrayList<ReplaceMedia> mList = new ArrayList<>();

    public BeatsFragment() {

    }

    public static BeatsFragment newInstance() {
        BeatsFragment fragment = new BeatsFragment();
        return fragment;
    }

    /**
     * Re-reads the music from the host and reloads it; before initView has run, mBtnPlayer is null
     * and only resetData runs, which also returns early then.
     */
    public void updateMusic() {
        resetData();
        if (mBtnPlayer == null || !isAdded()) {
            return;
        }
        if (mSoundInfo != null) {
            // Both beat lists are set to null so the new music does not start with the previous
            // track's beats.
            mSoundInfo.setTimeList(null, null,1);
            loadAudio();
        }
    }

    @Override
    public void initView(View rootView) {
        // Order matters: resetData needs the views from initAdd, initTime and initFunc, and
        // loadAudio needs the player created in initVideo.
        mBeatsHelper = new BeatsHelper(this);
        initAdd();//添加节拍点
        initTime();//初始化视频尺子
        initFunc();//初始化功能
        initVideo();
        //数据初始化
        resetData();
        loadAudio();
        // The dim view shown by changeFragment closes the open child panel when tapped.
        $(R.id.view).setOnClickListener(view -> hideFragment());
    }

    /**
     * Start of the segment being built in showData, in seconds of the ruler. It begins at 0 (the
     * trim start) and moves to each accepted beat.
     */
    private float tempStart = 0;

    private void initVideo() {
        mBtnPlayer = $(R.id.btnPlayer);
        mBtnPlayer.setOnClickListener(v -> {
            if (mSoundInfo != null) {
                if (mVirtualAudio.isPlaying()) {
                    audioPause();
                } else {
                    audioStart();
                }
            }
        });
        mVirtualAudio = new VirtualAudio(getContext());
        mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            // Waveform and beat detection run only on the first prepare; later rebuilds from
            // loadAudio or refreshMusic only refresh the duration text and the segments.
            boolean first = true;

            @Override
            public void onPlayerPrepared() {
                if (first) {
                    first = false;
                    getWaveform();
                    getCadence();
                }
                mTvDuration.setText("/" + getTime(Utils.s2ms(mVirtualAudio.getDuration())));
                showData();

            }

            @Override
            public void onPlayerCompletion() {
                audioPause();
            }

            @Override
            public void onGetCurrentPosition(float position) {
                if (mHsvTime != null) {
                    int end = mHsvTime.getScrollX(Utils.s2ms(position));
                    mIsSeekTo = true;
                    mHsvTime.appScrollTo(end, true);
                }
                mTvPosition.setText(getTime(Utils.s2ms(position)));
            }

        });
    }

    /**
     * 初始化视频尺子
     */
    private void initTime() {
        mRlTimeline = $(R.id.rl_timeline);
        mLlTimeline = $(R.id.ll_timeline);
        mHsvTime = $(R.id.hsv_timeline);
        mTimeline = $(R.id.timeline);
        mTimeline.setZoom(EditValueUtils.ITEM_TIME);

        CenterlineView mHighlight = $(R.id.center_line);
        mHighlight.setMode(2);//自定义拍点线view

        mHsvTime.setScrollViewListener(new ScrollViewListener() {
            int nLast = 0;

            @Override
            public void onScrollChanged(int scrollX, boolean byTouch, boolean isEnd) {

                // An unchanged offset is ignored unless it ends a scroll, so repeated callbacks at
                // the same x do nothing.
                if (nLast == scrollX && !isEnd) {
                    return;
                }
                nLast = scrollX;
                // A touch scroll pauses playback and seeks to the ruler position, except the final
                // end event; a non-touch scroll seeks only when paused and not driven by playback.
                if (byTouch) {
                    audioPause();

                    mIsSeekTo = false;
                    if (isEnd) {
                        return;
                    }
                    onSeekTo(mHsvTime.getProgress());
                } else if (!mVirtualAudio.isPlaying() && !mIsSeekTo) {
                    onSeekTo(mHsvTime.getProgress());
                }
                // The beat view follows the ruler, unless the scroll came from scroll(), in which
                // case the flag is consumed once.
                if (!mIsScroll) {
                    int currentTime = mHsvTime.getProgress();
                    mBeatsView.setPosition(currentTime);
                } else {
                    mIsScroll = false;
                }
            }
        });
        EditZoomRelativeLayout mRlThumbnail = $(R.id.rl_thumbnail);
        // Pinch zoom starts from the zoom and time captured in onDown and multiplies the zoom by
        // the gesture scale, clamped to 0.1–15. For example, zoom 2 with scale 10 gives 20, which
        // is clamped to 15. The ruler is then resized and scrolled back to the captured time.
        mRlThumbnail.setListener(new EditZoomRelativeLayout.OnZoomListener() {

            int currentTime = 0;
            float time = 1;

            @Override
            public void onZoom(double scale) {
                float actualZoom = Math.max(0.1f, Math.min(15, (float) (time * scale)));
                mBeatsView.setZoom(actualZoom);
                mTimeline.setZoom(actualZoom);
                setThumbWidth(Utils.s2ms(mSoundInfo.getDuration()));
                scroll(currentTime);
            }

            @Override
            public void onDown() {
                time = mBeatsView.getZoom();
                currentTime = mHsvTime.getProgress();
            }

            @Override
            public void onSingleDown() {

            }

            @Override
            public void onUp() {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beats_beats;
    }

    /**
     * 绑定home activity
     *
     * @param activity
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement both BeatsListener and OnMusicListener; otherwise these
        // casts throw ClassCastException.
        mListener = (BeatsListener) activity;
        mOnMusicListener = (OnMusicListener) activity;
    }

    /**
     * 初始化数据
     */
    private void resetData() {
        // Returns early if the fragment is not attached yet or initFunc has not created the views
        // yet.
        if (mListener == null || mBtnAddMusic == null) {
            return;
        }
        mSoundInfo = mListener.getSoundInfo();
        emptyMusic(mSoundInfo == null);
    }

    private void initAdd() {
        mRlLoading = $(R.id.loading);
        mKaDian = $(R.id.addKaDian);
        // The button's current label decides the mode: in add mode it adds a beat at the ruler
        // position, and otherwise it removes the selected beat and switches back to add mode.
        mKaDian.setOnClickListener(v -> {
            if (mKaDian.getText().equals(getResources().getText(R.string.vemultitrack_add_point))) {
                // No beat is added at position 0, because 0 is already the start of the first
                // segment.
                if (mHsvTime.getProgress() > 0) {
                    //添加
                    mBeatsView.changeTime(false, Utils.ms2s(mHsvTime.getProgress()));
                }
            } else {
                //删除
                mBeatsView.changeTime(true, mSelectedTime);
                mKaDian.setText(getResources().getText(R.string.vemultitrack_add_point));
                mKaDian.setBackgroundResource(R.drawable.ic_beats_add);
            }
            showData();
        });
        mKaDian.setText(getResources().getText(R.string.vemultitrack_add_point));
        mKaDian.setBackgroundResource(R.drawable.ic_beats_add);

        //自动检测拍点
        btnAuto = $(R.id.btnAuto);
        // Switching automatic beats off clears them from the view; switching on runs getCadence,
        // which either uses the saved detection result at once or shows loading until the callback
        // arrives.
        btnAuto.setOnClickListener(view -> {
            if (mSoundInfo.isAutoPlanting()) {
                mSoundInfo.setIsAutoPlanting(false);
                mBeatsView.setAutoTimeList(null);
                btnAuto.setBackgroundResource(R.drawable.ic_beats_btn_black);
                btnAuto.setTextColor(getResources().getColor(R.color.white));
            } else {
                btnDelete.setEnabled(true);
                btnDelete.setTextColor(getResources().getColor(R.color.fu_menu_text_color));
                getCadence();
                btnAuto.setBackgroundResource(R.drawable.ic_beats_btn_white);
                btnAuto.setTextColor(getResources().getColor(R.color.black));
            }
            showData();
        });

        //清空拍点  换背景音乐
        $(R.id.btnClear).setOnClickListener(v -> {
            //添加音乐
            if (mMusicSelectedFragment == null) {
                mMusicSelectedFragment = MusicSelectedFragment.newInstance();
                mMusicSelectedFragment.setOnMusicListener(new OnMusicListener() {
                    @Override
                    public void onMusic(SoundInfo info) {
                        $(R.id.ll_fragment).setVisibility(View.GONE);
                        mOnMusicListener.onMusic(info);
                        mSoundInfo = info;
                        emptyMusic(mSoundInfo == null);
                        mSoundInfo.setTimeList(null, null,1);
                        getWaveform();
                        getCadence();
                        loadAudio();
                    }

                    @Override
                    public void onClose() {
                        $(R.id.ll_fragment).setVisibility(View.GONE);
                    }
                });
                getChildFragmentManager().beginTransaction().add(R.id.ll_fragment, mMusicSelectedFragment).show(mMusicSelectedFragment).commitAllowingStateLoss();
            }
            $(R.id.ll_fragment).setVisibility(View.VISIBLE);
        });


        mBeatsView = $(R.id.kadian);//节拍标尺

        mBeatsView.setZoom(EditValueUtils.ITEM_TIME);
        // isAdd true means an existing beat is selected, so the button switches to delete for
        // mSelectedTime.
        mBeatsView.setOnTimeSelectListener((isAdd, time) -> {
            mSelectedTime = time;
            if (isAdd) {
                mKaDian.setBackgroundResource(R.drawable.ic_beats_delete);
                mKaDian.setText(getResources().getText(R.string.vemultitrack_delete_point));
            } else {
                mKaDian.setText(getResources().getText(R.string.vemultitrack_add_point));
                mKaDian.setBackgroundResource(R.drawable.ic_beats_add);
            }
        });
    }

    private void initFunc() {
        $(R.id.btnClose).setOnClickListener(v -> mListener.onClose());
        mBtnNext = $(R.id.btnNext);
        mBtnNext.setOnClickListener(v -> {
            // Next works only when at least one beat splits the music; the beats are first written
            // back to SoundInfo in song time.
            if (mBeatsNumber > 0) {
                changeBeatsData();
                SelectMediaActivity.templateEdit(getContext(), 0, mList, 200, null,false,false);
            }
        });
        mTvPosition = $(R.id.tvPosition);
        mTvDuration = $(R.id.tvDuration);
        mTvBeats = $(R.id.tvBeats);

        mBtnAddMusic = $(R.id.btnAddMusic);
        mMask = $(R.id.mask);
        mLlPoint = $(R.id.llPoint);
        mBtnAddMusic.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAddMusic();
            }
        });
        mRlFragment = $(R.id.rlFragment);

        //调音
        $(R.id.btnDilute).setOnClickListener(
                v -> {
                    final DiluteFragment fragment = DiluteFragment.newInstance();
                    fragment.setListener(new DiluteListener() {
                        @Override
                        public float[] getVolumeInit() {
                            // Returns the duration, fade-in and fade-out, in this order.
                            return new float[]{
                                    mSoundInfo.getDuration(),
                                    mSoundInfo.getAudioFadeIn(),
                                    mSoundInfo.getAudioFadeOut()};
                        }

                        @Override
                        public void onChangeVolume(float fadeIn, float fadeOut) {
                            // A negative value leaves that fade unchanged.
                            if (fadeIn >= 0) {
                                mSoundInfo.setAudioFadeIn(fadeIn);
                            }
                            if (fadeOut >= 0) {
                                mSoundInfo.setAudioFadeOut(fadeOut);
                            }
                        }

                        @Override
                        public void onRefresh() {
                            refreshMusic();
                        }

                        @Override
                        public void onVideoPause() {
                            audioPause();
                        }

                        @Override
                        public void onSure() {
                            hideFragment();
                        }
                    });
                    audioPause();
                    changeFragment(fragment);
                }
        );
        //音乐编辑
        $(R.id.btnEdit).setOnClickListener(
                v -> {
                    final TrimMusicFragment fragment = TrimMusicFragment.newInstance();
                    fragment.setListener(new TrimMusicFragment.OnTrimMusicListener() {
                        @Override
                        public void onSure(SoundInfo info) {
                            // The new trim moves the ruler origin, so the line time and beat lists
                            // are reset and detection runs again if automatic beats were on.
                            if (mSoundInfo != null) {
                                mSoundInfo.setTrimStart(info.getTrimStart());
                                mSoundInfo.setTrimEnd(info.getTrimEnd());
                                boolean auto = mSoundInfo.isAutoPlanting();
                                mSoundInfo.setLineTime(0, 0);
                                mSoundInfo.setTimeList(null, null,1);
                                emptyMusic(mSoundInfo == null);
                                loadAudio();
                                if (auto) {
                                    getCadence();
                                }
                                hideFragment();
                            }
                        }

                        @Override
                        public void onClose() {
                            hideFragment();
                        }

                        @Override
                        public SoundInfo getSoundInfo() {
                            return mSoundInfo;
                        }
                    });
                    audioPause();
                    changeFragment(fragment);
                }
        );
        //删除节拍按钮
        btnDelete = $(R.id.btnDelete);
        // Clears every manual and automatic beat and turns automatic detection off, so the Auto
        // button goes back to its off look.
        btnDelete.setOnClickListener(view -> {
            btnDelete.setEnabled(false);
            btnDelete.setTextColor(getResources().getColor(R.color.pad_dark_grey));
            mBeatsView.clearAll();
            mSoundInfo.setIsAutoPlanting(false);
            showData();
            btnAuto.setBackgroundResource(R.drawable.ic_beats_btn_black);
            btnAuto.setTextColor(getResources().getColor(R.color.white));
        });
        //音量
        $(R.id.btnVolume).setOnClickListener(
                v -> {
                    VolumeFragment fragment = VolumeFragment.newInstance();
                    fragment.setListener(new VolumeListener() {
                        @Override
                        public int getVolumeInit() {
                            return mSoundInfo.getMixFactor();
                        }

                        @Override
                        public void onChangeVolume(int progress) {
                            mSoundInfo.setMixFactor(progress);
                        }

                        @Override
                        public void onVideoPause() {
                            audioPause();
                        }

                        @Override
                        public void onSure() {
                            hideFragment();
                        }
                    });
                    changeFragment(fragment);
                }
        );
    }

    /**
     * 是否有节拍数据处理
     * <p>
     * 空音乐
     *
     * @param isEmpty
     */
    private void emptyMusic(boolean isEmpty) {
        // The beat view is given half the screen width, the same padding that setThumbWidth adds
        // so the ends of the music can reach the center line.
        mBeatsView.initData(mSoundInfo, CoreUtils.getMetrics().widthPixels / 2f);
        // With no music, the mask is shown and the ruler has zero length; with music, the
        // add-music button is hidden and the beat tools and Next are shown.
        if (isEmpty) {
            mMask.setVisibility(View.VISIBLE);
            setThumbWidth(0);
        } else {
            mMask.setVisibility(View.GONE);
            mBtnAddMusic.setVisibility(View.GONE);
            mLlPoint.setVisibility(View.VISIBLE);
            mBtnNext.setVisibility(View.VISIBLE);
            setThumbWidth(Utils.s2ms(mSoundInfo.getDuration()));
        }
    }

    private void refreshMusic() {
        if (mSoundInfo != null && mVirtualAudio != null) {
            // The position is read before the rebuild so that playback resumes at the same place
            // after loadAudio resets the player.
            float pos = mVirtualAudio.getCurrentPosition();
            loadAudio();
            mVirtualAudio.seekTo(pos);
        }
    }

    private void loadAudio() {
        if (mSoundInfo == null) {
            return;
        }
        // If building fails, the error is only printed and the player stays reset with no music.
        try {
            mVirtualAudio.reset();
            mVirtualAudio.addMusic(mSoundInfo.getMusic());
            mVirtualAudio.build();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    private void changeFragment(BaseFragment fragment) {
        // The dim view is shown even when the swap below is skipped.
        $(R.id.view).setVisibility(View.VISIBLE);
        // Nothing is swapped for the panel already shown, for a null panel or when there is no
        // music.
        if (mCurrentFragment == fragment || fragment == null || mSoundInfo == null) {
            return;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commitAllowingStateLoss();
        mCurrentFragment = fragment;
        mRlFragment.setVisibility(View.VISIBLE);
    }

    /**
     * 获取有规律分割点
     * <p>
     */
    private void getCadence() {
        if (mSoundInfo == null) {
            return;
        }
        // The loading view also marks a detection as pending: onGetCadenceTime ignores results
        // once it is hidden.
        mRlLoading.setVisibility(View.VISIBLE);
        if (mSoundInfo.getInternalPath() == null) {
            // The cache key joins the path, trim start, trim end and speed, so that the internal
            // audio file can be found again for the same music settings.
            String key = mSoundInfo.getPath() + mSoundInfo.getTrimStart() + mSoundInfo.getTrimEnd() + mSoundInfo.getSpeed();
            mSoundInfo.setInternalPath(PathUtils.getMusicPath(key));
        }
        ArrayList<Float> cadence = mSoundInfo.getAutoTimeList();
        // A saved detection result is in song time, so the trim start in seconds is subtracted to
        // place it on the ruler. For example, a beat at 7.5 s with a 5000 ms trim start is shown
        // at 2.5 s.
        if (cadence != null && cadence.size() > 0) {
            mBeatsView.setAutoTimeList(shift(cadence, -Utils.ms2s(mSoundInfo.getTrimStart())));
            mRlLoading.setVisibility(View.GONE);
            mSoundInfo.setIsAutoPlanting(true);
            showData();
        } else {
            String music = mSoundInfo.getInternalPath();
            // If the internal file exists, detection runs on it and the result arrives in
            // onGetCadenceTime; otherwise the audio is converted first and onMusicPath calls this
            // method again.
            if (PathUtils.fileExists(music)) {
                mBeatsHelper.getCadenceTime(getContext(), music, 1);
            } else {
                // The ranges are reset on the copy, not on the music held by mSoundInfo.
                Music mMusic = mSoundInfo.getMusic().copy();
                mMusic.setTimeRange(0, 0);
                mMusic.setTimelineRange(0, 0);
                mBeatsHelper.convertAudio(getContext(), mMusic, mSoundInfo.getInternalPath());
            }
        }

    }

    /**
     * 跳转到指定位置
     *
     * @param msec 位置
     */
    public void onSeekTo(int msec) {
        // Negative positions are clamped to 0 before they are shown and sought in seconds.
        msec = Math.max(0, msec);
        mTvPosition.setText(getTime(msec));
        mVirtualAudio.seekTo(Utils.ms2s(msec));
    }

    private void scroll(int ms) {
        ms = Math.max(0, ms);
        // Marks this scroll as coming from code so the scroll listener leaves the beat view
        // position alone.
        mIsScroll = true;
        int end = mHsvTime.getScrollX(ms);
        mHsvTime.appScrollTo(end, true);
        mTvPosition.setText(getTime(ms));
    }

    /**
     * 设置时间，绘制时间刻度尺
     *  @param duration 时间长度
     *
     */
    private void setThumbWidth(int duration) {
        int lineWidth;
        int width;
        // The ruler length is the duration in seconds divided by the zoom, times THUMB_WIDTH,
        // rounded up. For example, 6000 ms at zoom 2 gives 3 × THUMB_WIDTH.
        lineWidth = (int) Math.ceil((Utils.ms2s(duration) / mBeatsView.getZoom() * EditValueUtils.THUMB_WIDTH));
        // One screen width is added so that both the start and the end of the music can scroll to
        // the center line.
        width = CoreUtils.getMetrics(getContext()).widthPixels + lineWidth;

        mHsvTime.setDuration(duration);
        mHsvTime.setLineWidth(lineWidth);

        // All four containers get the same width; each cast must match the parent layout type of
        // that view.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRlTimeline.getLayoutParams();
        layoutParams.width = width;
        mRlTimeline.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams lparam = (RelativeLayout.LayoutParams) mLlTimeline.getLayoutParams();
        lparam.width = width;
        mLlTimeline.setLayoutParams(lparam);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mTimeline.getLayoutParams();
        layoutParams1.width = width;
        mTimeline.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mBeatsView.getLayoutParams();
        layoutParams2.width = width;
        mBeatsView.setLayoutParams(layoutParams2);
    }

    /**
     * 暂停播放
     */
    private void audioPause() {
        mVirtualAudio.pause();
        // The play button icon is kept in step with the player state here and in audioStart.
        mBtnPlayer.setImageResource(R.drawable.edit_music_play);
    }

    /**
     * 开始播放
     */
    private void audioStart() {
        mVirtualAudio.start();
        mBtnPlayer.setImageResource(R.drawable.edit_music_pause);
    }

    private void hideFragment() {
        $(R.id.view).setVisibility(View.GONE);
        // The trim panel has its own playback, which is paused before it is hidden.
        if (mCurrentFragment != null && mCurrentFragment instanceof TrimMusicFragment) {
            ((TrimMusicFragment) mCurrentFragment).audioPause();
        }
        if (mCurrentFragment != null) {
            // The panel is hidden, not removed, and mCurrentFragment is cleared so that the next
            // changeFragment replaces it.
            getChildFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        mCurrentFragment = null;
        mRlFragment.setVisibility(View.GONE);
    }

    /**
     * 获取音频波形
     */
    private void getWaveform() {
        if (mSoundInfo == null)
            return;
        // The loading dialog is cancelled in onEnd after the waves are passed to the beat view.
        SysAlertDialog.showLoadingDialog(getContext(), getString(R.string.loading));
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            ArrayList<WaveInfo> waveList = new ArrayList<>();

            @Override
            public void onBackground() {
                Music music = mSoundInfo.getMusic();
                if (music == null) {
                    return;
                }
                // Samples the waveform every 0.05 s over the song's intrinsic length. For example,
                // a 30 s song gives 600 points, read from 0 and keyed by the music path.
                float waveInterval = 0.05f;
                int points = (int) (music.getIntrinsicDuration() / waveInterval);
                String key = mSoundInfo.getPath();
                AudioWavePointInfo info = VirtualAudio.getWavePointInfo(key, 0, waveInterval, points);
                // On a missing music or wave info, waveList stays empty.
                if (info == null) {
                    return;
                }
                final List<AudioWavePointInfo.AudioWavePoint> data = info.getWavePoints();
                float maxPeak = 0;
                for (int i = 0; i < data.size(); i++) {
                    AudioWavePointInfo.AudioWavePoint wave = data.get(i);
                    float counterMaxA = wave.getLeftCHMaximum();
                    counterMaxA = counterMaxA * 1.0f;
                    float counterMaxB = wave.getRightCHMaximum();
                    counterMaxB = counterMaxB * 1.0f;
                    waveList.add(new WaveInfo(counterMaxA, counterMaxB));
                    // The peak is the largest value of either channel over all points, and every
                    // point is then normalized against it.
                    maxPeak = Math.max(Math.max(maxPeak, counterMaxA), counterMaxB);
                }
                for (WaveInfo info1 : waveList) {
                    info1.normalized(maxPeak);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The beat view is given the finished list and redrawn.
                mBeatsView.setWaveList(waveList);
                SysAlertDialog.cancelLoadingDialog();
                mBeatsView.invalidate();
            }
        });

    }

    /**
     * 获取 转换后的List<ReplaceMedia>
     *
     * @return
     */
    public ArrayList<ReplaceMedia> getBeatsTine() {
        // Returns the same list object that showData clears and refills, so its content follows
        // the latest beats.
        return mList;
    }

    /**
     * Number of distinct beats that split the music in the last showData; Next is enabled only
     * when it is above 0.
     */
    private int mBeatsNumber = 0;

    private void showData() {
        // The field list is cleared even without music, so no segments remain for an empty track.
        mList.clear();
        if (mSoundInfo != null) {
            tempStart = 0;

            // This local list shadows the field; the segments are added through this.mList.
            ArrayList<Float> mList = new ArrayList<>();
            // The beat view holds ruler times: 0 is the trim start and the end is the trimmed
            // length.
            float startTime = 0;
            float endTime = mSoundInfo.getDuration();
            HashSet<Float> timeSet = new HashSet<>();

            mList.addAll(mBeatsView.getTimeList());

            ArrayList<Float> timeList = mBeatsView.getAutoTimeList();
            for (int i = 0; i < timeList.size(); i++) {
                mList.add(timeList.get(i));
            }

            // Manual and automatic beats are merged and sorted so that segments can be cut in time
            // order. A duplicate time is skipped because it is not above tempStart.
            Collections.sort(mList, imageComparator);

            // With no beats at all, no segments are made, not even one covering the whole music.
            if (mList.size() > 0) {
                for (Float temp : mList) {
                    // Only beats inside [0, trimmed length] split the music. Since the list is
                    // sorted, the loop stops at the first beat past the end.
                    if (temp < startTime || temp <= tempStart) continue;
                    if (temp > endTime) break;

                    ReplaceMedia rebackMedia = new ReplaceMedia(ReplaceType.TypeScene);
                    // Each segment runs from the previous cut to this beat. For example, with a
                    // trimmed length of 6 s and beats -1, 1 and 3: -1 is skipped, then segments of
                    // 1000 ms and 2000 ms are made, followed by a 3000 ms tail.
                    rebackMedia.setDuration(Utils.s2ms(temp - tempStart));
                    this.mList.add(rebackMedia);
                    tempStart = temp;
                    timeSet.add(temp);
                }
                // A beat exactly at the end makes the tail zero, so no tail segment is added.
                if (endTime - tempStart > 0) {
                    ReplaceMedia rebackMedia = new ReplaceMedia(ReplaceType.TypeScene);
                    rebackMedia.setDuration(Utils.s2ms(endTime - tempStart));
                    this.mList.add(rebackMedia);
                }
            }
            // The count uses distinct accepted beat times, so a time present in both the manual
            // and the automatic list counts once.
            timeSet.remove(0.0f);
            mBeatsNumber = timeSet.size();
        } else {
            mBeatsNumber = 0;
        }

        // Next and the delete button both depend on the beat count.
        if (mBeatsNumber > 0) {
            mBtnNext.setBackgroundResource(R.drawable.vemultitrack_shape_next_bg);
            mBtnNext.setTextColor(getResources().getColor(R.color.black));

            btnDelete.setEnabled(true);
            btnDelete.setTextColor(getResources().getColor(R.color.fu_menu_text_color));
        } else {
            mBtnNext.setBackgroundResource(R.drawable.vemultitrack_no_kadian_bg);
            mBtnNext.setTextColor(getResources().getColor(R.color.vemultitrack_recorder_new_727272));

            btnDelete.setEnabled(false);
            btnDelete.setTextColor(getResources().getColor(R.color.pad_dark_grey));
        }

        String str = getString(R.string.edit_menu_kadian) + "：" + mBeatsNumber;
        mTvBeats.setText(str);
    }

    /**
     * 修改节拍点列表
     */
    private void changeBeatsData() {
        if (mSoundInfo == null) {
            return;
        }
        audioPause();
        // Beats go back to song time by adding the trim start. For example, a ruler beat at 1.5 s
        // with a 5000 ms trim start is saved as 6.5 s.
        float trimStart = Utils.ms2s(mSoundInfo.getTrimStart());
        mSoundInfo.setTimeList(shift(mBeatsView.getTimeList(), trimStart), shift(mBeatsView.getAutoTimeList(), trimStart),1);
    }

    /**
     * The beat view and the ruler start at the trim start, while the music keeps its beats (saved
     * and detected on the whole song) in seconds of the song: times move by offset seconds between
     * the two.
     */
    private ArrayList<Float> shift(List<Float> times, float offset) {
        ArrayList<Float> list = new ArrayList<>();
        for (Float time : times) {
            list.add(time + offset);
        }
        return list;
    }

    @Override
    public void onGetCadenceTime(String key, List<Float> list) {
        // The result is dropped if loading is no longer shown or if it belongs to an internal file
        // other than the current music's.
        if (mRlLoading.getVisibility() == View.GONE || mSoundInfo == null) {
            return;
        }
        if (!key.equals(mSoundInfo.getInternalPath())) {
            return;
        }
        // The result is kept in song time on SoundInfo and shown shifted into ruler time.
        mSoundInfo.setAutoTimeList(list);
        mSoundInfo.setIsAutoPlanting(true);
        mBeatsView.setAutoTimeList(shift(mSoundInfo.getAutoTimeList(), -Utils.ms2s(mSoundInfo.getTrimStart())));

        mRlLoading.setVisibility(View.GONE);

        showData();
    }

    @Override
    public void onMusicPath(String key) {
        // Called when conversion has finished; an empty path is ignored, and otherwise detection
        // is started again on the new file.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (mSoundInfo != null) {
            mSoundInfo.setInternalPath(key);
            getCadence();
        }
    }


    @Override
    public void onError(String msg) {
        // Any BeatsHelper error ends the loading state; a message, if there is one, is shown as a
        // toast.
        mRlLoading.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    private String getTime(int ms) {
        // Formats milliseconds for the position and duration labels.
        return DateTimeUtils.stringForMillisecondTime(ms, true, true);
    }

    @Override
    public int onBackPressed() {
        // 匹配底层fragment
        if (mCurrentFragment != null) {
            if (mCurrentFragment.onBackPressed() == -1) {
                hideFragment();
            }
            return 0;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player when the fragment is destroyed.
        mVirtualAudio.cleanUp();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment is paused.
        audioPause();
    }

}
