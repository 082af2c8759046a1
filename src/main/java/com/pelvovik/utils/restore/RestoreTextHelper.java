/*
 * Measures the text labels of template words by building a throwaway VirtualVideo from the given
 * scenes and every word's pip, then restores each word's timing. restoreText counts the template
 * words and takes one of three paths. With none, it reports prepared() at once; otherwise it runs
 * applyWord either on the calling thread or on the thread pool, calling prepared() afterwards (in
 * onEnd for the pool). applyWord saves each template word's timing in a copy and moves the
 * original's start to 0 for measuring. After measureLabel, updateWordExt finds the copy through a
 * hash-code map and puts the saved start and end back.
 */
package com.pelvovik.utils.restore;

import android.content.Context;

import com.pelvovik.model.WordInfoExt;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.listener.MeasureLabelCallback;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 贴纸编辑文本恢复后，处于同一时间，显示不出问题
 */

public class RestoreTextHelper {
    private static final String TAG = "RestoreTextHelper";
    /**
     * Every path calls this without a null check, so the constructor must receive a non-null
     * callback.
     */
    private Callback mCallback;

    public interface Callback {
        void prepared();
    }

    /**
     * Only callbacks of this subtype receive progress; a plain Callback gets prepared() alone.
     */
    public interface CallbackListener extends Callback {
        void taskProgress(float rate);
    }

    public RestoreTextHelper(Callback callback) {
        mCallback = callback;
    }

    public void restoreText(final Context context, final List<WordInfoExt> wordExtList,
                            final List<Scene> sceneList, final int pW, final int pH) {
        restoreText(context, wordExtList, sceneList, pW, pH, false);
    }

    /**
     * 恢复贴纸
     *
     * @param may 是否在当前线程同步执行
     */
    public void restoreText(final Context context, final List<WordInfoExt> wordExtList,
                            final List<Scene> sceneList, final int pW, final int pH, boolean may) {
        int wordCount = 0;
        if (wordExtList != null && !wordExtList.isEmpty()) {
            for (WordInfoExt wordExt : wordExtList) {
                if (!wordExt.isTemplate()) //非模板文字不测量
                    continue;
                wordCount++;
            }
        }
        final int finalWordCount = wordCount;
        // With zero template words, which includes a null or empty list, nothing is measured and
        // prepared() fires immediately on the calling thread.
        if (finalWordCount > 0) {
            if (may) {
                applyWord(context, wordExtList, sceneList, pW, pH, finalWordCount);
                mCallback.prepared();
            } else {
                ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                    @Override
                    public void onBackground() {
                        applyWord(context, wordExtList, sceneList, pW, pH, finalWordCount);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        mCallback.prepared();
                    }
                });
            }
        } else {
            mCallback.prepared();
        }
    }

    /**
     * 应用贴纸
     */
    private void applyWord(final Context context, final List<WordInfoExt> wordExtList,
                           final List<Scene> sceneList, final int pW, final int pH, final int finalWordCount) {
        Map<Integer, Integer> map = new HashMap<>();
        if (wordExtList != null && !wordExtList.isEmpty()) {
            List<WordInfoExt> tempWordList = new ArrayList<>();
            for (WordInfoExt wordExt : wordExtList) {
                if (!wordExt.isTemplate()) //非模板文字不测量
                    continue;
                // The copy is taken before setTimeline, so it keeps the original start; for
                // example, a word spanning 2 to 5 is measured as 0 to 5 and later set back to 2 to
                // 5 from this copy.
                WordInfoExt wordInfoExt = wordExt.copy();
                wordExt.setTimeline(0, wordExt.getEnd());
                // Both keys and values are hash codes, and the key is taken after the timeline
                // change; updateWordExt later matches words by these numbers, not by reference.
                map.put(wordExt.hashCode(), wordInfoExt.hashCode());
                tempWordList.add(wordInfoExt);
            }
            VirtualVideo virtualVideo = new VirtualVideo();
            virtualVideo.enablePIPMode(true);
            // sceneList is dereferenced here without a check, so it must be non-null whenever at
            // least one template word exists.
            for (int i = 0, size = sceneList.size(); i < size; i++)
                virtualVideo.addScene(sceneList.get(i));
            // Every word's pip is added, template or not, although only template words had their
            // timeline reset.
            for (int i = 0, size = wordExtList.size(); i < size; i++)
                virtualVideo.addPip(wordExtList.get(i).getPip());
            virtualVideo.measureLabel(context, pW, pH, new MeasureLabelCallback() {
                int count;

                @Override
                public void onStatusUpdated() {
                    count++;
                    // Progress is reported only when the count reaches the template total, so the
                    // rate passed is 1.0; with 3 template words, the third update gives 3 * 1.0 /
                    // 3.
                    if (finalWordCount == count) {
                        LogUtil.i(TAG, "onStatusUpdated: measureLabel all------" + finalWordCount);
                        if (mCallback instanceof CallbackListener)
                            ((CallbackListener) mCallback).taskProgress(count * 1.0f / finalWordCount);
                    }
                }
            });
            // Every word gets refreshFontSize; non-template words have no map entry, so
            // updateWordExt leaves their timing unchanged.
            for (WordInfoExt wordExt : wordExtList) {
                wordExt.refreshFontSize();
                updateWordExt(tempWordList, map, wordExt);
            }
            virtualVideo.release();
        }
    }

    private void updateWordExt(List<WordInfoExt> tempWordList, Map<Integer, Integer> map,
                               WordInfoExt wordExt) {
        Set<Map.Entry<Integer, Integer>> sets = map.entrySet();
        int hash = wordExt.hashCode();
        int resultHash = 0;
        for (Map.Entry<Integer, Integer> entry : sets) {
            if (hash == entry.getKey()) {
                resultHash = entry.getValue();
                break;
            }
        }
        // A value of 0 doubles as the not-found marker from the map scan above.
        if (resultHash != 0) {
            for (int i = 0, size = tempWordList.size(); i < size; i++) {
                WordInfoExt copy = tempWordList.get(i);
                if (copy.hashCode() == resultHash) {
                    wordExt.setTimeline(copy.getStart(), copy.getEnd());
                    break;
                }
            }
        }
    }
}
