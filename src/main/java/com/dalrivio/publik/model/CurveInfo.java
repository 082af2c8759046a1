package com.dalrivio.publik.model;

import com.alvaza.models.SpeedCurvePoint;
import com.pelvovik.model.SpeedCurveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A speed curve: id (0 = none), name, icon (drawable or cover url) and its points (time factor
 * 0..1, speed).
 */
public class CurveInfo {

    private final int mId;
    private final String mName;
    private final int mDrawableId;
    private String mCover;
    private ArrayList<SpeedCurveInfo> mCurveInfos;

    public CurveInfo(int id, String name, int drawableId, ArrayList<SpeedCurveInfo> curveInfos) {
        mId = id;
        mName = name;
        mDrawableId = drawableId;
        mCurveInfos = curveInfos;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getDrawableId() {
        return mDrawableId;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public ArrayList<SpeedCurveInfo> getCurveInfos() {
        return mCurveInfos;
    }

    public void setCurveInfos(ArrayList<SpeedCurveInfo> curveInfos) {
        mCurveInfos = curveInfos;
    }

    /**
     * Takes the points of another curve (a copy, so editing them leaves the preset alone).
     */
    public void setCurveInfo(CurveInfo other) {
        if (other == null || other.mCurveInfos == null) {
            mCurveInfos = null;
            return;
        }
        mCurveInfos = new ArrayList<>();
        for (SpeedCurveInfo info : other.mCurveInfos) {
            mCurveInfos.add(new SpeedCurveInfo(info.getTime(), info.getSpeed()));
        }
    }

    /**
     * The points as the engine takes them; null for no curve.
     */
    public List<SpeedCurvePoint> getSpeedPoint() {
        if (mCurveInfos == null || mCurveInfos.isEmpty()) {
            return null;
        }
        List<SpeedCurvePoint> points = new ArrayList<>();
        for (SpeedCurveInfo info : mCurveInfos) {
            points.add(new SpeedCurvePoint(info.getTime(), info.getSpeed()));
        }
        return points;
    }

    /**
     * Sets the points from the engine's (e.g. the ones a clip carries).
     */
    public void setSpeedPoint(List<SpeedCurvePoint> points) {
        if (points == null) {
            return;
        }
        mCurveInfos = new ArrayList<>();
        for (SpeedCurvePoint point : points) {
            mCurveInfos.add(new SpeedCurveInfo(point.timeFactor, point.speed));
        }
    }
}
