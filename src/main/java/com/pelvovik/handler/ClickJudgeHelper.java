/*
 * Decides which editable overlay, if any, a tap on the video preview lands on, and selects it.
 * Each public clickJudge method checks the edit mode from EditDataHandler, reads the playback
 * position from VideoHandlerListener, and walks overlay lists from last to first, keeping items
 * whose start-end range contains that position. The tap is rotated back by the item's angle about
 * its rectangle's centre and tested against the unrotated rectangle. On the first hit the method
 * pauses playback, passes the item id to ISelect (optionally switching the menu first) and returns
 * true. init must run before any check, since every check uses the objects it stores.
 */
package com.pelvovik.handler;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.pelvovik.R;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.ISelect;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.utils.MagnifierEffectInfoHelper;

import java.util.ArrayList;

/**
 * 点击判断帮助类
 *
 */
public class ClickJudgeHelper {
    private static final String TAG = "ClickJudgeHelper";
    /**
     * Set by init rather than by the constructor, so they stay null until init has been called.
     */
    private VideoHandlerListener mVideoHandlerListener;
    private EditDataHandler mEditDataHandler;
    private ISelect mISelect;
    private EditDragHandler mDragHandler;
    private Activity mActivity;

    /**
     * Only keeps the activity, which is used to look up menu buttons by id when bRun is true.
     */
    public ClickJudgeHelper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Stores the handlers every clickJudge method reads; replacing them later changes which
     * objects the next tap uses.
     */
    public void init(VideoHandlerListener listener,
                     ISelect iSelect,
                     EditDataHandler mEditDataHandler,
                     EditDragHandler mDragHandler) {
        this.mVideoHandlerListener = listener;
        this.mEditDataHandler = mEditDataHandler;
        this.mISelect = iSelect;
        this.mDragHandler = mDragHandler;
    }

    /**
     * 判断马赛克 特效
     *
     * @param x    view位置x
     * @param y    view位置y
     * @param bRun 是否同时切换到对应菜单
     * @return 是否选中
     */
    public boolean clickJudgeMASK(float x, float y, boolean bRun) {

        // Only edit mode 9 allows selecting from the mask list; in any other mode the method
        // returns false without touching playback.
        if (9 == mEditDataHandler.getEditMode()) {
            ArrayList<MOInfo> maskList = mEditDataHandler.getMaskList();
            // Compared with each item's start and end; both bounds are inclusive, so an item
            // ending exactly at this position still counts.
            int position = mVideoHandlerListener.getCurrentPosition();

            // Walks from the end so that, when items overlap, the one later in the list is picked.
            for (int i = maskList.size() - 1; i >= 0; i--) {
                MOInfo moInfo = maskList.get(i);
                if (moInfo.getStart() <= position && moInfo.getEnd() >= position) {
                    RectF rectF = moInfo.getShowRectF();
                    // Mask rectangles are in fractions of the container, so the tap is divided by
                    // container width and height: (540, 960) in a 1080x1920 container becomes
                    // (0.5, 0.5). No rotation is applied to masks.
                    if (rectF.contains(x / mVideoHandlerListener.getContainer().getWidth(), y / mVideoHandlerListener.getContainer().getHeight())) {
                        // The menu switch runs before pausing and selecting, so that menu is
                        // already open when setSelectData runs.
                        if (bRun)
                            mISelect.onClickMenu(mActivity.findViewById(R.id.rb_mosaic));
                        mVideoHandlerListener.onVideoPause();
                        mISelect.setSelectData(moInfo.getId());
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * 判断涂鸦
     *
     * @param x    view位置x
     * @param y    view位置y
     * @param bRun 是否同时切换到对应菜单
     * @return 是否选中
     */
    public boolean clickJudgeDoodle(float x, float y, boolean bRun) {
        // Only edit mode 12 is accepted here; clickJudgeText also scans the same doodle list under
        // modes 3 and 12.
        if (mEditDataHandler.getEditMode() != 12
        ) {
            return false;
        }
        int position = mVideoHandlerListener.getCurrentPosition();

        ArrayList<DoodleInfo> doodleInfos = mEditDataHandler.getDoodleList();
        for (int i = doodleInfos.size() - 1; i >= 0; i--) {
            DoodleInfo doodleInfo = doodleInfos.get(i);
            if (doodleInfo.getStart() <= position && doodleInfo.getEnd() >= position) {
                RectF rectF = doodleInfo.getShowRectF();
                Matrix matrix = new Matrix();
                // Rotating the tap by the negative angle lets an axis-aligned contains test stand
                // in for the rotated shape. Example: rect (0.3, 0.45, 0.7, 0.55), angle 90, tap
                // (0.5, 0.65) maps to (0.65, 0.5), which is inside, though the raw tap is not.
                matrix.setRotate(-doodleInfo.getAngle(), rectF.centerX(), rectF.centerY());
                float[] flotAarry = new float[2];
                // The tap is normalized to container fractions before mapping because the pivot
                // and the rectangle use those units.
                matrix.mapPoints(flotAarry, new float[]{x / mVideoHandlerListener.getContainer().getWidth(),
                        y / mVideoHandlerListener.getContainer().getHeight()});

                if (rectF.contains(flotAarry[0],
                        flotAarry[1])) {
                    if (bRun)
                        mISelect.onClickMenu(mActivity.findViewById(R.id.rb_doodle));
                    mVideoHandlerListener.onVideoPause();
                    mISelect.setSelectData(doodleInfo.getId());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断文字
     *
     * @param x    view位置x
     * @param y    view位置y
     * @param bRun 是否同时切换到对应菜单
     * @return 是否选中
     */
    public boolean clickJudgeText(float x, float y, boolean bRun) {
        // Accepts mode 3 or 12 and checks four lists in a fixed order: stickers, word templates,
        // subtitles, then doodles. The first hit in that order wins, even if an item in a later
        // list also contains the tap.
        if (mEditDataHandler.getEditMode() == 3
                || mEditDataHandler.getEditMode() == 12
        ) {
            int position = mVideoHandlerListener.getCurrentPosition();
            //贴图
            ArrayList<StickerInfo> stickerList = mEditDataHandler.getStickerInfo();

            for (int i = stickerList.size() - 1; i >= 0; i--) {
                StickerInfo stickerInfo = stickerList.get(i);
                if (stickerInfo.getStart() <= position && stickerInfo.getEnd() >= position) {

                    // Stickers use getRectOriginal in view pixels, so the raw x and y are rotated
                    // without dividing by the container size.
                    RectF rectF = stickerInfo.getRectOriginal();
                    Matrix matrix = new Matrix();
                    matrix.setRotate(-stickerInfo.getRotateAngle(), rectF.centerX(), rectF.centerY());
                    float[] array = new float[2];
                    matrix.mapPoints(array, new float[]{x, y});

                    // The mapped point is truncated to int before the test (99.7 becomes 99), so
                    // near the left and top edges the result can differ from an exact test by
                    // under one pixel.
                    if (rectF.contains((int) array[0], (int) array[1])) {
                        if (bRun)
                            mISelect.onClickMenu(mActivity.findViewById(R.id.rb_sticker));
                        mVideoHandlerListener.onVideoPause();
                        mISelect.setSelectData(stickerInfo.getId());
                        return true;
                    }
                }
            }
            //文字模板
            ArrayList<WordTemplateInfo> wordTemplateList = mEditDataHandler.getWordTemplateList();

            for (int i = wordTemplateList.size() - 1; i >= 0; i--) {
                WordTemplateInfo stickerInfo = wordTemplateList.get(i);
                if (stickerInfo.getStart() <= position && stickerInfo.getEnd() >= position) {

                    RectF rectF = stickerInfo.getShowRectF();
                    Matrix matrix = new Matrix();
                    matrix.setRotate(-stickerInfo.getAngle(), rectF.centerX(), rectF.centerY());
                    float[] array = new float[2];
                    // Word templates, like subtitles and doodles, use container fractions, so the
                    // tap is normalized before rotation.
                    matrix.mapPoints(array, new float[]{x / mVideoHandlerListener.getContainer().getWidth(),
                            y / mVideoHandlerListener.getContainer().getHeight()});
                    if (rectF.contains(array[0],
                            array[1])) {
                        // Word templates and subtitles open the same text menu; they differ only
                        // in which list the selected id comes from.
                        if (bRun)
                            mISelect.onClickMenu(mActivity.findViewById(R.id.rb_text));
                        mVideoHandlerListener.onVideoPause();
                        mISelect.setSelectData(stickerInfo.getId());
                        return true;
                    }
                }
            }

            //字幕
            ArrayList<WordInfoExt> wordList = mEditDataHandler.getWordNewList();

            for (int i = wordList.size() - 1; i >= 0; i--) {
                WordInfoExt stickerInfo = wordList.get(i);
                if (stickerInfo.getStart() <= position && stickerInfo.getEnd() >= position) {

                    RectF rectF = stickerInfo.getShowRectF();
                    Matrix matrix = new Matrix();
                    matrix.setRotate(-stickerInfo.getAngle(), rectF.centerX(), rectF.centerY());
                    float[] array = new float[2];
                    matrix.mapPoints(array, new float[]{x / mVideoHandlerListener.getContainer().getWidth(),
                            y / mVideoHandlerListener.getContainer().getHeight()});

                    if (rectF.contains(array[0],
                            array[1])) {
                        if (bRun)
                            mISelect.onClickMenu(mActivity.findViewById(R.id.rb_text));
                        mVideoHandlerListener.onVideoPause();
                        mISelect.setSelectData(stickerInfo.getId());
                        return true;
                    }
                }
            }
            //涂鸦
            ArrayList<DoodleInfo> doodleInfos = mEditDataHandler.getDoodleList();
            // Because doodles are also checked here, in mode 12 a doodle can be selected through
            // this method as well as through clickJudgeDoodle.
            for (int i = doodleInfos.size() - 1; i >= 0; i--) {
                DoodleInfo doodleInfo = doodleInfos.get(i);
                if (doodleInfo.getStart() <= position && doodleInfo.getEnd() >= position) {
                    RectF rectF = doodleInfo.getShowRectF();

                    Matrix matrix = new Matrix();
                    matrix.setRotate(-doodleInfo.getAngle(), rectF.centerX(), rectF.centerY());
                    float[] array = new float[2];
                    matrix.mapPoints(array, new float[]{x / mVideoHandlerListener.getContainer().getWidth(),
                            y / mVideoHandlerListener.getContainer().getHeight()});


                    if (rectF.contains(array[0],
                            array[1])) {
                        if (bRun)
                            mISelect.onClickMenu(mActivity.findViewById(R.id.rb_doodle));
                        mVideoHandlerListener.onVideoPause();
                        mISelect.setSelectData(doodleInfo.getId());
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * 水印
     *
     * @param x    view位置x
     * @param y    view位置y
     * @param bRun 未使用
     * @return 是否选中
     */
    private boolean clickJudgeWatermark(float x, float y, boolean bRun) {
        // No edit-mode or time check: the watermark can be hit whenever one exists.
        CollageInfo collageInfo = mEditDataHandler.getWatermark();
        if (collageInfo == null) {
            return false;
        }

        RectF rectF = collageInfo.getMediaObject().getShowRectF();
        Matrix matrix = new Matrix();
        matrix.setRotate(-collageInfo.getMediaObject().getAngle(), rectF.centerX(), rectF.centerY());
        float[] array = new float[2];
        matrix.mapPoints(array, new float[]{x / mVideoHandlerListener.getContainer().getWidth(),
                y / mVideoHandlerListener.getContainer().getHeight()});
        if (rectF.contains(array[0],
                array[1])) {
            mVideoHandlerListener.onVideoPause();
            // Selection goes through the drag handler's editWatermark instead of ISelect, and bRun
            // has no effect.
            mDragHandler.editWatermark();
            return true;
        }
        return false;
    }

    /**
     * 特效
     *
     * @param x    view位置x
     * @param y    view位置y
     * @param bRun 未使用
     * @return 是否选中
     */
    public boolean clickJudgeEffect(float x, float y, boolean bRun) {
        // Only edit mode 6 lets the shelter sticker list be selected.
        if (mEditDataHandler.getEditMode() != 6) {
            return false;

        }

        ArrayList<StickerInfo> shelterFromStickerList = mEditDataHandler.getShelterFromStickerList();
        int position = mVideoHandlerListener.getCurrentPosition();
        for (int i = shelterFromStickerList.size() - 1; i >= 0; i--) {
            StickerInfo stickerInfo = shelterFromStickerList.get(i);
            if (stickerInfo.getStart() <= position && stickerInfo.getEnd() >= position) {

                RectF rectF = stickerInfo.getRectOriginal();
                Matrix matrix = new Matrix();
                matrix.setRotate(-stickerInfo.getRotateAngle(), rectF.centerX(), rectF.centerY());
                float[] array = new float[2];
                // Like ordinary stickers, these rectangles are in view pixels, so the tap is not
                // normalized and is truncated to int before the test.
                matrix.mapPoints(array, new float[]{x, y});

                if (rectF.contains((int) array[0], (int) array[1])) {
                    mVideoHandlerListener.onVideoPause();
                    mISelect.setSelectData(stickerInfo.getId());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断放大镜特效
     *
     * @param x    view位置x
     * @param y    view位置y
     * @param bRun 未使用
     * @return 是否选中
     */
    public boolean clickJudgeMagnifierEffect(float x, float y, boolean bRun) {
        if (mEditDataHandler.getEditMode() != 20)
            return false;

        int position = mVideoHandlerListener.getCurrentPosition();
        ArrayList<MagnifierEffectInfo> magnifierEffectInfos = mEditDataHandler.getMagnifierEffectInfos();

        // Preview aspect ratio, e.g. 1080x1920 gives 0.5625; the 1.0f factor makes the division
        // floating point instead of integer division, which would give 0.
        float editorRatio = mVideoHandlerListener.getEditor().getPreviewWidth() * 1.0f
                / mVideoHandlerListener.getEditor().getPreviewHeight();
        for (int i = magnifierEffectInfos.size() - 1; i >= 0; i--) {
            MagnifierEffectInfo magnifierEffectInfo = magnifierEffectInfos.get(i);
            if (magnifierEffectInfo.getStart() <= position && magnifierEffectInfo.getEnd() >= position) {
                // The rectangle and angle for the hit test are computed by getDstShowRectF from
                // the preview ratio, not read from a stored rectangle.
                MagnifierEffectInfoHelper.MagnifierRect magnifierRect = magnifierEffectInfo.getDstShowRectF(editorRatio);
                RectF rectF = magnifierRect.getRectF();
                Matrix matrix = new Matrix();
                matrix.setRotate(-magnifierRect.getAngle(), rectF.centerX(), rectF.centerY());
                float[] array = new float[2];
                matrix.mapPoints(array, new float[]{x / mVideoHandlerListener.getContainer().getWidth(),
                        y / mVideoHandlerListener.getContainer().getHeight()});


                if (rectF.contains(array[0],
                        array[1])) {
                    mVideoHandlerListener.onVideoPause();
                    mISelect.setSelectData(magnifierEffectInfo.getId());
                    return true;
                }
            }
        }
        return false;
    }
}
