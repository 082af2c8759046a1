/*
 * Converts, one after another, each file in a list that MediaConvert.hasAudio reports as lacking
 * audio, exporting it to a ".mp4" beside the source and, on success, moving the result in under
 * the source's name. convert starts at index 0, and each item ends in onNotify. That happens at
 * once when the file has audio or free space is short, or from the export's onEnd. onNotify then
 * advances the shared index and starts the next item. Overall progress is split evenly: each item
 * owns an ITEM_RANGE slice, nProgress marks where the current slice begins, and onResult(1)
 * follows the last item.
 */
package com.sr.uisdk.utils.convert;

import android.util.Log;

import com.sr.uisdk.utils.PathUtils;
import com.sr.uisdk.utils.Utils;
import com.welnelin.api.ConvertCallback;
import com.welnelin.api.MediaConvert;
import com.alvaza.base.lib.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConvertHandler {

    private static final String TAG = "ConvertHandler";
    private List<String> mList;
    private int nIndex = 0;
    private Callback mCallback;


    public interface Callback {
        void onProgress(float progress);

        void onResult(int result);
    }

    /**
     * Returns true as soon as any path lacks audio; an empty list gives false.
     */
    public static boolean needConvert(ArrayList<String> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (!MediaConvert.hasAudio(list.get(i))) {
                return true;
            }
        }
        return false;
    }


    /**
     * Share of overall progress per item, e.g. 4 paths give 0.25. An empty list yields an infinite
     * value here rather than an exception.
     */
    private final float ITEM_RANGE;

    public ConvertHandler(List<String> mList) {
        this.mList = mList;
        this.ITEM_RANGE = 1.0f / mList.size();
    }

    /**
     * Needs at least one path, since get(0) throws on an empty list.
     */
    public void convert(Callback callback) {
        this.mCallback = callback;
        nIndex = 0;
        covertVideoImp(mList.get(nIndex));
    }

    private void covertVideoImp(final String tmp) {
        File file = new File(tmp);
        if (!MediaConvert.hasAudio(tmp)) {
            // Bytes to MiB, e.g. 5,242,880 bytes gives 5.0, which is then compared with the work
            // directory's free space.
            float fFileSize = file.length() / 1024f / 1024f;
            long nFree = Utils.getAvailableSize(PathUtils.getWorkDir());
            LogUtil.i(TAG, "covertVideoImp: " + fFileSize + "m ,free:" + nFree + " m ,updatetime:" + file.lastModified());
            if (fFileSize < nFree) {

                final String outputPath = tmp + ".mp4";
                new MediaConvert().export(tmp,
                        outputPath, new ConvertCallback() {
                            // Per-item throttle state; starting at 0 lets the first report
                            // through.
                            private long lastUpdateTime = 0;

                            @Override
                            public boolean onProgress(float v) {
                                // Export progress fills only the first half of the item's slice:
                                // with ITEM_RANGE 0.25 and nProgress 0.25, v = 0.5 reports 0.3125.
                                float progress = nProgress + ITEM_RANGE * 0.5f * v;
                                long now = System.currentTimeMillis();
                                long margin = now - lastUpdateTime;
                                // Forwards at most one update per second; reports in between are
                                // dropped, not queued.
                                if (margin > 1000) {
                                    mCallback.onProgress(progress);
                                    lastUpdateTime = now;
                                }
                                return false;
                            }

                            private void clearIO() {
                                try {
                                    // noinspection ResultOfMethodCallIgnored
                                    new File(outputPath).delete();
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onEnd(int i) {

                                LogUtil.e(TAG, "onEnd: " + i + " uptime:" + new File(tmp).lastModified());
                                // The source is replaced only when onEnd reports 1 and
                                // hasAudio(outputPath) is true. In every other case the output is deleted
                                // and the source is kept.
                                if (i == 1) {
                                    if (MediaConvert.hasAudio(outputPath)) {
                                        mCallback.onProgress(nProgress + ITEM_RANGE * 0.6f);
                                        try {
                                            new File(tmp).delete();

                                            mCallback.onProgress(nProgress + ITEM_RANGE * 0.7f);
                                            boolean result = new File(outputPath).renameTo(new File(tmp));
                                            // The rename's result is only logged; processing moves
                                            // on either way.
                                            Log.e(TAG, "onEnd: " + result);

                                        } catch (RuntimeException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        clearIO();
                                    }
                                } else {
                                    clearIO();
                                }
                                // Runs for every outcome, so a failed or rejected export still
                                // advances to the next item.
                                onNotify();
                            }
                        });
            } else onNotify();
        } else onNotify();
    }

    /**
     * Start of the current item's slice; only onNotify writes it, so it stays 0 through the first
     * item.
     */
    private float nProgress;

    private void onNotify() {
        // With 4 items, finishing index 1 sets nIndex to 2 and reports 0.5 before index 2 starts.
        // Skipped items call back synchronously, so consecutive skips recurse through
        // covertVideoImp.
        nIndex++;
        mCallback.onProgress(nProgress = ITEM_RANGE * nIndex);
        if (nIndex < mList.size()) {
            covertVideoImp(mList.get(nIndex));
        } else {
            // Sent once after the last item, whatever each item's outcome was.
            mCallback.onResult(1);
        }
    }
}
