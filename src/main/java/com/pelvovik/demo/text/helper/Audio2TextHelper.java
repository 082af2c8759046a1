/*
 * Turns a list of music clips into timed text pieces through speech recognition. process() checks
 * the network and can show a cancellable progress dialog, then has AsrManager merge the clips into
 * one audio file. doAsrTask runs the recognizer on that file, and doTextList splits the recognized
 * nodes into short pieces with proportional timings before handing them to the TextCallback. mIAsr
 * is the shared run state: while it is non-null the extraction callbacks act, and success, failure
 * and cancel all clear it. Progress fills 0–15% during extraction, then creeps up from a Handler
 * ticker while recognition runs, then shows 85% and 95% while splitting.
 */
package com.pelvovik.demo.text.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.TextCallback;
import com.pelvovik.asr.AsrManager;
import com.pelvovik.asr.IAsr;
import com.pelvovik.asr.IAsrListener;
import com.pelvovik.asr.MusicMergeCallback;
import com.pelvovik.asr.internal.TencentAsr;
import com.pelvovik.model.TextNode;
import com.pelvovik.ui.LoadingDialog;
import com.alvaza.Music;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 音乐转文本处理类
 */

public class Audio2TextHelper {
    private static final String TAG = "Audio2TextHelper";

    //音频提取分发处理
    private static final float AUDIO_FACTOR = 0.15f;


    private List<Music> mMusicList;

    private Context mContext;
    private TextCallback mTextCallback;

    private LoadingDialog mDialog;


    private final int MSG_PROGRESS = 1;

    /**
     * Offset the ticker adds on top of AUDIO_FACTOR; it is reset to 0 at the start of each
     * process() call.
     */
    private float nStep = 0;

    /**
     * Non-null only while a run is active, so callbacks that arrive after a cancel or failure find
     * it null and do nothing.
     */
    private IAsr mIAsr;


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick shows nStep + 0.15 and adds 0.01, so the display climbs from 15% and the
            // ticks stop after roughly 85 ticks (about 51 seconds), before reaching 100%.
            if (MSG_PROGRESS == msg.what) {
                if (nStep + AUDIO_FACTOR < 1f) {
                    updateProgress(nStep + AUDIO_FACTOR);
                    nStep += 0.01f;
                    mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 600);
                }
            }
        }
    };

    private void updateProgress(float progress) {
        if (null != mDialog) {
            // The percentage is truncated, not rounded: a progress of 0.157 shows "15%".
            mDialog.setProgress(mContext.getString(R.string.vemultitrack_text_audio_processing, (int) (progress * 100f) + "%"));
        }
    }

    public Audio2TextHelper(Context context, List<Music> musicList, TextCallback callback) {
        mContext = context;
        mMusicList = musicList;
        mTextCallback = callback;

    }


    public void process(boolean hasUI) {
        // A result of 0 from the network check fails at once, before any dialog or recognizer is
        // created.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            mTextCallback.onFailed(
                    mContext.getString(com.dalrivio.music.R.string.vemusic_please_check_network));
            return;
        }
        if (hasUI) {
            // Cancelling clears mDialog and mIAsr. The extraction callbacks below act only while
            // mIAsr is set, so a cancel drops their results.
            mDialog = new LoadingDialog.Builder(mContext)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setListener(() -> {
                        if (null != mIAsr) {
                            mIAsr.cancel();
                            mIAsr = null;
                        }
                        mDialog.dismiss();
                        mDialog = null;
                    }).create();
            mDialog.setProgress(mContext.getString(R.string.vemultitrack_text_audio_processing, "0%"));
            mDialog.show();
        }
        // Resets the ticker so a tick left over from an earlier run cannot keep advancing this
        // run's progress.
        nStep = 0;
        mHandler.removeMessages(MSG_PROGRESS);
        mIAsr = AsrManager.createAsr(SdkEntry.getSdkService().getUIConfig().getAsrModel(), null);
        // The merged file uses the audio extension the chosen recognizer asks for, and the call
        // also passes whether that recognizer is a TencentAsr.
        AsrManager.extract(mContext, mMusicList, AsrManager.getAudioExtension(mIAsr), mIAsr instanceof TencentAsr, new MusicMergeCallback() {
            @Override
            public void onSuccess(String outPath) {
                if (null != mIAsr) {
                    updateProgress(AUDIO_FACTOR);
                    doAsrTask(outPath);
                }
            }

            @Override
            public void onProgress(float progress) {
                if (null != mIAsr) {
                    // Extraction progress is scaled into the first 15%: a progress of 0.5 shows
                    // 0.075, displayed as "7%".
                    updateProgress(progress * AUDIO_FACTOR);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                Log.e(TAG, "onFailed: " + errorMsg);
                if (null != mIAsr) {
                    failed(errorMsg);
                }
            }
        });
    }

    /**
     * Called only after the mIAsr check in the extraction callback; it starts the ticker 600 ms
     * later and passes the merged file to the recognizer.
     */
    private void doAsrTask(String audioPath) {
        updateProgress(AUDIO_FACTOR);
        mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 600);
        mIAsr.process(mContext, new IAsrListener() {
            @Override
            public void onSuccess(List<TextNode> nodes) {
                // The ticker is stopped and mIAsr cleared before splitting, so a later dialog
                // cancel only dismisses the dialog and does not cancel a finished recognizer.
                mHandler.removeMessages(MSG_PROGRESS);
                mIAsr = null;
                doTextList(nodes);
            }

            @Override
            public void onFailed(String errorMsg) {
                mHandler.removeMessages(MSG_PROGRESS);
                Log.e(TAG, "onFailed: " + errorMsg);
                failed(errorMsg);
            }
        }, audioPath);
    }

    /**
     * Shared failure path: it dismisses the dialog, ends the run, and falls back to a generic
     * message when errorMsg is empty.
     */
    private void failed(String errorMsg) {
        if (null != mDialog) {
            mDialog.dismiss();
            mDialog = null;
        }
        mIAsr = null;
        mTextCallback.onFailed(TextUtils.isEmpty(errorMsg)
                ? mContext.getString(R.string.auto_recognition_failed) : errorMsg);
    }


    /**
     * Maximum number of characters in one output text piece.
     */
    private static final int TXT_NUM = 8;


    /**
     * Blank nodes are skipped. Where a node starts after the previous piece ends, a textless gap
     * node fills the interval. Each node's duration is shared among its pieces by character count,
     * with separator characters excluded. Example: a node from 1.0 to 3.8 whose 15 characters
     * contain one comma has sNum 14 and splits into parts of 5 and 9. The 5-character part gets
     * 5/14·2.8 = 1.0, so it runs 1.0–2.0. The 9-character part is cut into 8 characters (2.0–3.6)
     * and 1 character (3.6–3.8), ending exactly at the node's end.
     */
    private void doTextList(List<TextNode> nodes) {
        updateProgress(0.85f);
        ArrayList<TextNode> textNodeList = new ArrayList<>();
        for (TextNode textNode : nodes) {
            String sourceText = textNode.getText();
            if (TextUtils.isEmpty(sourceText) || TextUtils.isEmpty(sourceText.trim())) {
                continue;
            }
            float begin = textNode.getBegin();
            if (textNodeList.size() > 0 && begin > textNodeList.get(textNodeList.size() - 1).getEnd()) {
                TextNode node = new TextNode();
                node.setBegin(textNodeList.get(textNodeList.size() - 1).getEnd());
                node.setEnd(begin);
                textNodeList.add(node);
            }
            int sNum = sourceText.length() - getSymbolNum(sourceText);
            // Adjacent separators, such as a comma followed by a space, leave an empty string in
            // the array, which becomes a node with empty text and zero duration.
            String[] strings = breakSentence(sourceText);
            for (String string : strings) {
                String smallText = string.trim();
                while (smallText.length() > TXT_NUM) {
                    TextNode node = new TextNode();
                    node.setText(smallText.substring(0, TXT_NUM));
                    node.setBegin(begin);
                    node.setEnd(begin + (node.getText().length() + 0f) / sNum * (textNode.getEnd() - textNode.getBegin()));
                    textNodeList.add(node);
                    smallText = smallText.substring(TXT_NUM);
                    begin = node.getEnd();
                }
                TextNode node = new TextNode();
                node.setText(smallText);
                node.setBegin(begin);
                node.setEnd(begin + (node.getText().length() + 0f) / sNum * (textNode.getEnd() - textNode.getBegin()));
                textNodeList.add(node);
                begin = node.getEnd();
            }
        }
        updateProgress(0.95f);
        if (null != mDialog) {
            mDialog.dismiss();
            mDialog = null;
        }
        mTextCallback.onSuccess(textNodeList);
    }


    private static String[] breakSentence(String str) {
        // Each character in the class (Chinese and ASCII punctuation, quotes, the pipe, and
        // whitespace) is a split point; the pattern is compiled on every call.
        return Pattern.compile("[。 ？！?.!,，:：“”、`\"\";；‘’''\t|\n|\\s|\r]").split(str);
    }

    /**
     * Counts separator characters one by one; the result is subtracted from the text length to get
     * the spoken character count used as the timing divisor.
     */
    private static int getSymbolNum(String str1) {
        Pattern p = Pattern.compile("[。 ？！?.!,，:：“”、`\"\";；‘’''\t|\n|\\s|\n]");
        Matcher m = p.matcher(str1);
        int total = 0;
        while (m.find()) {
            total++;
        }
        return total;
    }
}
