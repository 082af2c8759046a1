/*
 * Records voice-over takes against a video preview and applies voice-change effects and volume
 * mixing to them, inside a host activity that supplies playback, the current scene and a parameter
 * handler that holds the recorded SoundInfo list. Playback positions arrive through
 * mPreviewPositionListener. They scroll the thumbnail strip, enable or mask the record button, and
 * end a running take at the video end or at the next take. A take runs from startRecord through
 * the permission check to onStartRecord, and finishes in stopRecord, which adds it to the handler
 * and to the undo count num. Effect, pitch and volume panels write into the first media of the
 * current scene and into every recorded take. setAudioList stores a snapshot that setCancel
 * restores.
 */
package com.pelvovik.activity.lite.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.activity.lite.adapter.ExtVoiceAdapter;
import com.pelvovik.activity.lite.listener.EditLiteListener;
import com.pelvovik.activity.lite.model.EditLiteActivityViewModel;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.PreviewListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.AudioInfo;
import com.pelvovik.model.MusicEffectInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.ui.AudioTimeline;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.utils.AudioRecorder;
import com.dalrivio.permission.PermissionFailDialog;
import com.dalrivio.permission.SettingHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The host context must implement both VideoHandlerListener and EditLiteListener, because onAttach
 * casts it to each; every later call to mListener or mEditLiteListener goes through it.
 */
public class ExtVoiceFragment extends BaseFragment {

    /**
     * 最小录音时长
     */
    private static final float MIN_RECORD_TIME = 0.1f;
    /**
     * Request code passed to requestPermissions in startRecord and matched again in
     * onRequestPermissionsResult.
     */
    private final int PERMISSION_RECORD_AUDIO_CODE = 1;

    private AudioTimeline mAudioTimeline;
    private ThumbHorizontalScrollView mHsvThumb;
    private ThumbNailLineGroup mNailLine;

    private TextView mTvPrompt, mTvPitch;

    /**
     * Mirrors the original-audio switch. Tapping the switch flips it and sets the first scene
     * media's mix factor to 0 or 50, and setRecord re-syncs it from that mix factor.
     */
    private boolean isChecked = true;

    private ImageView mIvRevoke, mIvRecord;
    private TextView mTvRecord,mTvRecordNew, mClear;

    private PermissionFailDialog mPermissionFailDialog;
    private Switch cbAudioOriginal;
    /**
     * mIsRecord is true only between a successful onStartRecord and stopRecord. mIsLong records
     * whether the gesture that toggled recording was a long press, so that lifting the finger can
     * end a hold-to-record take.
     */
    private boolean mIsRecord, mIsLong;
    /**
     * Counts the takes added by stopRecord and removed by undo. Undo acts only while it is above
     * zero, and the undo button is re-enabled from num > 0 whenever a start attempt fails.
     */
    private int num = 0;
    private ExtSeekBar2 mSbar;
    private TextView tv_mic, tv_app;
    private ExtSeekBar2 sb_mic, sb_app;
    private RecyclerView mRecyclerView;
    private ExtVoiceAdapter mAdapter;
    protected VideoHandlerListener mListener;
    protected EditLiteListener mEditLiteListener;
    private AudioRecorder mAudioRecorder = null;
    /**
     * Starts true and is cleared only at the end of a successful onStartRecord. This lets
     * stopRecord, which both the position listener and the touch handlers can call, do its work
     * once per take.
     */
    private boolean mIsStop = true;
    private File mAudioFile = null;
    private GestureDetector mGestureDetector;
    private int widthPixels;
    /**
     * The take in progress. onStartRecord creates it with the start time, stopRecord sets its end
     * time, and isCurrentRecord compares other takes against its start.
     */
    private AudioInfo mAudioInfo = null;

    private EditLiteActivityViewModel mViewModel;

    private View llThumb;
    /**
     * Filter stamped onto each new take in onStartRecord. Preset selection and Clear update it.
     */
    private MusicFilterType musicFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;
    private PreviewPositionListener mPreviewPositionListener = new PreviewListener() {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onCompletion() {

        }

        @Override
        public void onPlayPause(boolean playOrPause) {

        }

        // Runs on every playback tick: it scrolls the strip, refreshes the thumbnails, and decides
        // whether the record button may be used at this time.
        @Override
        public void onGetPosition(int time) {
            appScrollTo(time);
            mNailLine.onGetPosition(time);
            currentRecord(time);
            if (mIsRecord) {
                mAudioTimeline.setPositionTime(time);
                // Ends the take 10 ms before the video end or when playback reaches the start of a
                // later take. For example, with a duration of 30000 ms a tick at 29995 ms stops
                // it.
                if (time >= mListener.getDuration() - 10 || !isCurrentRecord(time)) {
                    stopRecord();
                }
            }
        }
    };

    /**
     * The arguments bundle is empty, and nothing in this class reads it.
     */
    public static ExtVoiceFragment newInstance() {
        ExtVoiceFragment fragment = new ExtVoiceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Each cast throws ClassCastException if the host does not implement that interface.
        mListener = (VideoHandlerListener) context;
        mEditLiteListener = (EditLiteListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewModel = new ViewModelProvider(requireActivity()).get(EditLiteActivityViewModel.class);
        // Registered here, before the layout is inflated, so position ticks begin reaching this
        // fragment as soon as its view exists.
        mListener.registerPositionListener(mPreviewPositionListener);
        mRoot = inflater.inflate(R.layout.vemultitrack_lite_fragment_voice_layout, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAdapter();
        initView();
        initRecorder();
        initVolume();
    }

    private void initAdapter() {
        mClear = $(R.id.tvClear);
        // Clear resets the first scene media and every recorded take to the normal filter, and
        // sets the adapter selection to -1 so no preset stays highlighted.
        mClear.setOnClickListener(v -> {
            mClear.setVisibility(View.GONE);
            mListener.getCurrentScene().getAllMedia().get(0).setMusicFilterType(MusicFilterType.MUSIC_FILTER_NORMAL);
            musicFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;
            setVoice(new MusicEffectInfo("", MusicFilterType.MUSIC_FILTER_NORMAL.ordinal()), 0);
            mAdapter.setChecked(-1);
        });

        mRecyclerView = $(R.id.recyclerViewFilter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        mAdapter = new ExtVoiceAdapter(getContext());
        mAdapter.setEnableRepeatClick(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((OnItemClickListener<MusicEffectInfo>) (position, item) -> {
            mClear.setVisibility(View.VISIBLE);
            mRecyclerView.smoothScrollToPosition(position);
            // Item type ids are MusicFilterType ordinals (see initData), so valueOf turns them
            // back into the enum.
            musicFilterType = MusicFilterType.valueOf(item.getTypeId());

            mListener.getCurrentScene().getAllMedia().get(0).setMusicFilterType(musicFilterType);
            setVoice(item, 0);

            // Position 0 is the custom entry added first in initData. Choosing it opens the pitch
            // slider panel instead of only applying a preset.
            if (position == 0) {
                setPitch(true);
            }
            mListener.onVideoStart();
        });

        ArrayList<MusicEffectInfo> list2 = initData();
        mAdapter.addData(list2, -1);

        mTvPitch = $(R.id.tvPitch);
        mSbar = $(R.id.sbarPitch);
        mSbar.setHidePrompt();

        mSbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The slider value is scaled by 100, for example 50 becomes 0.5f. It is
                    // applied as a custom filter to the scene media and, through setVoice(null,
                    // value), to every take, and the raw number is shown in mTvPitch.
                    float value = progress / 100f;
                    mListener.getCurrentScene().getAllMedia().get(0).setMusicFilterType(MusicFilterType.MUSIC_FILTER_CUSTOM, value);
                    mTvPitch.setText(progress + "");
                    setVoice(null, value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mComplete = $(R.id.tvComplete);
        mComplete.setOnClickListener(v -> setPitch(false));

        mTvRecord = $(R.id.tvRecord);
        mTvRecordNew = $(R.id.tvRecordNew);
        mTvPrompt = $(R.id.tvTitle);

        mTvRecord.setOnClickListener(v -> setRecord(true));
        mTvRecordNew.setOnClickListener(v -> setRecord(true));
    }


    /**
     * A null item means a custom filter with the given value, and otherwise the item's preset is
     * used. Only takes already in the parameter handler change here; new takes take their filter
     * from musicFilterType in onStartRecord.
     */
    private void setVoice(MusicEffectInfo item, float progress) {
        ArrayList<SoundInfo> audios = mListener.getParamHandler().getAudios();
        for (SoundInfo audio : audios) {
            if (item == null) {
                audio.setMusicFilterType(MusicFilterType.MUSIC_FILTER_CUSTOM, progress);
            } else {
                audio.setMusicFilterType(MusicFilterType.valueOf(item.getTypeId()));
            }
        }
    }

    /**
     * List order fixes the adapter positions, so the custom entry must stay at index 0 for the
     * position check in the click handler. Each entry pairs a title from music_filter_titles with
     * an effect ordinal.
     */
    private ArrayList<MusicEffectInfo> initData() {
        ArrayList<MusicEffectInfo> list = new ArrayList<>();
        String[] values = getResources().getStringArray(R.array.music_filter_titles);

        list.add(new MusicEffectInfo(values[0], MusicFilterType.MUSIC_FILTER_CUSTOM.ordinal()));//自定义
        list.add(new MusicEffectInfo(values[2], MusicFilterType.MUSIC_FILTER_BOY.ordinal()));
        list.add(new MusicEffectInfo(values[3], MusicFilterType.MUSIC_FILTER_GIRL.ordinal()));
        list.add(new MusicEffectInfo(values[4], MusicFilterType.MUSIC_FILTER_MONSTER.ordinal()));
        list.add(new MusicEffectInfo(values[5], MusicFilterType.MUSIC_FILTER_CARTOON.ordinal()));
        list.add(new MusicEffectInfo(values[6], MusicFilterType.MUSIC_FILTER_REVERB.ordinal()));
        list.add(new MusicEffectInfo(values[7], MusicFilterType.MUSIC_FILTER_ECHO.ordinal()));
        list.add(new MusicEffectInfo(values[8], MusicFilterType.MUSIC_FILTER_ROOM.ordinal()));
        list.add(new MusicEffectInfo(values[9], MusicFilterType.MUSIC_FILTER_DANCE.ordinal()));
        list.add(new MusicEffectInfo(values[10], MusicFilterType.MUSIC_FILTER_KTV.ordinal()));
        list.add(new MusicEffectInfo(values[11], MusicFilterType.MUSIC_FILTER_FACTORY.ordinal()));
        list.add(new MusicEffectInfo(values[12], MusicFilterType.MUSIC_FILTER_ARENA.ordinal()));
        list.add(new MusicEffectInfo(values[13], MusicFilterType.MUSIC_FILTER_ELECTRI.ordinal()));
        return list;
    }

    private TextView mComplete;

    /**
     * A click listener makes the root view clickable, so touches on empty areas are consumed there
     * instead of falling through to views behind the fragment.
     */
    private void initView() {
        $(R.id.main).setOnClickListener(v -> {
        });
    }

    private void initRecorder() {
        //语音录制相关
        cbAudioOriginal = $(R.id.swAudioTip);
        // The switch acts as a plain toggle: off mutes the original track (mix factor 0), and on
        // restores it to 50.
        cbAudioOriginal.setOnClickListener(v -> {
            if (isChecked) {
                isChecked = false;
                mListener.getCurrentScene().getAllMedia().get(0).setMixFactor(0);
            } else {
                isChecked = true;
                mListener.getCurrentScene().getAllMedia().get(0).setMixFactor(50);
            }
        });

        mIvRecord = $(R.id.btn_audio);
        // Every touch on the record button goes through onRecord, which handles finger release and
        // then passes the event to mGestureDetector.
        mIvRecord.setOnTouchListener((v, event) -> onRecord(event));

        // Confirming leaves record mode. If at least one take exists, the volume entry replaces
        // the record prompt.
        $(R.id.ivRecordSure).setOnClickListener((v) -> {
            setRecord(false);
            if (mListener.getParamHandler().getAudios().size() > 0) {
                mTvRecord.setVisibility(View.GONE);
                $(R.id.llVolume).setVisibility(View.VISIBLE);
            } else {
                mTvRecord.setVisibility(View.VISIBLE);
                $(R.id.llVolume).setVisibility(View.GONE);
            }
        });

        mAudioTimeline = $(R.id.m_extRangeSeekBar);
        mAudioTimeline.setDuration(mListener.getDuration());

        llThumb = $(R.id.llThumb);
        mHsvThumb = $(R.id.hsv_timeline2);
        mNailLine = $(R.id.thumbnail2);
        mNailLine.setTips(false);

        mIvRevoke = $(R.id.ivRevoke);
        mIvRevoke.setEnabled(false);
        // Undo removes the most recent take from the handler, seeks playback to where it started,
        // refreshes the preview and timeline, and re-checks the record button at the current
        // scroll position. The button disables itself once num reaches 0.
        mIvRevoke.setOnClickListener(v -> {
            if (num > 0) {
                num--;
                SoundInfo soundInfo = mListener.getParamHandler().deleteAudio();
                mListener.onSeekTo(soundInfo.getStart(), true);
                mListener.freshDataGroup();
                if (num < 1) {
                    mIvRevoke.setEnabled(false);
                }
                mListener.onRefresh(false);
                mAudioTimeline.setAudioList(mListener.getParamHandler().getAudios());

                int progress = mHsvThumb.getProgress();
                currentRecord(progress);
            }
        });
        // A scroll made by the user pauses playback. While paused, the editor is seeked to the
        // scrolled time (ms converted to seconds), thumbnails load in touch or settle mode, and
        // record availability is re-evaluated.
        mHsvThumb.setScrollViewListener((scrollX, fromUser, isTouch) -> {
            if (fromUser) {
                mListener.onVideoPause();
            }
            if (!mListener.isPlaying()) {
                int progress = mHsvThumb.getProgress();
                mListener.getEditor().seekTo(Utils.ms2s(progress));
                if (isTouch) {
                    mNailLine.startLoadPictureSeek();
                } else {
                    mNailLine.startLoadPicture(2);
                }
                mNailLine.onGetPosition(progress);
                currentRecord(progress);
            }
        });
        mNailLine.setSceneList(mListener.getSceneList());
        mNailLine.setBase(true);
        // Only the scene list, the pause on long press, seeking and the scroll view are used here.
        // The other callbacks are empty or return fixed values.
        mNailLine.setListener(new ThumbNailLineGroup.OnThumbNailListener() {
            @Override
            public List<Scene> getSceneList() {
                return mListener.getSceneList();
            }

            @Override
            public boolean onLongBegin(int index) {
                mListener.onVideoPause();
                return false;
            }

            @Override
            public void onLongSort(int oldIndex, int index) {
                mListener.onVideoPause();
            }

            @Override
            public void onSaveMediaStep(String filePath, int time) {

            }

            @Override
            public void onScene(int index) {

            }

            @Override
            public void onSaveDraft(int type) {

            }

            @Override
            public void onLongUp(boolean isMove, int index) {

            }

            @Override
            public void onTransition(int index) {

            }

            @Override
            public void onEnding() {

            }

            @Override
            public void onSeekTo(int time) {
                mListener.getEditor().seekTo(Utils.ms2s(time));
            }

            @Override
            public void onLoad(int index, boolean isLoad) {
            }

            @Override
            public CaptionLiteObject getCover() {
                return null;
            }

            @Override
            public void onClickCover() {
            }

            @Override
            public boolean isCanvasCover() {
                return false;
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvThumb;
            }

            @Override
            public ArrayList<Float> getTimeList() {
                return null;
            }

            @Override
            public MediaObject getEnding() {
                return null;
            }

            @Override
            public boolean isShowMenu() {
                return true;
            }

            @Override
            public int getIndexStartTime(int index) {
                return 0;
            }

            @Override
            public void onMute(boolean isMute) {
            }

            @Override
            public void registerPositionListener(PreviewPositionListener listener) {

            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener listener) {

            }
        });


        // A tap toggles recording on and off. A long press also toggles it and sets mIsLong, so
        // releasing the finger (handled in onRecord) ends a take started by holding.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (mIsRecord) {
                    stopRecord();
                } else {
                    startRecord();
                }
                mIsLong = true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mIsRecord) {
                    stopRecord();
                } else {
                    startRecord();
                }
                mIsLong = false;
                return true;
            }

            // Returning true on down makes the detector's onTouchEvent report the gesture as
            // handled, so the button keeps receiving the events that taps and long presses need.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

        });
        // Sizes the strip and timeline before thumbnails are requested, so pictures load into the
        // final width.
        setThumbWidth(mListener.getDuration());

        mNailLine.startLoadPicture(mListener.getSceneList());
    }

    /**
     * Converts a playback time to a horizontal offset and moves the strip to it. The null check
     * covers ticks that arrive before initRecorder has found the view.
     */
    public void appScrollTo(int time) {
        if (mHsvThumb != null) {
            int scrollX = mHsvThumb.getScrollX(time);
            mHsvThumb.appScrollTo(scrollX, false);
        }
    }

    /**
     * true enters record mode: the thumbnail strip shows, the record and effect menus hide, and
     * the title bar hides. false reverses this. On entry the switch is re-synced from the scene's
     * mix factor after layout, so a 0 factor shows it off, and thumbnails are loaded.
     */
    private void setRecord(boolean isRecord) {
        $(R.id.llRecord).setVisibility(isRecord ? View.GONE : View.VISIBLE);
        $(R.id.effectParent).setVisibility(isRecord ? View.GONE : View.VISIBLE);
        llThumb.setVisibility(isRecord ? View.VISIBLE : View.GONE);
        mEditLiteListener.onTitleHide(isRecord);
        if (isRecord) {
            mNailLine.post(() -> {
                int mixFactor = mListener.getCurrentScene().getAllMedia().get(0).getMixFactor();
                if (mixFactor == 0) {
                    cbAudioOriginal.setChecked(false);
                    isChecked = false;
                } else {
                    cbAudioOriginal.setChecked(true);
                    isChecked = true;
                }
                mNailLine.startLoadPicture(2);
            });
        }
    }


    /**
     * Swaps the effect and record menus for the pitch slider and its Complete button, and hides
     * the title bar while the slider is shown.
     */
    private void setPitch(boolean isShow) {
        $(R.id.effectParent).setVisibility(isShow ? View.GONE : View.VISIBLE);
        $(R.id.llRecord).setVisibility(isShow ? View.GONE : View.VISIBLE);
        $(R.id.llPitch).setVisibility(isShow ? View.VISIBLE : View.GONE);
        mComplete.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mEditLiteListener.onTitleHide(isShow);
    }

    /**
     * 设置时间轴的宽度和thumbLine的宽度
     *
     * @param total_time 总时长
     */
    private void setThumbWidth(int total_time) {
        DisplayMetrics dm = CoreUtils.getMetrics(mContext);
        widthPixels = dm.widthPixels;
        // Thumbnail line length in pixels is the duration in seconds divided by
        // EditValueUtils.ITEM_TIME and multiplied by EditValueUtils.THUMB_WIDTH, rounded up.
        double ceil = Math.ceil(Utils.ms2s(total_time) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH);
        int lineWidth = (int) ceil;
        // Adds one screen width to the line. For example, a 1200 px line on a 1080 px screen gives
        // 2280 px. The nail line and the audio timeline both get this width so their positions
        // stay aligned.
        int width = lineWidth + widthPixels;
        mNailLine.setScreenWidth(widthPixels);
        mHsvThumb.setDuration(total_time);

        mHsvThumb.setLineWidth(lineWidth);

        RelativeLayout.LayoutParams realteparams = (RelativeLayout.LayoutParams) mNailLine.getLayoutParams();
        realteparams.width = width;
        mNailLine.setLayoutParams(realteparams);

        RelativeLayout.LayoutParams timelineParams = (RelativeLayout.LayoutParams) mAudioTimeline.getLayoutParams();
        timelineParams.width = width;
        mAudioTimeline.setLayoutParams(timelineParams);
    }

    /**
     * Release or cancel ends only a take that was started by a long press. A take started by a tap
     * ends on the next tap through the detector.
     */
    private boolean onRecord(MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)
                && mIsLong && mIsRecord) {
            stopRecord();
        }
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * 停止录制
     */
    private void stopRecord() {
        // Undo is re-enabled even when nothing is recording, before the guard below returns.
        mIvRevoke.setEnabled(true);

        // Returns when no take is active or this take was already stopped. This stops a second
        // call (for example a tick after finger release) from adding the same take twice.
        if (mAudioRecorder == null || mIsStop) {
            return;
        }

        mIsStop = true;
        mListener.onVideoPause();
        // Playback is paused first so this position is a stable end time for the take.
        int currentPosition = mListener.getCurrentPosition();

        if (mAudioRecorder != null) {
            mIsRecord = false;
            try {
                // A failure to stop is only logged. The file is still measured below and kept or
                // deleted by its length.
                mAudioRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mAudioFile != null) {
                float time = 0;
                if (mAudioFile.exists()) {
                    // The reported length stays 0 when the file is missing, which routes it to the
                    // too-short branch.
                    time = VirtualVideo.getMediaInfo(PathUtils.getFilePath(mAudioFile), null);
                }
                // Takes whose reported length is not above MIN_RECORD_TIME are deleted with a
                // retry toast and not added. Kept takes get their end time, join the handler, and
                // count toward undo.
                if (time > MIN_RECORD_TIME) {
                    mAudioInfo.setEndRecordTime(currentPosition);

                    mListener.getParamHandler().addAudio(mAudioInfo);
                    num++;
                    mListener.onRefresh(false);
                } else {
                    onToast(R.string.record_audio_too_short_retry);
                    mAudioFile.delete();
                }
            }
            // The recorder is dropped so the next start builds a fresh one with a new file.
            mAudioRecorder = null;
        }

        menuUI();
        mAudioTimeline.setRecorder(false);
        mAudioTimeline.setAudioList(mListener.getParamHandler().getAudios());
        mNailLine.onGetPosition(currentPosition);
    }

    /**
     * 开始录制
     */
    private void startRecord() {
        // Undo is disabled while a take may be running; it is enabled again when the take stops or does not start.
        mIvRevoke.setEnabled(false);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Only RECORD_AUDIO is needed. If it is missing, the request result arrives in
        // onRequestPermissionsResult, which continues to onStartRecord.
        int recordAudio = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);

        List<String> permissionList = new ArrayList<>();
        if (recordAudio != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }

        if (!permissionList.isEmpty()) {
            String[] permissions = permissionList.toArray(new String[0]);
            requestPermissions(permissions, PERMISSION_RECORD_AUDIO_CODE);
        } else {
            onStartRecord();
        }
    }

    private void onStartRecord() {
        int currentPosition = mListener.getCurrentPosition();
        int duration = mListener.getDuration();
        // Refuses to start too close to the end. recordTime is a twentieth of the duration, capped
        // at 500 ms. For example, with 4000 ms, recordTime is 200, so a start at 3900 ms (above
        // 3800) fails. With 60000 ms the cap gives 500.
        int recordTime = Math.min(duration / 20, 500);
        if (currentPosition > (duration - recordTime)) {
            onToast(getString(R.string.add_failed));
            mIvRevoke.setEnabled(num > 0);
            return;
        }

        try {
            // If creating or starting the recorder throws, the take is abandoned with a toast and
            // mIsRecord stays false.
            initMediaRecorder();
            if (mAudioRecorder != null) {
                mAudioRecorder.start();
            }
        } catch (Exception e) {
            onToast(R.string.error_record_audio_retry);
            mIsRecord = false;
            mIvRevoke.setEnabled(num > 0);
            return;
        }

        mIsRecord = true;

        // The take is keyed by a random id and points at the file the recorder writes to. It
        // carries the selected filter and the start position.
        mAudioInfo = new AudioInfo(Utils.getRandomId(), PathUtils.getFilePath(mAudioFile));

        mAudioInfo.getAudio().setMusicFilter(musicFilterType);

        mAudioInfo.setStartRecordTime(currentPosition);
        // Playback runs during recording, so position ticks move the timeline and can end the
        // take.
        mListener.onVideoStart();

        mAudioTimeline.setRecorder(true);
        mAudioTimeline.setStartTime(currentPosition);
        // Cleared last so stopRecord acts only on a take that fully started.
        mIsStop = false;

        menuUI();
    }

    private void initMediaRecorder() {
        // Each take gets its own temporary mp3 file, so earlier takes' files are not overwritten.
        mAudioFile = new File(PathUtils.getTempFileNameForSdcard("recording", "mp3"));
        mAudioRecorder = new AudioRecorder(mAudioFile);
    }

    /**
     * Switches the button icon and prompt text between the recording and idle states, based on
     * mIsRecord.
     */
    private void menuUI() {
        mIvRecord.setImageResource(mIsRecord ? R.drawable.voice_text_btn_recording_pause
                : R.drawable.voice_text_btn_recording);
        mTvPrompt.setText(mIsRecord ? R.string.edit_audio_end : R.string.edit_audio_start);
    }

    private boolean isCurrentRecord(int currentPosition) {
        ArrayList<SoundInfo> audios = mListener.getParamHandler().getAudios();
        // min starts at a large sentinel and becomes the earliest start among takes that begin
        // after the current take. With no such take, recording may continue up to the end check.
        int min = 60000000;
        for (SoundInfo audio : audios) {
            if (mAudioInfo.getStart() < audio.getStart()) {
                if (min > audio.getStart()) {
                    min = audio.getStart();
                }
            }
        }

        currentPosition = currentPosition < min ? currentPosition : min;
        // For example, if the current take started at 2000 and other takes start at 1000 and 5000,
        // min is 5000. Position 4999 returns true and 5000 returns false, which stops the take.
        return currentPosition < min;
    }

    /**
     * 判断当前位置是否可以录音
     *
     * @param currentPosition 当前位置
     */
    private void currentRecord(int currentPosition) {
        // With no takes the button is always usable.
        if (mListener.getParamHandler().getAudios().size() == 0) {
            $(R.id.btn_mask).setVisibility(View.GONE);
            mIvRecord.setEnabled(true);
        } else {
            for (SoundInfo audio : mListener.getParamHandler().getAudios()) {
                // Bounds are inclusive, so a position equal to a take's start or end blocks
                // recording. Non-matching takes re-enable the button, but the loop stops at the
                // first match, so any overlap leaves it disabled with the mask shown. For example,
                // take [1000, 3000] at position 2000 disables it.
                if (currentPosition >= audio.getStart() && currentPosition <= audio.getEnd()) {
                    mIvRecord.setEnabled(false);
                    $(R.id.btn_mask).setVisibility(View.VISIBLE);
                    break;
                } else {
                    $(R.id.btn_mask).setVisibility(View.GONE);
                    mIvRecord.setEnabled(true);
                }
            }
        }
    }


    /**
     * Values captured when the volume panel opens. Cancel writes them back.
     */
    private int mTempMicVolume, mTempAppVolume;

    private void initVolume() {
        tv_app = $(R.id.tv_app);
        tv_mic = $(R.id.tv_mic);
        sb_app = $(R.id.sb_app);
        sb_mic = $(R.id.sb_mic);
        sb_app.setHidePrompt();
        sb_mic.setHidePrompt();

        // The app slider sets the original track level as the first scene media's mix factor. It
        // is applied during drag and again on release.
        sb_app.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    int mAudioProgress = progress;
                    mListener.getCurrentScene().getAllMedia().get(0).setMixFactor(mAudioProgress);
                    tv_app.setText(mAudioProgress + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int mAudioProgress = sb_app.getProgress();
                mListener.getCurrentScene().getAllMedia().get(0).setMixFactor(mAudioProgress);
                tv_app.setText(mAudioProgress + "");
            }
        });

        // The mic slider applies one level to every recorded take through setMusicVolume.
        sb_mic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    int mAudioProgress = progress;
                    setMusicVolume(mAudioProgress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int mAudioProgress = sb_mic.getProgress();
                setMusicVolume(mAudioProgress);
            }
        });
        $(R.id.llVolume).setOnClickListener(v -> {
            $(R.id.ll_volume).setVisibility(View.VISIBLE);
            mEditLiteListener.onTitleHide(true);
            $(R.id.effectParent).setVisibility(View.GONE);
            // Snapshots the current levels. The mic level is read from the first take only, and
            // stays at its last value if there are no takes.
            mTempAppVolume = mListener.getCurrentScene().getAllMedia().get(0).getMixFactor();
            if (mListener.getParamHandler().getAudios().size() > 0) {
                mTempMicVolume = mListener.getParamHandler().getAudios().get(0).getMixFactor();
            }
            // Posted so the sliders receive the snapshot after the panel just made visible has
            // been laid out.
            sb_app.post(() -> {
                sb_app.setProgress(mTempAppVolume);
                sb_mic.setProgress(mTempMicVolume);
            });
        });

        // Cancel writes both snapshots back: the app level to the scene media and the mic level to
        // every take.
        $(R.id.tvVolumeCancel).setOnClickListener(v -> {
            mListener.getCurrentScene().getAllMedia().get(0).setMixFactor(mTempAppVolume);
            setMusicVolume(mTempMicVolume);
            tv_app.setText(mTempAppVolume + "");
            $(R.id.ll_volume).setVisibility(View.GONE);
            $(R.id.effectParent).setVisibility(View.VISIBLE);
            mEditLiteListener.onTitleHide(false);
        });

        $(R.id.tvVolumeSave).setOnClickListener(v -> {
            $(R.id.ll_volume).setVisibility(View.GONE);
            $(R.id.effectParent).setVisibility(View.VISIBLE);
            mEditLiteListener.onTitleHide(false);
        });
    }

    /**
     * Shows the level and sets it as the mix factor on each take in the handler. Takes added later
     * keep their own factor.
     */
    private void setMusicVolume(int mAudioProgress) {
        tv_mic.setText(mAudioProgress + "");
        ArrayList<SoundInfo> audios = mListener.getParamHandler().getAudios();
        for (SoundInfo info : audios) {
            info.setMixFactor(mAudioProgress);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_RECORD_AUDIO_CODE) {
            // Granted continues straight into onStartRecord. Denial restores undo from num and
            // shows the settings dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onStartRecord();
            } else {
                mIvRevoke.setEnabled(num > 0);
                onPermissionsFail();
            }
        }
    }

    protected void onPermissionsFail() {
        // Returns early while a previous dialog is still showing, so dialogs do not stack.
        if (mPermissionFailDialog != null && mPermissionFailDialog.isShowing()) {
            return;
        }
        String cancel = getString(com.dalrivio.camera.R.string.vecamera_authorization);
        String message = getString(com.permission.R.string.permission_record_audio_permission_msg);
        // Sure dismisses the dialog and opens system settings, whose result is checked in
        // mSettingLauncher. Cancel dismisses it with a toast.
        mPermissionFailDialog = new PermissionFailDialog.Builder(mContext, message, cancel)
                .setListener(new PermissionFailDialog.OnClickItemListener() {
                    @Override
                    public void onSure() {
                        mPermissionFailDialog.dismiss();
                        actionPermissionSetting();
                    }

                    @Override
                    public void onCancel() {
                        mPermissionFailDialog.dismiss();
                        onToast(R.string.permission_audio_error_p_allow);
                    }
                })
                .create();
        mPermissionFailDialog.show();
    }

    private ArrayList<String> loadPermission() {
        ArrayList<String> permission = new ArrayList<>();
        // RECORD_AUDIO is a runtime permission on every version, so it is always checked.
        permission.add(Manifest.permission.RECORD_AUDIO);
        return permission;
    }

    /**
     * 用户前往系统设置页开启权限
     */
    private ActivityResultLauncher mSettingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        //判断一下权限是否给
        ArrayList<String> permissionList = loadPermission();

        // Collects every permission from loadPermission that is still not granted after returning
        // from settings.
        ArrayList<String> deniedList = new ArrayList<>();

        FragmentActivity activity = getActivity();
        for (String permission : permissionList) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        // With everything granted, recording starts right away. Otherwise undo is restored and a
        // toast explains the failure.
        if (deniedList.isEmpty()) {
            onStartRecord();
        } else {
            mIvRevoke.setEnabled(num > 0);
            onToast(R.string.permission_audio_error_p_allow);
        }
    });

    /**
     * Opens the settings screen through mSettingLauncher, so the return is handled by its result
     * callback.
     */
    private void actionPermissionSetting() {
        Intent settingIntent = SettingHelper.getSettingIntent(getContext());
        mSettingLauncher.launch(settingIntent);
    }


    @Override
    public int onBackPressed() {
        // The title bar is shown again on every back press, whichever branch runs.
        mEditLiteListener.onTitleHide(false);
        // Back closes the innermost open panel first, in this order: record mode, the volume
        // panel, then the pitch panel. Each returns -1, which the caller receives as the result of
        // this back press.
        if (llThumb.getVisibility() == View.VISIBLE) {
            llThumb.setVisibility(View.GONE);
            $(R.id.effectParent).setVisibility(View.VISIBLE);
            $(R.id.llRecord).setVisibility(View.VISIBLE);
            return -1;
        }

        if ($(R.id.ll_volume).getVisibility() == View.VISIBLE) {
            $(R.id.ll_volume).setVisibility(View.GONE);
            $(R.id.effectParent).setVisibility(View.VISIBLE);
            $(R.id.llRecord).setVisibility(View.VISIBLE);
            return -1;
        }

        if ($(R.id.llPitch).getVisibility() == View.VISIBLE) {
            $(R.id.llPitch).setVisibility(View.GONE);
            mComplete.setVisibility(View.GONE);
            $(R.id.effectParent).setVisibility(View.VISIBLE);
            $(R.id.llRecord).setVisibility(View.VISIBLE);
            return -1;
        }

        // With no panel open, back confirms through onSure(false) before the base handling.
        mListener.onSure(false);
        return super.onBackPressed();
    }

    /**
     * Snapshot of the takes that setCancel restores.
     */
    private ArrayList<SoundInfo> mTempAudioList = new ArrayList<>();

    /**
     * The snapshot copies the list but shares the SoundInfo objects, so later changes made to
     * those objects through the handler also show in it.
     */
    public void setAudioList(ArrayList<SoundInfo> audios) {
        mTempAudioList.clear();
        mTempAudioList.addAll(audios);
    }


    /**
     * When cancelling, the snapshot replaces the handler's takes and the timeline before the back
     * handling runs. In both cases the back handling runs.
     */
    public void setCancel(boolean isCancel) {
        if (isCancel) {
            mListener.getParamHandler().setAudioList(mTempAudioList);
            mListener.onRefresh(false);
            mAudioTimeline.setAudioList(mTempAudioList);
        }
        onBackPressed();
    }
}
