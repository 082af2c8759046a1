package com.pelvovik.handler;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.pelvovik.model.WordInfoExt;

import java.util.ArrayList;
import java.util.List;

/**
 * Texts of a restored draft or template are measured (size of the laid-out text) before the
 * editor shows them: those not measured yet are measured off the main thread, and the callback
 * runs on the main thread when all are done.
 */
public class WordMeasureImmediatelyHandler {

    public interface Callback {
        /**
         * Every text is measured.
         */
        void onComplete();
    }

    private final Callback mCallback;

    public WordMeasureImmediatelyHandler(Callback callback) {
        mCallback = callback;
    }

    /**
     * @return true when some texts are being measured (the callback follows), false when all were
     * measured already (no callback)
     */
    public boolean measureImmediately(ArrayList<WordInfoExt> list) {
        final List<WordInfoExt> pending = new ArrayList<>();
        if (list != null) {
            for (WordInfoExt word : list) {
                if (word != null && !word.bMeasureImmediately) {
                    pending.add(word);
                }
            }
        }
        if (pending.isEmpty()) {
            return false;
        }
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                for (WordInfoExt word : pending) {
                    word.measureImmediatelySync();
                }
            }

            @Override
            public void onEnd() {
                if (mCallback != null) {
                    mCallback.onComplete();
                }
            }
        });
        return true;
    }
}
