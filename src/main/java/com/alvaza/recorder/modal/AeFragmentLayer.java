/*
 * Draws a list of fragment tracks as a custom-drawn layer on each frame, dividing the frame time
 * by 1000 and mapping it onto each fragment's own timeline. getOrCreateFragment builds and
 * registers a control for a fragment info, matched by identity, while removeFragment and
 * releaseAll release them. On its first draw a fragment may record a start offset so its local
 * time starts at 0; reset clears that flag. Freezing keeps the last time so the same moment is
 * drawn again, and the public methods lock the layer to guard the list.
 */
package com.alvaza.recorder.modal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import drawing.FragmentDrawable;
import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.AEFragmentTrack;
import com.alvaza.models.internal.FragmentInfoImpl;
import com.alvaza.models.internal.TimelineItem;
import com.alvaza.recorder.RecorderEngine;
import com.alvaza.recorder.RecorderPreviewUtil;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;

import effect.AeFragmentBuilder;
import effect.CustomDrawHelper;

import java.util.ArrayList;
import java.util.List;

public class AeFragmentLayer extends RecorderMedia implements FragmentDrawable {
    private final String tag = "RecorderCore(CDF)";
    private Rect clipRect = new Rect();
    private Paint paint;
    private List<AeFragmentControl> fragments;
    private long currentTime;
    private boolean frozen;

    AeFragmentLayer(ImageObject imageObject, RecorderPreviewUtil util) {
        super(imageObject, util);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        fragments = new ArrayList<>();
        internalFrame.setCustomDraw(true);
        internalFrame.setDrawEveryFrame(true);
    }

    public synchronized RecorderAEFragmentCtrl getOrCreateFragment(Context context, AEFragmentInfo info, RecorderAEFragmentCtrl.Parameters parameters) {
        // Lookup is by reference, so a distinct but equal info object gets a second control.
        RecorderAEFragmentCtrl ctrl = findFragment(info);
        // A null info returns null, and an existing control is returned without applying the new
        // parameters.
        if (info == null || ctrl != null)
            return ctrl;
        if (parameters == null)
            parameters = new RecorderAEFragmentCtrl.Parameters();
        AeFragmentBuilder builder = new AeFragmentBuilder();
        // The cast requires info to be a FragmentInfoImpl; any other implementation throws
        // ClassCastException.
        AeFragmentControl aeFragmentControl = new AeFragmentControl((FragmentInfoImpl) info);
        aeFragmentControl.applyParameters(parameters); //将控制属性传递进去
        aeFragmentControl.started = false;
        // Parameters are applied before the builder prepares the timeline, then seekTo(0) sets
        // startOffset to 0 so the first draw starts the fragment afresh.
        builder.prepareTimeline(context, aeFragmentControl, false, null);
        aeFragmentControl.seekTo(0.0f);
        fragments.add(aeFragmentControl);
        return aeFragmentControl;
    }

    // 根据AEFragmentInfo 移除一个 fragment 控制器。
    public synchronized boolean removeFragment(AEFragmentInfo info) {
        int size = fragments.size();
        boolean find = false;
        for (int i = 0; i < size; i++) {
            AeFragmentControl track = fragments.get(i);
            if (track.fragmentInfo == info) {
                // Removing and then breaking at once keeps the loop from reading past the shrunken
                // list; only the first match is removed.
                fragments.remove(track);
                track.release();
                find = true;
                break;
            }
        }
        return find;
    }

    public synchronized boolean releaseAll() {
        for (AeFragmentControl aeFragmentControl : fragments) {
            aeFragmentControl.release();
        }
        fragments.clear();
        previewUtil.refresh();
        return true;
    }

    public synchronized boolean hasFragments() {
        return fragments.size() > 0;
    }

    public synchronized void reset() {
        currentTime = 0;
        frozen = false;
        /*重置所有的图层*/
        for (AeFragmentControl fragmentControl : fragments) {
            // Only the flag is cleared, not startOffset; the next draw sets a new offset only
            // while the engine is not running.
            fragmentControl.started = false;
        }
    }

    private synchronized RecorderAEFragmentCtrl findFragment(AEFragmentInfo info) {
        if (info == null) {
            return null;
        }
        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            AeFragmentControl fragment = fragments.get(i);
            if (fragment.fragmentInfo == info) {
                return fragment;
            }
        }
        return null;
    }

    public synchronized void draw(Canvas canvas, long n) {
        // While frozen the stored time is reused, so each draw repeats the same moment.
        if (!frozen) {
            currentTime = n;
        }
        // Divides by 1000 into the seconds that seekTo uses, e.g. 2500 becomes 2.5.
        float seekTime = currentTime / 1000.0F;
        drawFragments(canvas, seekTime);
    }

    private void drawFragments(Canvas canvas, double seekTime) {
        // Read once per draw and reused by drawFragment as the saveLayer bounds.
        canvas.getClipBounds(clipRect);
        for (AeFragmentControl fragment : fragments) {
            if (!fragment.isVisibility())
                continue;
            if (!fragment.started) {
                fragment.started = true;
                if (!RecorderEngine.getInstance().isRunning()) {
                    // When the engine is stopped, the first draw pins the offset to now so local
                    // time starts at 0; while running, the offset from seekTo or setFrozen is
                    // kept.
                    fragment.startOffset = seekTime;
                }
            }
            double seekOffset = seekTime - fragment.startOffset;
            // Example: seekTime 5.0 with startOffset 3.0 gives 2.0; with start 1 and end 4 it
            // draws at local time 1.0.
            if (seekOffset >= fragment.getStartTime() && (seekOffset < fragment.getEndTime() || fragment.isOpenEnded())) {
                seekOffset -= fragment.getStartTime();
                drawFragment(canvas, fragment, seekOffset);
            }
        }
    }

    private void drawFragment(Canvas canvas, TimelineItem item, double seekTime) {
        // Each fragment draws in its own saved layer, and restoreToCount undoes its transform so
        // the next fragment starts from the unchanged canvas.
        int i = canvas.saveLayer(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom,
                paint);
        CustomDrawHelper.applyCenterFit(canvas, item);
        item.draw(canvas, (float) seekTime);
        canvas.restoreToCount(i);
    }

    @Override
    public synchronized void setFrozen(boolean frozen, boolean fromCacheMode) {
        this.frozen = frozen;
        if (fromCacheMode) {
            // From cache mode, time comes from the engine and every offset is set to 0, so
            // fragments follow the engine's clock directly.
            currentTime = RecorderEngine.getInstance().getCurrentTime();
            /*重置所有的图层*/
            for (AeFragmentControl fragmentControl : fragments) {
                fragmentControl.startOffset = 0;
            }
        }
    }
}
