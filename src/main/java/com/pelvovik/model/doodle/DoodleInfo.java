/*
 * Wraps a Doodle drawing with its DoodleInfoConfig, an undo history and shape settings, and
 * exposes it as an IPip timeline item. Strokes go through startPoint, painting and endPoint in
 * that order, and each finished stroke becomes a DoodleStep in stepList. revoke and reduction
 * first call the Doodle's own undo and redo, then move the last step between stepList and
 * stepReductionList so the step lists track the Doodle's item counts. Timeline bounds live in the
 * Doodle as floats. Parcel data starts with a marker and format number, and readFromParcel also
 * accepts data without them.
 */
package com.pelvovik.model.doodle;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.model.IPip;
import com.pelvovik.utils.Utils;
import com.alvaza.doodle.Doodle;
import com.alvaza.doodle.DoodleConfig;
import com.alvaza.doodle.DoodleItem;
import com.alvaza.doodle.DoodleParam;
import com.alvaza.models.Pip;

import java.util.ArrayList;

public class DoodleInfo implements Parcelable, IPip {
    /**
     * Written first by writeToParcel; readFromParcel uses it to decide whether shape, size and
     * theme fields follow.
     */
    private static final String VER_TAG = "221202DoodleInfo";
    private static final int VER = 1;

    private int id;
    private int level = -1;
    private String icon;
    private DoodleInfoConfig config;
    /**
     * Holds strokes, timeline, angle and preview rect; most methods delegate to it.
     */
    private Doodle doodle = new Doodle();
    /**
     * stepList follows the Doodle's current items and stepReductionList the undone ones; being
     * final, both are filled in place by readFromParcel, copy and setStepList.
     */
    private final ArrayList<DoodleStep> stepList = new ArrayList<>(),
            stepReductionList = new ArrayList<>();
    private RectF mShapeRectF = new RectF();//形状
    private float mSize = 0;//涂鸦大小
    private boolean mIsShape = false;//是否是形状
    /**
     * 0 means no theme, as isTheme checks.
     */
    private int mThemeId;

    public DoodleInfo() {
        // Every instance made here, copies included, takes a fresh id from Utils.getId.
        id = Utils.getId();
    }

    public void setConfig(DoodleInfoConfig config) {
        this.config = config;
    }

    public float getTimeLineStart() {
        return doodle.getTimelineStart();
    }

    public float getTimeLineEnd() {
        return doodle.getTimelineEnd();
    }

    /**
     * Example: a timeline from 2.0 to 5.5 gives 3.5.
     */
    public float getDuration() {
        return getTimeLineEnd() - getTimeLineStart();
    }

    public void setTimeLine(float startTime, float endTime) {
        doodle.setTimeline(startTime, endTime);
    }

    public void startPoint(float x, float y, float pressure, long time) {
        doodle.startPaint(x, y, pressure, time);
    }

    public void painting(float x, float y, float pressure, long time) {
        doodle.painting(x, y, pressure, time);
    }

    public void endPoint() {
        // A step is recorded only when the Doodle returns a finished item, paired with the config
        // set at that moment.
        DoodleItem endPaint = doodle.endPaint();
        if (endPaint != null)
            stepList.add(new DoodleStep(endPaint, config));
    }

    public void revoke() {
        // The Doodle undoes first, and the size check moves a step only if its item list shrank.
        // Example: with 3 steps and 3 items, an undo leaves 2 items, so the last step moves to
        // stepReductionList; with nothing to undo the sizes stay equal and nothing moves.
        doodle.revoke();
        if (stepList.size() > 0 && stepList.size() > doodle.getDoodleItemList().size()) {
            DoodleStep step = stepList.remove(stepList.size() - 1);
            stepReductionList.add(step);
        }
    }

    public void reduction() {
        // Mirror of revoke: a step returns to stepList only when stepReductionList is longer than
        // the Doodle's redo list after the redo.
        doodle.reduction();
        if (stepReductionList.size() > 0 && stepReductionList.size() > doodle.getDoodleReductionItemList().size()) {
            DoodleStep step = stepReductionList.remove(stepReductionList.size() - 1);
            stepList.add(step);
        }
    }

    /**
     * 是否可以撤销操作
     *
     * @return true 可以撤销操作
     */
    public boolean isRevoke() {
        return doodle.isRevoke();
    }

    /**
     * 是否可以恢复操作
     *
     * @return true 可以恢复操作
     */
    public boolean isReduction() {
        return doodle.isReduction();
    }

    public DoodleInfoConfig getConfig() {
        return config;
    }

    public Doodle getDoodle() {
        return doodle;
    }

    @Override
    public Pip getPip() {
        return doodle;
    }


    @Override
    public int getId() {
        return id;
    }

    /**
     * 获取开始时间
     */
    @Override
    public int getStart() {
        // Passes the float timeline start through Utils.s2ms to give an int.
        return Utils.s2ms(getTimeLineStart());
    }

    /**
     * 获取结束时间
     */
    @Override
    public int getEnd() {
        return Utils.s2ms(getTimeLineEnd());
    }

    public void setId() {
        this.id = Utils.getId();
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 刷新视图
     *
     * @param useCaches 是否使用缓存拟补数据点
     * @param force     是否强制刷新
     */
    public void refresh(boolean useCaches, boolean force) {
        doodle.refresh(useCaches, force);
    }

    /**
     * 设置涂鸦倾斜角度
     */
    public void setShowAngle(float angle) {
        doodle.setAngle(angle);
    }

    /**
     * 设置预览宽高
     */
    public void setShowRectF(RectF showRectF) {
        doodle.setShowRectF(showRectF);
    }

    public float getAngle() {
        return doodle.getAngle();
    }

    public ArrayList<DoodleStep> getStepList() {
        return stepList;
    }

    public void setStepList(ArrayList<DoodleStep> stepList) {
        // Clears first, so null or an empty list leaves no steps; stepReductionList is not
        // touched.
        this.stepList.clear();
        if (stepList != null && stepList.size() > 0)
            this.stepList.addAll(stepList);
    }

    public void offset(float offset) {
        // Both ends move by offset but only the start is clamped at 0. Example: 1 to 3 with offset
        // -2 gives 0 to 1, so the span shrinks from 2 to 1.
        float startTime = getTimeLineStart() + offset;
        float endTime = getTimeLineEnd() + offset;
        startTime = Math.max(0, startTime);
        setTimeLine(startTime, endTime);
    }


    /**
     * 是否使用主题
     */
    public boolean isTheme() {
        return mThemeId != 0;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int themeId) {
        mThemeId = themeId;
    }

    public void onReset() {
        doodle.setAngle(0);
        // Angle goes back to 0 and the preview rect to the unit rect 0,0,1,1.
        doodle.setShowRectF(new RectF(0, 0, 1, 1));
    }

    /**
     * 重置或修改涂鸦的参数
     */
    public void initDoodle(int color, float size, float opacity, Float hardness, int shapeMode) {
        // mSize is stored even without a config; brush values reach the Doodle only when config
        // and its DoodleConfig both exist. The DoodleParam held by that DoodleConfig is changed in
        // place, then the config is set on the Doodle and refreshed with false.
        mSize = size;
        if (config != null) {
            DoodleConfig doodleConfig = config.getConfig();
            if (doodleConfig != null) {
                DoodleParam doodleParam = doodleConfig.getDoodleParam();
                doodleParam.setColor(color);
                doodleParam.setSize(size);
                doodleParam.setOpacity(opacity);
                doodleParam.setHardness(hardness);
                doodleParam.setShapeMode(shapeMode);
                doodle.setConfig(doodleConfig);
                doodle.refreshConfig(false);
            }
        }
    }

    public void revokeAll() {
        // Empties the drawing and both step lists, leaving nothing to undo or redo.
        doodle.clear();
        stepList.clear();
        stepReductionList.clear();
    }

    public RectF getShowRectF() {
        // Returns a new RectF so callers cannot change the Doodle's preview rect through it.
        return new RectF(doodle.getShowRectF());
    }

    @Override
    public String toString() {
        return "DoodleInfo{ " +
                "hash=" + hashCode() +
                ",id=" + id +
                ", level=" + level +
                ", icon='" + icon + '\'' +
                ", config=" + config +
                ", doodle=" + doodle +
                ", mThemeId=" + mThemeId +
                '}';
    }

    @Override
    public DoodleInfo copy() {
        // The copy receives a fresh id from the constructor. Config, doodle, steps and mShapeRectF
        // are copied.
        DoodleInfo doodleInfo = new DoodleInfo();
        // A new RectF keeps the two shape rects independent.
        doodleInfo.mShapeRectF = new RectF(mShapeRectF);
        doodleInfo.mSize = mSize;
        doodleInfo.mIsShape = mIsShape;
        doodleInfo.level = level;
        doodleInfo.icon = icon;
        doodleInfo.doodle = doodle.copy();
        doodleInfo.mThemeId = mThemeId;
        if (config != null) {
            doodleInfo.config = config.copy();
        }
        // Steps in both lists are copied one by one in order, so the copy keeps the same undo and
        // redo history.
        if (stepList.size() > 0) {
            for (DoodleStep step : stepList) {
                doodleInfo.stepList.add(step.copy());
            }
        }
        if (stepReductionList.size() > 0) {
            for (DoodleStep step : stepReductionList) {
                doodleInfo.stepReductionList.add(step.copy());
            }
        }
        return doodleInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match readFromParcel: marker, format, shape rect, size, shape flag as 0 or 1,
        // theme id, then the fields also present in data without the marker.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeParcelable(mShapeRectF, flags);
        dest.writeFloat(mSize);
        dest.writeInt(mIsShape ? 1 : 0);
        dest.writeInt(mThemeId);
        dest.writeInt(id);
        dest.writeInt(level);
        dest.writeString(icon);
        dest.writeParcelable(config, flags);
        dest.writeParcelable(doodle, flags);
        dest.writeTypedList(stepList);
        dest.writeTypedList(stepReductionList);
    }

    protected DoodleInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    public void readFromParcel(Parcel in) {
        // When the first string is not VER_TAG, reading rewinds and starts at the id, and shape,
        // size and theme keep their defaults.
        int dataPositionOf = in.dataPosition();
        String readString = in.readString();
        if (VER_TAG.equals(readString)) {
            int version = in.readInt();
            if (version >= 1) {
                mShapeRectF = in.readParcelable(RectF.class.getClassLoader());
                mSize = in.readFloat();
                mIsShape = in.readInt() != 0;
            }
            // The theme id follows the marker whatever the format number is.
            mThemeId = in.readInt();
        } else {
            in.setDataPosition(dataPositionOf);
        }

        id = in.readInt();
        level = in.readInt();
        icon = in.readString();
        config = in.readParcelable(DoodleInfoConfig.class.getClassLoader());
        doodle = in.readParcelable(Doodle.class.getClassLoader());

        // Read lists are appended to the existing ones; a null read leaves them unchanged.
        ArrayList<DoodleStep> stepListData = in.createTypedArrayList(DoodleStep.CREATOR);
        if (stepListData != null)
            stepList.addAll(stepListData);
        stepListData = in.createTypedArrayList(DoodleStep.CREATOR);
        if (stepListData != null)
            stepReductionList.addAll(stepListData);
    }

    public static final Creator<DoodleInfo> CREATOR = new Creator<DoodleInfo>() {
        @Override
        public DoodleInfo createFromParcel(Parcel source) {
            return new DoodleInfo(source);
        }

        @Override
        public DoodleInfo[] newArray(int size) {
            return new DoodleInfo[size];
        }
    };

    /**
     * 是否是形状
     */
    public boolean isShape() {
        return mIsShape;
    }

    public void setIsShape(boolean isShape) {
        mIsShape = isShape;
    }

    /**
     * 设置形状参数
     */
    public void setShapePoint(float pointX0, float pointY0, float pointX1, float pointY1) {
        // Writes into the existing rect, so a reference from getShapeRectF sees the change.
        mShapeRectF.left = pointX0;
        mShapeRectF.top = pointY0;
        mShapeRectF.right = pointX1;
        mShapeRectF.bottom = pointY1;
    }

    public RectF getShapeRectF() {
        // Returns the live rect, unlike getShowRectF, which returns a copy.
        return mShapeRectF;
    }

    public float getSize() {
        return mSize;
    }
}
