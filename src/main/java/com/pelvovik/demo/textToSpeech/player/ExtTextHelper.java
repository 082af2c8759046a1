/*
 * Plays a list of speech clips one after another through a single VirtualAudio, with background
 * music handled by ExtMusicHelper, and lays the same clips out on one timeline for export. The
 * clips come from flattening each TextMusic's child list in the view model. doNext picks the clip
 * at nItemIndex, and doItem loads, places and starts it. Each finished clip's length is added to
 * nLastDuration, so positions sent to the outer listener are offsets from the start of the whole
 * sequence. prepare must run before start, and calling start after the sequence has ended restarts
 * it through prepare.
 */
package com.pelvovik.demo.textToSpeech.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvovik.demo.text.bean.MusicInfo;
import com.pelvovik.demo.textToSpeech.bean.ChildBean;
import com.pelvovik.demo.textToSpeech.bean.TextMusic;
import com.pelvovik.demo.textToSpeech.vm.TextToSpeechActivityViewModel;
import com.pelvovik.model.TextNode;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MusicFilterType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * TTS播放帮助类
 */
public class ExtTextHelper {

    private static final String TAG = "ExtPlayer";


    /**
     * Reused for every clip: doItem resets it and adds only the current clip, so its duration and
     * position cover one clip at a time.
     */
    private VirtualAudio mVirtualAudio;

    /**
     * 前面所有TTSMusic总时长
     */
    private float nLastDuration;

    /**
     * 当前的游标
     */
    private int nItemIndex;
    private ExtMusicHelper mExtMusicPlayer;

    /**
     * Runs on the main looper and carries the posted completion runnables, which prepare and
     * recycle drop with removeCallbacksAndMessages(null).
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;

        }
    };

    private boolean isComplete;

    public ExtTextHelper(Context context, final PlayerControl.PlayerListener playerListener, TextToSpeechActivityViewModel viewModel, PlayerCallback callback) {
        this.mCallback = callback;
        mVirtualAudio = new VirtualAudio(context);

        mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // doItem increments nItemIndex only after starting a clip, so the value is 1 while
                // the first clip is current, and preparation of later clips is not forwarded.
                if (nItemIndex == 1) {
                    mPlayerListener.onPlayerPrepared();
                }
            }

            @Override
            public void onPlayerCompletion() {
                // hasNext was computed after the current clip advanced the index, so it is true
                // only when another clip follows this one.
                if (hasNext) {
                    // Reports the end of the finished clip on the overall timeline before moving
                    // on; for example, nLastDuration 10 and a clip duration of 4.5 report 14.5.
                    float time = nLastDuration + mVirtualAudio.getDuration();
                    playerListener.onGetCurrentPosition(time);
                    float duration = mVirtualAudio.getDuration();
                    // A non-positive duration is not added, so the running offset never decreases.
                    if (duration > 0) {
                        nLastDuration += duration;
                    }
                    doNext();
                } else {
                    // After the last clip, the completion is delayed by ExtMusicHelper's
                    // background delay, converted through Utils.s2ms, before the outer listener is
                    // told.
                    mHandler.postDelayed(() -> {
                        isComplete = true;
                        mPlayerListener.onPlayerCompletion();
                    }, Utils.s2ms(mExtMusicPlayer.getBGDelay()));

                }
            }

            @Override
            public void onGetCurrentPosition(float v) {
                // Shifts the clip-relative position by the lengths of all finished clips.
                v += nLastDuration;
                playerListener.onGetCurrentPosition(v);
            }
        });
        this.mPlayerListener = playerListener;
        this.mViewModel = viewModel;
        mExtMusicPlayer = new ExtMusicHelper(context, mViewModel, callback);
    }

    private PlayerControl.PlayerListener mPlayerListener;

    private TextToSpeechActivityViewModel mViewModel;
    private PlayerCallback mCallback;

    /**
     * Resets the sequence to its first clip and starts it, then prepares the background music.
     * Pending delayed completions are dropped first, so one left from an earlier run cannot mark
     * the new run complete.
     */
    public void prepare() {
//        重置游标
        mHandler.removeCallbacksAndMessages(null);
        isComplete = false;
        nLastDuration = 0;
        nItemIndex = 0;
        nLastChildBean = null;
        doNext();
        mExtMusicPlayer.prepare();
    }

    /**
     * 是否还有下一个TTSMusic要处理
     */
    private boolean hasNext = false;

    /**
     * Flattens the clip list again on each call, so the index refers to the view model's current
     * contents. With an empty or exhausted list, nothing starts and hasNext becomes false.
     */
    private void doNext() {
        List<TextMusic> textMusicList = mViewModel.getTextMusicList();
        List<ChildBean> childBeans = new ArrayList<>();
        for (int i = 0; i < textMusicList.size(); i++) {
            childBeans.addAll(textMusicList.get(i).getChildBeanList());
        }
        if (nItemIndex <= childBeans.size() - 1) {
            doItem(childBeans.get(nItemIndex));
        }
        hasNext = nItemIndex <= childBeans.size() - 1;


    }

    private ChildBean nLastChildBean;

    /**
     * Stops and clears the player, then places the clip after a gap: the text delay for the first
     * clip, otherwise the previous clip's next delay.
     */
    private void doItem(ChildBean childBean) {
        if (mVirtualAudio.isPlaying()) {
            mVirtualAudio.pause();
        }
        mVirtualAudio.reset();

        Music music = loadItem(childBean.getAudioPath());

        float start = 0;

        if (nItemIndex == 0){
            start = mCallback.getTextDelay();
        }else if (nLastChildBean!= null){
            start = nLastChildBean.getNextDelay();
        }
        // Played length after trimming and the speed change; for example, a trim of 0 to 6 at
        // speed 1.5 gives 4, and a start of 0.5 places the clip at 0.5 to 4.5.
        float duration = (music.getTrimEnd() - music.getTrimStart()) / music.getSpeed();
        music.setTimelineRange(start, start + duration);


        // Stores the clip's span on the whole sequence; with nLastDuration 10, the example above
        // becomes 10.5 to 14.5.
        float timeline = nLastDuration + start;
        childBean.setTimeLine(timeline, timeline + duration);

        try {
            mVirtualAudio.addMusic(music, true);
            mVirtualAudio.build();
            mVirtualAudio.start();
            // Advanced only when the clip was built and started.
            nItemIndex++;
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            // Posted, so prepare has started the background music before the listener pauses it.
            mHandler.post(() -> {
                isComplete = true;
                mPlayerListener.onPlayerCompletion();
            });
        }

        // Recorded even when building failed, so the next clip still uses this clip's next delay.
        nLastChildBean = childBean;
    }


    /**
     * Adds every clip to the given player: each clip starts where the previous one ended plus its
     * next delay, and the final end is passed to the background music. For example, a text delay
     * of 1, clips of 2 and 3, and next delays of 0.5 give spans of 1 to 3 and 3.5 to 6.5, with an
     * end of 7.
     */
    public void export(VirtualAudio virtualAudio) {
        List<TextMusic> textMusicList = mViewModel.getTextMusicList();

        List<ChildBean> childBeanList = new ArrayList<>();
        for (int i = 0; i < textMusicList.size(); i++) {
            childBeanList.addAll(textMusicList.get(i).getChildBeanList());
        }
        float end = 0;
        end += mCallback.getTextDelay();
        int size = childBeanList.size();
        for (int i = 0; i < size; i++) {
            ChildBean childBean = childBeanList.get(i);
            Music music = loadItem(childBean.getAudioPath());
            float duration = (music.getTrimEnd() - music.getTrimStart()) / music.getSpeed();

            music.setTimelineRange(end, end + duration);
            try {
                virtualAudio.addMusic(music, false);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            // The slot advances even when addMusic failed, so later clips keep their positions.
            end += duration;
            end += childBean.getNextDelay();
        }
        try {
            mExtMusicPlayer.loadMusic(virtualAudio, end);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

    }
    /**
     * Uses the same layout as the other export, but appends a TextNode with each clip's span and
     * text to the caller's list. It then returns the background music wrapped as a local MusicInfo
     * named after its file, or null when ExtMusicHelper returns none.
     */
    public MusicInfo export(List<TextNode> musics) {
        List<TextMusic> textMusicList = mViewModel.getTextMusicList();

        List<ChildBean> childBeanList = new ArrayList<>();
        for (int i = 0; i < textMusicList.size(); i++) {
            childBeanList.addAll(textMusicList.get(i).getChildBeanList());
        }
        float end = 0;
        end += mCallback.getTextDelay();
        int size = childBeanList.size();
        for (int i = 0; i < size; i++) {
            ChildBean childBean = childBeanList.get(i);
            Music music = loadItem(childBean.getAudioPath());
            float duration = (music.getTrimEnd() - music.getTrimStart()) / music.getSpeed();

            music.setTimelineRange(end, end + duration);

            TextNode node = new TextNode(end, end + duration, childBean.getText());
            node.setTTSMusic(music);
            musics.add(node);

            end += duration;
            end += childBean.getNextDelay();
        }
        Music music = mExtMusicPlayer.export(end);
        if (music != null) {
            File file = new File(music.getMusicPath());
            MusicInfo musicInfo = new MusicInfo(music, file.getName(), MusicInfo.MusicType.LOCAL);
            return musicInfo;
        }
        return null;
    }


    /**
     * Builds a clip with the caller's current volume, speaking speed and intonation; the volume
     * setting is multiplied by 10 to give the mix factor.
     */
    private Music loadItem(String path) {
        Music music = VirtualVideo.createMusic(path);

        music.setMixFactor(mCallback.getAnchorVolume() * 10);


        music.setSpeed(mCallback.getSpeakingSpeed(), true);

        float intonation = mCallback.getAnchorIntonation();
        music.setMusicFilter(MusicFilterType.MUSIC_FILTER_CUSTOM, intonation);
        float mediaInfo = VirtualAudio.getMediaInfo(path, null);
        // The range ends 0.4 before the length reported by getMediaInfo, so that tail is not
        // played.
        music.setTimeRange(0, mediaInfo - 0.4f);
        return music;
    }


    /**
     * After completion, start replays from the first clip through prepare; otherwise it resumes
     * both the speech and the background music.
     */
    public void start() {
        if (isComplete) {
            isComplete = false;
            prepare();
            return;
        }
        if (mVirtualAudio != null) {
            mVirtualAudio.start();
        }

        if (mExtMusicPlayer != null) {
            mExtMusicPlayer.start();
        }
    }

    public void pause() {
        if (mVirtualAudio != null) {
            mVirtualAudio.pause();
        }
        if (mExtMusicPlayer != null) {
            mExtMusicPlayer.pause();
        }

    }

    /**
     * Reflects only the speech player, not the background music.
     */
    public boolean isPlaying() {
        return mVirtualAudio != null && mVirtualAudio.isPlaying();
    }

    /**
     * Dropping the handler callbacks keeps a pending delayed completion from reaching the listener
     * after release.
     */
    public void recycle() {
        mHandler.removeCallbacksAndMessages(null);
        if (mVirtualAudio != null) {
            mVirtualAudio.pause();
            mVirtualAudio.reset();
        }

        if (mExtMusicPlayer != null) {
            mExtMusicPlayer.recycle();
        }
    }

    /**
     * Lengths of the finished clips plus the current player's duration.
     */
    public float getDuration() {
        return nLastDuration + mVirtualAudio.getDuration();
    }


}
