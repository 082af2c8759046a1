/*
 * Runs object tracking over a time range of a VirtualVideo. startTrack takes a snapshot at the
 * chosen time to start the tracker through TrackingProcessing. It then steps from nLineFrom to
 * nLineTo, queueing one snapshot per step on a single-thread executor. ProcessImage tasks run in
 * queue order, feed the previous tracked rect into processBitmap and append results to the shared
 * mList. Progress shows in a LoadingDialog whose cancel listener stops the run, and the final
 * accepted frame hands mList to Callback.onEnd.
 */
package com.pelvovik.fragment.track;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.pelvovik.R;
import com.pelvovik.fragment.track.bean.ITrackFrameParam;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class TrackProcessHelper {
    private static final String TAG = "TrackProcessHelper";

    private final Context mContext;
    private final int nLineFrom, nLineTo;
    private final Callback mCallback;
    private final TrackingProcessing mTrackingProcessing;
    private LoadingDialog mLoadingDialog;

    /**
     * Set by the dialog's cancel listener and read by the step loop, the frame tasks and
     * updateProgress; startTrack clears it for the next run.
     */
    private boolean bCancelTracking = false;

    private final AtomicInteger threadIndex = new AtomicInteger();
    private final ThreadFactory threadFactory = r -> new Thread(r, "Track thread pool-" + threadIndex.getAndIncrement());

    /**
     * A single worker makes frame tasks finish in the order they were queued, which the nLast
     * check in ProcessImage relies on; after a cancel's shutdownNow, startTrack builds a new one.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor(threadFactory);

    public TrackProcessHelper(Context context, int nLineFrom, int nLineTo, Callback callback, TrackingProcessing trackingProcessing) {
        this.mContext = context;
        this.nLineFrom = nLineFrom;
        this.nLineTo = nLineTo;
        this.mCallback = callback;
        this.mTrackingProcessing = trackingProcessing;
    }

    public void startTrack(VirtualVideo virtualVideo, final float time, final int nWidth, final int nHeight, final RectF baseRect, float fStepTime) {
        bCancelTracking = false;
        if (executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor(threadFactory);
        }
        showLoading(0);
        // Per-run state reset: nLast at -1 lets a frame at position 0 pass the position > nLast
        // check, and a null last rect means a failed frame before any success yields no result.
        mList.clear();
        nLast = -1;
        nLastTrackRectF = null;

        ThreadPoolUtils.executeEx(() -> {
            float time2 = 0;
            Bitmap bitmap = null;
            //计算偏移
            Rect rect = null;
            // 创建一个Bitmpat对象
            bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
            // 获取在该时间的快照
            boolean bSnapshot = virtualVideo.getSnapshot(mContext, time, bitmap, true);
            // processBitmapStatic always returns a new Rect, so rect stays null only when this
            // snapshot fails; the run then ends with the dialog dismissed and no onEnd call.
            if (bSnapshot) {
                rect = processFrameStatic(bitmap);
            }
            if (rect == null) {
                bitmap.recycle();
                virtualVideo.reset();
                getActivity().runOnUiThread(() -> {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                        mLoadingDialog = null;
                    }
                });
                return;
            }
            // Offset between the start rect's centre, as a fraction of the bitmap size, and
            // baseRect's centre; e.g. centre x 540 in a 1080-wide bitmap gives 0.5, and with
            // baseRect centre x 0.4 dx is 0.1.
            float dx = rect.centerX() * 1.0f / bitmap.getWidth() - baseRect.centerX();
            float dy = rect.centerY() * 1.0f / bitmap.getHeight() - baseRect.centerY();
            bitmap.recycle();
            updateProgress(0);
            long startTime = System.currentTimeMillis();

            final float fStart = Utils.ms2s(nLineFrom);
            final float fEnd = Utils.ms2s(nLineTo);

            LogUtil.d(TAG, "startTrack: " + time +" "+ baseRect + " rect: " + rect + "  offset: " + dx + "*" + dy + " " + fStart + "<>" + fEnd);

            float lLineTime1 = fEnd - fStart;
            //最小间隔为0.1秒
            float fStep = Math.max(0.1f, fStepTime);

            // Records whether the frame at time has already been queued or coincides with a step,
            // so that extra snapshot is added at most once.
            boolean bSameTop = false;
            time2 = fStart;


            while (time2 <= fEnd && !bCancelTracking) {
                long currentTimeMillis = System.currentTimeMillis();

                //计算进度item
                float progressItem = lLineTime1 > 0 ? ((time2 - fStart) * 100) / lLineTime1 : 100;
                // When time falls between two steps, its frame is queued just before the first
                // step past it, so positions stay ascending; e.g. fStart 1.0, step 0.5 and time
                // 1.25 queue 1.0, 1.25, 1.5. A step equal to time takes the else branch and adds
                // no duplicate.
                if (time2 != time) {
                    if (!bSameTop && time2 > time) {
                        //增加同时间一帧
                        bSameTop = true;
                        LogUtil.i(TAG, "startTrack: same frame " + time);

                        //时间与输入的time相同的帧
                        bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
                        bSnapshot = virtualVideo.getSnapshot(mContext, time, bitmap, true);
                        if (bSnapshot) {
                            try {
                                // Once queued, the bitmap belongs to ProcessImage, which recycles
                                // it; a rejected submit, such as after shutdownNow, throws a
                                // RuntimeException and the bitmap is recycled here instead.
                                executorService.execute(new ProcessImage(bitmap, time, baseRect, dx, dy, time >= fEnd,
                                        lLineTime1 > 0 ? ((time - fStart) * 100) / lLineTime1 : 100));
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                                bitmap.recycle();
                            }
                        } else {
                            bitmap.recycle();
                        }
                    }
                } else {
                    bSameTop = true;
                }

                bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
                bSnapshot = virtualVideo.getSnapshot(mContext, time2, bitmap, true);
                if (bSnapshot) {
                    try {
                        executorService.execute(new ProcessImage(bitmap, time2, baseRect, dx, dy, time2 >= fEnd, progressItem));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        bitmap.recycle();
                    }
                } else {
                    bitmap.recycle();
                }

                // The step is clamped so the last one lands exactly on fEnd, after which the
                // difference is 0 and the loop breaks; e.g. 0 to 1 with step 0.4 gives 0, 0.4,
                // 0.8, 1.0.
                if (fEnd - time2 > 0) {
                    time2 += Math.min(fStep, fEnd - time2);
                } else {
                    break;
                }


            }
            virtualVideo.reset();
        });

    }


    class ProcessImage implements Runnable {
        private final Bitmap bitmap;
        private final float position;
        private final RectF showRectF;
        private final float dx;
        private final float dy;
        private final boolean isLast;
        private final float progressItem;

        public ProcessImage(Bitmap bitmap, float position, RectF showRectF, float dx, float dy, boolean isLast, float progressItem) {
            this.bitmap = bitmap;
            this.position = position;
            this.showRectF = showRectF;
            this.dx = dx;
            this.dy = dy;
            this.isLast = isLast;
            this.progressItem = progressItem;
        }

        @Override
        public void run() {
            ITrackFrameParam frameParam = mTrackingProcessing.processBitmap(nLineFrom, bitmap, position, showRectF, dx, dy, nLastTrackRectF);
            // Only frames later than the last accepted one update state and results; an equal or
            // earlier position is logged and dropped. A null frameParam still advances nLast and
            // progress.
            if (position > nLast) {
                nLast = position;
                if (frameParam != null) {
                    nLastTrackRectF = frameParam.trackRectF;
                    mList.add(frameParam);
                }

                bitmap.recycle();
                updateProgress(progressItem);
                // Unless tracking was cancelled, the end frame dismisses the dialog and passes
                // mList itself, the same list the next startTrack clears.
                if (isLast && !bCancelTracking) {
                    getActivity().runOnUiThread(() -> {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                    });

                    mCallback.onEnd(mList);
                }
            } else {
                bitmap.recycle();
                Log.e(TAG, "run: error......." + position + " " + frameParam);
            }

        }
    }

    private final List<ITrackFrameParam> mList = new ArrayList<>();

    private float nLast = 0;
    private RectF nLastTrackRectF;

    /**
     * 对静态图片进行处理
     *
     * @param bitmap 图片
     * @return 跟踪框
     */
    private Rect processFrameStatic(Bitmap bitmap) {
        return mTrackingProcessing.processBitmapStatic(bitmap);
    }


    private Activity getActivity() {
        return (Activity) mContext;
    }


    /**
     * Rounds to two decimals half-up, e.g. 33.3333 becomes 33.33; skipped once cancelled so that a
     * late task does not reopen the dialog.
     */
    private void updateProgress(final float progress) {
        getActivity().runOnUiThread(() -> {
            if (!bCancelTracking) {
                showLoading(new BigDecimal(progress).setScale(2, RoundingMode.HALF_UP).floatValue());
            }
        });
    }

    public void showLoading(float progress) {
        // The dialog is built lazily and reused. Its listener flags bCancelTracking, interrupts
        // the executor with shutdownNow and drops the dialog, so the next call builds a fresh one.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(mContext)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .setListener(() -> {
                        bCancelTracking = true;

                        executorService.shutdownNow();

                        mLoadingDialog.dismiss();
                        mLoadingDialog = null;
                    })
                    .create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(mContext.getString(R.string.vemultitrack_tracking_processing, progress));
    }

    public interface Callback {
        /**
         * @param frameParams 回调参数
         */
        void onEnd(List<ITrackFrameParam> frameParams);
    }
}
