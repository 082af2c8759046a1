/*
 * Turns a list of text nodes into spoken audio one node at a time and splits raw text into timed
 * nodes. onText2Voice resets the shared state and starts doItemText on a pool thread. Each
 * request's success callback stores the clip on its node, pushes later timings back when the clip
 * overruns its slot, and starts the next request. Progress, failure and completion are posted
 * through LiveData. A generation counter and the bCancel flag make callbacks from a cancelled or
 * replaced run return early.
 */
package com.pelvovik.demo.text.vm;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.pelvovik.R;
import com.pelvovik.asr.internal.TextUtil;
import com.pelvovik.fragment.subtitle.tts.EdgeHelper;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.model.TextNode;
import com.pelvovik.utils.PathUtils;
import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.tts.Callback;

import java.util.ArrayList;
import java.util.List;

public class AudioActivityViewModel extends AndroidViewModel {

    public static final int AUDIO_ZISHUO = 0; // 字说
    public static final int AUDIO_RECORD = 1; // 录音

    private static final String TAG = "AudioActivityViewModel";

    /**
     * Starts at AUDIO_ZISHUO.
     */
    private MutableLiveData<Integer> mAudioTypeLiveData;

    private MutableLiveData<ArrayList<TextNode>> mTextNodeLiveData;
    private MutableLiveData<String> mFailedAiMsg;
    private MutableLiveData<String> mFailedTTSMsg;
    private MutableLiveData<ArrayList<Music>> mTTSLiveData;
    /**
     * The caller's list itself, not a copy, so nodes are changed in place and the caller sees
     * their new ends and TTS music.
     */
    private ArrayList<TextNode> mTextArr;
    private MutableLiveData<Float> mProgressLiveData;

    public AudioActivityViewModel(Application application) {
        super(application);
        mAudioTypeLiveData = new MutableLiveData<>(AUDIO_ZISHUO);
        mTextNodeLiveData = new MutableLiveData<>();
        mFailedAiMsg = new MutableLiveData<>();
        mFailedTTSMsg = new MutableLiveData<>();
        mTTSLiveData = new MutableLiveData<>();
        mProgressLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<Integer> getAudioTypeLiveData() {
        return mAudioTypeLiveData;
    }

    public MutableLiveData<ArrayList<TextNode>> getTextNodeListData() {
        return mTextNodeLiveData;
    }

    public MutableLiveData<String> getFailedAiMsg() {
        return mFailedAiMsg;
    }

    public MutableLiveData<String> getFailedTTSMsg() {
        return mFailedTTSMsg;
    }

    public MutableLiveData<ArrayList<Music>> getTTSLiveData() {
        return mTTSLiveData;
    }

    public MutableLiveData<Float> getProgressLiveData() {
        return mProgressLiveData;
    }

    /**
     * Position in mTextArr of the node currently being voiced, shared with the callback chain.
     */
    private int nTextIndex;

    /**
     * Share of total progress per node, for example 0.25 when there are four nodes.
     */
    private float nItem;

    public void onText2Voice(Context context, ArrayList<TextNode> textNodes, ItemVoice voice) {
        nTextIndex = 0;
        mTextArr = textNodes;
        mOffsetTime = 0;
        bCancel = false;

        nPushProgress = 0;
        nItem = 1f / textNodes.size();
        // Each new run bumps the counter, so work queued by an earlier run no longer matches it
        // and does nothing.
        final int generation = ++mGeneration;
        ThreadPoolUtils.execute(() -> {
            if (generation == mGeneration)
                doItemText(voice);
        });
    }

    private void doItemText(ItemVoice itemVoice) {
        if (bCancel)//保护
            return;
        // Captured so this request's callbacks can tell whether a newer run has started since it
        // was sent.
        final int generation = mGeneration;
        String audioPath = PathUtils.getTempFileNameForSdcard("tts", "mp3");

        TextNode textNode = mTextArr.get(nTextIndex);
        // Progress before this node, for example 0.25 * 2 = 0.5 for the third of four nodes.
        nPushProgress = nItem * nTextIndex;
        mProgressLiveData.postValue(nPushProgress);

        EdgeHelper.process(textNode.getText(), itemVoice.getShortName(), itemVoice.getLocale(),
                audioPath, new Callback() {
                    @Override
                    public void onSuccess(String path, String shortName) {
                        LogUtil.i(TAG, "onSuccess: " + shortName + " " + path);
                        if (bCancel || generation != mGeneration)//保护
                            return;
                        // Marks this node as 60% done, for example 0.5 + 0.25 * 0.6 = 0.65.
                        mProgressLiveData.postValue(nPushProgress + nItem * 0.6f);
                        nTextIndex++;
                        // Passes the overrun built up by earlier nodes to this node before its
                        // begin is read for the clip's range.
                        textNode.offsetTime(mOffsetTime);
                        Music music = VirtualVideo.createMusic(path);
                        // End time of the clip on the timeline, 0.4 s shorter than the audio: with
                        // begin 4 and a 3.0 s clip the end is 6.6.
                        float duration = music.getDuration() - 0.4f + textNode.getBegin();
                        music.setTimelineRange(textNode.getBegin(), duration);//当前的偏移值
                        // With a node end of 6 and a clip end of 6.6, the end becomes 6.6 and
                        // mOffsetTime grows by 0.6 for later nodes.
                        if (textNode.getEnd() < duration) {
                            mOffsetTime += (duration - textNode.getEnd());
                            textNode.setEnd(duration);
                        }
                        textNode.setTTSMusic(music);
                        // More nodes remain, so the next request is chained from inside this
                        // callback and the nodes are voiced strictly in order.
                        if (nTextIndex <= mTextArr.size() - 1) {
                            doItemText(itemVoice);
                        } else {
                            // A null value signals that every node is done; the clips themselves
                            // are on the nodes through setTTSMusic.
                            mTTSLiveData.postValue(null);
                        }
                    }

                    @Override
                    public void onFailed(com.alvaza.tts.constant.Error error, String message) {
                        Log.e(TAG, "onFailed: " + error + " " + message);
                        if (bCancel || generation != mGeneration)//保护
                            return;
                        // Posts a message and starts no further request, so the chain stops at the
                        // failing node.
                        mFailedTTSMsg.postValue( getApplication().getString(R.string.auto_recognition_failed));
                    }

                    @Override
                    public void onText(List<com.alvaza.tts.TextNode> list, String s) {

                    }
                });
    }

    //步长
    private static final int TEXT_SIZE = 8;
    /**
     * Set by onCancel and reset by onText2Voice; checked before each request and in both
     * callbacks.
     */
    private boolean bCancel = false;
    private volatile int mGeneration;

    public void onCancel() {
        bCancel = true;
    }

    /**
     * Total extra time added by clips that ran past their slots; reset to 0 at the start of each
     * run.
     */
    private float mOffsetTime;//偏移时间

    private float nPushProgress = 0;

    /**
     * Splits info into sentences, then into nodes of at most TEXT_SIZE characters, each given a 2
     * s slot that follows the last node. The index carries over between sentences, so with
     * startTime 5 the slots run 5–7, 7–9 and so on. Nodes are appended to textNodes, and empty
     * info adds nothing.
     */
    public void participle(ArrayList<TextNode> textNodes, String info, float startTime) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        String[] sentence = TextUtil.breakSentence(info);
        int index = 0;
        for (String value : sentence) {
            while (value != null && value.length() > TEXT_SIZE) {
                TextNode textNode = new TextNode();
                // A piece shorter than 8 * 1.3 = 10.4 characters stays whole, so a 10-character
                // sentence becomes one node.
                if (value.length() < TEXT_SIZE * 1.3f) {
                    textNode.setText(value);
                    value = null;
                } else {
                    // A 12-character sentence gives an 8-character node here, and its 4-character
                    // rest ends the loop and is added below.
                    textNode.setText(value.substring(0, TEXT_SIZE));
                    value = value.substring(TEXT_SIZE);
                }
                textNode.setBegin(startTime + (index++) * 2);
                textNode.setEnd(textNode.getBegin() + 2);//时长
                textNodes.add(textNode);
            }
            if (!TextUtils.isEmpty(value)) {
                TextNode textNode = new TextNode();
                textNode.setText(value);
                textNode.setBegin(startTime + (index++) * 2);
                textNode.setEnd(textNode.getBegin() + 2);//时长
                textNodes.add(textNode);
            }
        }
    }
}
