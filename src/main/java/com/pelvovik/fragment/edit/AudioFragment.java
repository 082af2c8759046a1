/*
 * Records voice-over clips onto the video being edited, using a record button that responds to
 * both taps and holds. A single tap starts a countdown and then records until the next tap. A long
 * press records at once, and lifting the finger stops it. Each start is limited by the theme's
 * header and ending lengths, mutes the music stream and plays the video through the host
 * VideoHandlerListener; a clip long enough is added to the host's param handler as an AudioInfo
 * with its start and end positions. A revoke button removes the clips added in this session, and a
 * switch shows an editable tip text over the video area.
 */
package com.pelvovik.fragment.edit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.helper.AudioTipHelper;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.AudioInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.ui.AudioTipView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.AudioTipInputHelper;
import com.alvaza.VirtualVideo;
import com.alvaza.utils.AudioRecorder;
import com.dalrivio.permission.PermissionHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * 录音
 */
public class AudioFragment extends BaseFragment implements PreviewPositionListener {

    //录音时长太短
    private static final float MIN_RECORD_TIME = 0.1f;
    /**
     * Host activity, cast in onAttach; it supplies the playback position and duration, the param
     * handler that stores recordings, and play, pause and seek control.
     */
    private VideoHandlerListener mListener;
    private AudioManager mAudioManager;
    /**
     * Must be set through setOnAudioListener, because onRecord ignores every touch on the record
     * button while this is null.
     */
    private OnAudioListener mOnAudioListener;
    private Switch swAudioTip;
    /**
     * True from a successful recorder start until stopRecord; menuUI uses it to choose the button
     * image and prompt, and taps use it to decide between starting and stopping.
     */
    private boolean mIsRecord = false;
    /**
     * Set when the current gesture was a long press, so the following ACTION_UP or ACTION_CANCEL
     * stops the recording; a confirmed single tap clears it.
     */
    private boolean mIsLong = false;
    private PermissionHandler mPermissionHelper;
    private ImageView mIvRecord;
    private TextView mTvTime;
    private TextView mTvPrompt;
    private ImageView mIvRevoke;

    private GestureDetector mGestureDetector;
    private AudioRecorder mAudioRecorder = null;
    private File mAudioFile = null;
    private AudioInfo mAudioInfo = null;
    /**
     * Starts true and is cleared only after a recording has started; stopRecord and onGetPosition
     * return early while it is true, so a second stop does not touch the recorder.
     */
    private boolean mIsStop = true;

    private AudioTipHelper mAudioTipHelper;
    private AudioTipInputHelper mAudioTipInputHelper;
    /**
     * Tip text kept while the tip view is closed and reopened; closeView reads it back from the
     * helper before closing.
     */
    private String mTextTip;

    /**
     * Read from the UI config in onCreateView; it selects the pad layout and pad button
     * background, and turns off tip editing and the data selection on back.
     */
    private boolean ispad = false;

    public static AudioFragment newInstance() {
        return new AudioFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // swAudioTip stays null until onCreateView has run, so nothing is done before that.
        if (swAudioTip != null) {
            if (hidden) {
                // The listener is detached before unchecking so that setChecked(false) does not
                // call closeView through it; closeView is then called once directly, and the
                // listener is attached again when the fragment is shown.
                swAudioTip.setOnCheckedChangeListener(null);
                swAudioTip.setChecked(false);
                closeView();
            } else {
                swAudioTip.setOnCheckedChangeListener(mOnCheckedChangeListener);
            }
        }
        super.onHiddenChanged(hidden);
    }

    private void open() {
        mAudioTipHelper.open(ispad, mCallback);
        // Posted so the saved text is set on a later pass of the UI message queue, after open has
        // set up the tip view.
        swAudioTip.post(new Runnable() {
            @Override
            public void run() {
                mAudioTipHelper.setText(mTextTip);
            }
        });
    }

    private void closeView() {
        // The current text is saved before closing so that open can restore it later.
        mTextTip = mAudioTipHelper.getText();
        mAudioTipHelper.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ispad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (ispad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_audio, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_audio, container, false);
            // Only the phone layout adjusts its height for menu-top mode, and this must come after
            // mRoot is inflated.
            fixMenuTopLayout();
        }


        // When permission is granted, recording goes straight to onStartRecord without checking
        // again; cancelling leaves the state as it was.
        mPermissionHelper = new PermissionHandler(requireActivity(), this, new PermissionHandler.Callback() {
            @Override
            public void onSuccess() {
                onStartRecord();
            }

            @Override
            public void onCancel() {
            }
        });


        // The tip is drawn inside the activity's rl_video view, not inside this fragment's layout.
        mAudioTipHelper = new AudioTipHelper((ViewGroup) getActivity().findViewById(R.id.rl_video));

        swAudioTip = $(R.id.swAudioTip);
        swAudioTip.setOnCheckedChangeListener(mOnCheckedChangeListener);

        $(R.id.btnSure).setOnClickListener(v -> {
            onBackPressed();
        });


        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // A long press during the countdown cancels it and starts or stops recording at
                // once.
                if (m_bIsWaiting) {
                    m_bIsWaiting = false;
                    mHandler.removeCallbacks(mRunnableWaiting);
                    mTvDown.setVisibility(View.GONE);
                }

                if (mIsRecord) {
                    stopRecord();
                } else {
                    startRecord();
                }
                // Marks the gesture as hold-to-record so that onRecord stops recording when the
                // finger lifts.
                mIsLong = true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture, so the detector keeps receiving the events it
                // needs to report long presses and confirmed taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                if (mIsRecord) {
                    stopRecord();
                } else {
                    // When not recording, a tap during the countdown cancels it; otherwise the tap
                    // shows the countdown view and starts counting from 3.
                    if (m_bIsWaiting) {
                        m_bIsWaiting = false;
                        mHandler.removeCallbacks(mRunnableWaiting);
                        step = 3;
                        mTvDown.setVisibility(View.GONE);

                    } else {
                        mTvDown.setVisibility(View.VISIBLE);
                        m_bIsWaiting = true;
                        step = 3;
                        mHandler.post(mRunnableWaiting);
                    }
                }
                mIsLong = false;

                return true;
            }
        });
        if (ispad) {
            mTvPrompt = $(R.id.tv_prompt);
            ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_record);
        } else {
            mTvPrompt = $(R.id.tvTitle);
        }

        mTvPrompt.setText(R.string.edit_audio_start);
        mIvRecord = $(R.id.btn_audio);
        // Touches go through onRecord, which handles the release and then passes the event to
        // mGestureDetector.
        mIvRecord.setOnTouchListener((v, event) -> onRecord(event));
        mTvDown = $(R.id.tvCountDown);
        mTvTime = $(R.id.tvTime);
        mIvRevoke = $(R.id.ivRevoke);
        mIvRevoke.setEnabled(false);
        mIvRevoke.setOnClickListener(v -> {
            // num counts the clips added in this session. Each revoke removes the latest audio
            // from the param handler, seeks to where that clip began and refreshes the data; the
            // button is disabled once no clips remain.
            if (num > 0) {
                num--;
                SoundInfo soundInfo = mListener.getParamHandler().deleteAudio();
                mListener.onSeekTo(soundInfo.getStart(), true);
                mListener.freshDataGroup();
                if (num < 1) mIvRevoke.setEnabled(false);
            }
        });
        // Unregistered in onDestroy; while registered, onGetPosition updates the elapsed-time
        // display.
        mListener.registerPositionListener(this);
        return mRoot;
    }

    private void startRecord() {
        // Revoke stays disabled while recording, and stopRecord enables it again.
        mIvRevoke.setEnabled(false);

        Activity activity = getActivity();
        if (activity == null) return;

        List<String> deniedPermissions = new ArrayList<>();

        // If RECORD_AUDIO is missing, the request goes to mPermissionHelper, and recording
        // continues from its onSuccess callback.
        int recordCheck = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        if (recordCheck != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!deniedPermissions.isEmpty()) {
            mPermissionHelper.checkPermission(deniedPermissions);
            return;
        }
        onStartRecord();
    }

    private void onStartRecord() {
        // A start position inside the theme header, or past duration minus the ending length, is
        // refused with a toast.
        int curTime = mListener.getCurrentPosition();
        int head = mListener.getParamHandler().getThemeHeader();
        if (curTime < head) {
            onToast(getString(R.string.add_head_failed));
            return;
        }
        int end = mListener.getParamHandler().getThemeLast();
        if (curTime > (mListener.getDuration() - end)) {
            onToast(getString(R.string.add_end_failed));
            return;
        }

        // Also needs room before the ending. With duration 10000, head 1000 and end 1000, max is
        // 8000 and min is min(400, 500) = 400, so any curTime above 1000 + 8000 − 400 = 8600 is
        // refused.
        int max = mListener.getDuration() - head - end;
        int min = Math.min(max / 20, 500);
        if (curTime > head + max - min) {
            onToast(getString(R.string.add_failed));
            return;
        }

        // The listener is notified and the music muted before the recorder starts; if starting
        // fails, both are undone with onStopRecord(false) and an unmute.
        mOnAudioListener.onStartRecord();
        setMusicStreamMute(true);
        try {
            initMediaRecorder();

            if (mAudioRecorder != null) {
                mAudioRecorder.start();
            }
        } catch (Exception e) {
            // The half-started recorder is stopped, with its errors ignored, and its file is
            // deleted so no partial recording is left behind.
            if (mAudioRecorder != null) {
                try {
                    mAudioRecorder.stop();
                } catch (Exception ignored) {
                }
                mAudioRecorder = null;
                if (mAudioFile != null) {
                    mAudioFile.delete();
                }
            }
            mOnAudioListener.onStopRecord(false);
            onToast(R.string.error_record_audio_retry);
            mIsRecord = false;
            setMusicStreamMute(false);
            return;
        }

        // mAudioInfo gets a random id, the file path and the position where recording began. The
        // video then plays so the voice lines up with it, and clearing mIsStop lets stopRecord and
        // the elapsed-time updates run.
        mIsRecord = true;
        String filePath = PathUtils.getFilePath(mAudioFile);
        mAudioInfo = new AudioInfo(Utils.getRandomId(), filePath);
        mAudioInfo.setStartRecordTime(mListener.getCurrentPosition());
        mListener.onVideoStart();
        mIsStop = false;
        menuUI();
    }

    private boolean m_bIsWaiting = false;
    private int step = 3;

    /**
     * Called by the countdown when it runs out; it clears the waiting state before recording
     * starts.
     */
    private void finishWaitingRecord() {
        m_bIsWaiting = false;
        mHandler.removeCallbacks(mRunnableWaiting);
        mTvDown.setVisibility(View.GONE);
        startRecord();
    }

    /**
     * Returns false while there is no listener, so the touch is not consumed. On release, a
     * hold-to-record recording is stopped, and the event is still passed to the detector
     * afterwards.
     */
    private boolean onRecord(MotionEvent event) {
        if (mOnAudioListener == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mIsLong) {
                if (mIsRecord) {
                    stopRecord();
                }
            }
        }
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Shows the elapsed recording time: position is converted with Utils.s2ms and the start time
     * is subtracted. Unlike onGetPosition, it does not check mIsStop.
     */
    public void onGetCurrentPosition(float position) {
        if (mAudioInfo == null) {
            return;
        }

        int delta = Utils.s2ms(position) - mAudioInfo.getStartRecordTime();
        mTvTime.setText(Utils.stringForTime(delta, false, false));
    }

    private void stopRecord() {
        // The time display is reset and revoke is enabled before the early return, so these two
        // steps also run when nothing is recording.
        mIvRevoke.setEnabled(true);
        mTvTime.setText(Utils.stringForTime(0L, false, false));
        if (mAudioRecorder == null || mIsStop) {
            return;
        }
        mIsStop = true;

        if (mAudioRecorder != null) {
            try {
                mAudioRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mIsRecord = false;
            if (mAudioFile != null) {
                // duration stays 0 when the file is missing, so a missing file is treated as too
                // short.
                float duration = 0;
                if (mAudioFile.exists()) {
                    String filePath = PathUtils.getFilePath(mAudioFile);
                    duration = VirtualVideo.getMediaInfo(filePath, null);
                }
                // A clip at or below MIN_RECORD_TIME is deleted and reported as failed. A longer
                // clip gets its end position and is added to the param handler, and num grows so
                // revoke can undo it.
                if (duration <= MIN_RECORD_TIME) {
                    onToast(R.string.record_audio_too_short_retry);
                    mAudioFile.delete();
                    mOnAudioListener.onStopRecord(false);
                } else {
                    mOnAudioListener.onStopRecord(true);
                    mAudioInfo.setEndRecordTime(mListener.getCurrentPosition());
                    mListener.getParamHandler().addAudio(mAudioInfo);
                    num++;
                    mListener.onRefresh(false);
                }
            }
            mAudioRecorder = null;
        }
        // Playback pauses and the music is unmuted whether or not a clip was kept.
        mListener.onVideoPause();
        setMusicStreamMute(false);
        menuUI();
    }

    private void menuUI() {
        // Returns early when called before onCreateView has found the button.
        if (mIvRecord == null) {
            return;
        }
        mIvRecord.setImageResource(mIsRecord ? R.drawable.voice_text_btn_recording_pause : R.drawable.voice_text_btn_recording);
        mTvPrompt.setText(mIsRecord ? R.string.edit_audio_end : R.string.edit_audio_start);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
            }
        }
    };

    /**
     * Public entry point for the host to stop an active recording; it does the same as stopRecord.
     */
    public void pause() {
        stopRecord();
    }

    /**
     * 创建音源
     */
    private void initMediaRecorder() {
        // Each recording gets a new temporary mp3 path; the recorder is created here but started
        // in onStartRecord.
        String audioPath = PathUtils.getTempFileNameForSdcard("recording", "mp3");
        mAudioFile = new File(audioPath);
        mAudioRecorder = new AudioRecorder(mAudioFile);
    }

    private boolean mbMusicStreamMute = false;

    /**
     * Tracks the last mute state so that setStreamMute is called only on a change; repeating the
     * same value does nothing.
     */
    private synchronized void setMusicStreamMute(boolean mute) {
        if (mbMusicStreamMute == mute) return;
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
        mbMusicStreamMute = mute;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener.unregisterPositionListener(this);
    }

    private AudioTipView.Callback mCallback = new AudioTipView.Callback() {
        @Override
        public void onEdit() {
            // Phone layouts only: the tip is closed, which saves its text, an input helper
            // collects the new text, and the tip reopens showing it.
            if (!ispad) {
                mHandler.post(() -> {
                    closeView();
                    mAudioTipInputHelper = new AudioTipInputHelper();
                    mAudioTipInputHelper.onShow(getActivity());
                    mAudioTipInputHelper.setCallback(s -> {
                        mTextTip = s;
                        open();
                    });
                });
            }
        }
    };
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener =
            (compoundButton, isOpen) -> {

                // Checking the switch opens the tip view; unchecking closes it and keeps its text.
                if (isOpen) {
                    open();
                } else {
                    closeView();
                }
            };

    @Override
    public int onBackPressed() {
        // Leaving cancels any countdown and recording, resets the revoke count, confirms through
        // onSure(false) and, on phone layouts, selects the last recorded audio by its id.
        if (m_bIsWaiting) {
            m_bIsWaiting = false;
            mHandler.removeCallbacks(mRunnableWaiting);
            mTvDown.setVisibility(View.GONE);
        }
        if (mIsRecord) {
            stopRecord();
        }
        num = 0;
        mListener.onSure(false);

        if (mAudioInfo != null && !ispad)
            mListener.onSelectData(mAudioInfo.getId());
        return -1;
    }

    public void setOnAudioListener(OnAudioListener onAudioListener) {
        mOnAudioListener = onAudioListener;

        // Also resets the record state and the button background; the phone background is the same
        // drawable that menuUI uses as the idle image.
        mIsRecord = false;
        if (mIvRecord != null) {
            if (ispad)
                mIvRecord.setBackgroundResource(R.drawable.pad_voice_text_btn_recording);
            else
                mIvRecord.setBackgroundResource(R.drawable.voice_text_btn_recording);

        }
    }

    private TextView mTvDown;
    /**
     * Countdown tick, once a second: it shows step and then decrements it. Starting from 3, it
     * shows 3, 2, 1 and 0; when 0 is shown, 0 < 1 holds and recording starts. Clearing
     * m_bIsWaiting ends the ticks.
     */
    private Runnable mRunnableWaiting = new Runnable() {
        @Override
        public void run() {
            if (m_bIsWaiting) {
                mTvDown.setText(Integer.toString(step));
                if (step-- < 1) {
                    finishWaitingRecord();
                } else {
                    mHandler.postDelayed(mRunnableWaiting, 1000);
                }
            }
        }
    };

    @Override
    public void onGetPosition(int time) {
        // Ignored unless a recording is in progress; the elapsed time shown is time minus the
        // recording's start position.
        if (mAudioInfo == null || mIsStop) {
            return;
        }
        int delta = time - mAudioInfo.getStartRecordTime();
        mTvTime.setText(Utils.stringForTime(delta, false, false));
    }

    /**
     * Callbacks around a recording; onStopRecord(false) means the start failed or the clip was too
     * short.
     */
    public interface OnAudioListener {
        void onStartRecord();

        void onStopRecord(boolean ok);
    }

    /**
     * Clips added since the last back press; this count enables and disables the revoke button.
     */
    private int num = 0;
}
