/*
 * Links drag, rotate and tap gestures on the media view to the first media object of the currently
 * selected scene. `init` installs the view listener. A rectangle change is converted with `px2F`,
 * snapped by `dragBorder` and written through `setData`. A four-corner change is scaled to 0-1 by
 * the handler's width and height. Both paths store the negated angle, as an int, in the media and
 * in an `ExtSceneParam` tag that is created when missing, then either rebuild keyframes (when the
 * media has animation groups) or refresh the media. `apply` pushes an outside rectangle into both
 * the model and the view, and `Callback` supplies the scene list, selected index, times and draft
 * saving.
 */
package com.pelvovik.handler.edit;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.pelvovik.R;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.Utils;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

public class EditDragSceneHandler extends BaseDragHandler {

    private static final String TAG = "EditDragMediaHandler";

    private EditDragMediaView mDragMediaView;

    private Callback callback;

    private EditKeyframeHandler mKeyframeHandler;

    private ThumbNailLineGroup mNailLine;

    /**
     * `mDragBorderView` is not declared here but is assigned here; this class posts and cancels
     * `mDelayRunnable` on it.
     */
    public EditDragSceneHandler(Context context, Callback callback, VideoHandlerListener listener, EditKeyframeHandler keyframeHandler, ThumbNailLineGroup nailLine, DragBorderLineView dragBorderView, EditDragMediaView dragMediaView) {
        super(context, listener);
        this.callback = callback;
        this.mKeyframeHandler = keyframeHandler;
        this.mNailLine = nailLine;
        this.mDragBorderView = dragBorderView;
        this.mDragMediaView = dragMediaView;
    }

    /**
     * Must run before any gesture, since the drag view has no listener until then.
     */
    public void init() {
        mDragMediaView.setListener(new EditDragMediaView.OnDragListener() {
            @Override
            public boolean onRectChange(RectF rect, float angle) {
                // The rectangle is converted once, so `dragBorder` and `setData` see the same
                // converted values, and `dragBorder`'s result is what the view receives.
                RectF rectF = px2F(rect);
                boolean b = dragBorder(rectF, mDragMediaView);
                EditDragSceneHandler.this.setData(angle, rectF);
                rectChanged();
                return b;
            }

            @Override
            public boolean onPointFChange(ArrayList<PointF> mPointFs, float angle) {
                int index = callback.getIndex();
                List<Scene> mList = callback.getSceneList();
                // A bad index, or fewer than four points, rejects the change by returning false
                // without touching any scene.
                if (index < 0 || index >= mList.size() || mPointFs == null || mPointFs.size() < 4) {
                    return false;
                }
                PointF pointF1 = mPointFs.get(0);
                PointF pointF2 = mPointFs.get(1);
                PointF pointF3 = mPointFs.get(2);
                PointF pointF4 = mPointFs.get(3);
                Scene scene = mList.get(index);
                // Only the first media of the scene is edited, so the scene must hold at least one
                // media.
                MediaObject media = scene.getAllMedia().get(0);
                float w = getWidth();
                float h = getHeight();
                // Dividing by the handler size makes the points relative: on a 1080x1920 preview
                // the point (540, 960) becomes (0.5, 0.5).
                media.setShowPointFs(new PointF(pointF1.x / w, pointF1.y / h),//转换到0-1
                        new PointF(pointF2.x / w, pointF2.y / h),
                        new PointF(pointF4.x / w, pointF4.y / h),
                        new PointF(pointF3.x / w, pointF3.y / h)//SDK左上、左下、右下、右上
                );
                // The cast truncates toward zero, so a view angle of 30.7 is stored as -30;
                // `setData` uses the same flip, so both paths agree.
                int intAngle = (int) -angle;
                media.setShowAngle(intAngle);
                ExtSceneParam sceneParam;
                Object tag = scene.getTag();
                // Blur is recomputed only when the scene already had a tag; a newly attached
                // `ExtSceneParam` gets just the angle.
                if (tag instanceof ExtSceneParam) {
                    sceneParam = (ExtSceneParam) tag;
                    Utils.backgroundBlur(media, scene.getBackground(), sceneParam.getBgBlur(), (int) getWidth(), (int) getHeight());
                } else {
                    sceneParam = new ExtSceneParam();
                    scene.setTag(sceneParam);
                }
                sceneParam.setAngle(intAngle);

                List<AnimationGroup> list = media.getAnimGroupList();
                // For animated media, the edit becomes a keyframe at the current playback position
                // and the thumbnail line's keyframe marks are redrawn; otherwise `media.refresh()`
                // shows the static change.
                if (list != null && !list.isEmpty()) {
                    int[] time = callback.getIndexTime(index);
                    mKeyframeHandler.addKeyframeMedia(media, time, true);
                    mKeyframeHandler.setMediaProgress(callback.getCurrentPosition(), media, time, mDragMediaView);
                    mNailLine.freshKeyframe(index);
                } else
                    media.refresh();
                return true;
            }

            @Override
            public void onTouchUp() {
                // Posts the delayed runnable again after 10 ms, then saves the draft with type 1
                // and adds a keyframe marked as a user action.
                mDragBorderView.postDelayed(mDelayRunnable, 10);
                callback.onSaveDraft(1);
                callback.addMediaKeyframe(true);
            }

            @Override
            public void onDown() {
                // Cancels any pending runnable so it cannot fire mid-drag, records an undo step
                // before anything changes, clears the guide-line flags and pauses playback.
                mDragBorderView.removeCallbacks(mDelayRunnable);

                mVideoHandlerListener.getParamHandler().onSaveMediaStep(mContext.getString(R.string.prompt_adjust_show));
                mDrawHor = mDrawVer = false;
                mVideoHandlerListener.onVideoPause();
            }

            @Override
            public void onDelete() {

            }

            @Override
            public float getWidth() {
                // The view's size queries go to the handler, so the view's normalisation and the
                // handler's conversions use the same dimensions.
                return EditDragSceneHandler.this.getWidth();
            }

            @Override
            public float getHeight() {
                return EditDragSceneHandler.this.getHeight();
            }

            @Override
            public void onClick(float lastDownX, float lastDownY) {
                // The tap position goes to `clickJudgePIP` with `done` set, and the returned flag
                // is ignored.
                callback.clickJudgePIP(lastDownX, lastDownY, true);
            }
        });

    }

    @Override
    public RectF getShowRectF() {
        // The view's rect is copied before conversion, so `px2F` gets its own object.
        return px2F(new RectF(mDragMediaView.getShowRect()));
    }

    @Override
    public float getAngle() {
        return mDragMediaView.getAngle();
    }

    /**
     * The rect here is already in converted coordinates, so `f2Px` turns it back into pixels for
     * the view. Removing and then reposting the runnable restarts the 500 ms wait on every call.
     */
    @Override
    public void apply(RectF rect, float angle) {
        mDragBorderView.removeCallbacks(mDelayRunnable);

        setData(angle, rect);
        mDragMediaView.setData(f2Px(rect), angle);

        mDragBorderView.postDelayed(mDelayRunnable, 500);
    }

    /**
     * Returns silently on an invalid index, and otherwise writes the geometry to the media and to
     * the scene tag.
     */
    private void setData(float angle, RectF rect) {
        int index = callback.getIndex();
        List<Scene> mList = callback.getSceneList();
        if (index < 0 || index >= mList.size()) {
            return;
        }
        Scene scene = mList.get(index);
        MediaObject media = scene.getAllMedia().get(0);
        List<AnimationGroup> list = media.getAnimGroupList();
        if (list != null && !list.isEmpty()) {
            fixAnimPointF(angle, rect);
        } else {
            media.setShowAngle((int) -angle);
            media.setShowRectF(rect);
        }
        ExtSceneParam param;
        Object tag = scene.getTag();
        if (tag instanceof ExtSceneParam) {
            param = (ExtSceneParam) tag;
            Utils.backgroundBlur(media, scene.getBackground(), param.getBgBlur(), (int) getWidth(), (int) getHeight());
        } else {
            param = new ExtSceneParam();
            scene.setTag(param);
        }
        param.setAngle((int) -angle);
        // The tag keeps both the angle and the rect, so the scene's extra parameters mirror the
        // media's display geometry.
        param.setMediaShowRectF(rect);

        //动画刷新
        if (list != null && !list.isEmpty()) {
            int[] time = callback.getIndexTime(index);
            mKeyframeHandler.addKeyframeMedia(media, time, true);
            mKeyframeHandler.setMediaProgress(callback.getCurrentPosition(), media, time, mDragMediaView);
            mNailLine.freshKeyframe(index);
        } else
            media.refresh();
    }

    /**
     * Sets only the angle and rect on the current scene's first media, with no tag update, blur,
     * keyframe or refresh.
     */
    public void fixAnimPointF(float angle, RectF rectF) {
        int index = callback.getIndex();
        List<Scene> mList = callback.getSceneList();
        if (index < 0 || index >= mList.size()) {
            return;
        }
        Scene scene = mList.get(index);
        MediaObject media = scene.getAllMedia().get(0);
        media.setShowAngle((int) -angle);
        media.setShowRectF(rectF);
    }

    /**
     * Implemented by the host screen; everything this handler knows about scenes, selection and
     * playback time comes through it.
     */
    public interface Callback {

        int getFrameIndex();

        float getLastLinePx();

        int getCurrentPosition();

        List<Scene> getSceneList();

        int getIndex();

        boolean clickJudgePIP(float lastDownX, float lastDownY, boolean done);

        int[] getIndexTime(int index);

        void addMediaKeyframe(boolean bUser);

        void onSaveDraft(int typeSaveAudioTheme);
    }
}
