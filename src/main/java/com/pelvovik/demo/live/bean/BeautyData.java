/*
 * Holds the beauty, face-shaping, filter and chroma-key settings for a live view and turns them
 * into an ordered list of VisualFilterConfig in getList. Setters only store values; getList copies
 * them into the reused config objects and adds each effect only while it is active. The order is
 * face adjustment, five-senses config, skin beauty, filter lookup and toning, then one chroma key.
 */
package com.pelvovik.demo.live.bean;

import android.graphics.Color;
import android.graphics.PointF;

import com.dalrivio.publik.fragment.beauty.bean.BeautyFaceInfo;
import com.pelvovik.model.FilterInfo;
import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;
import java.util.List;

public class BeautyData {
    /**
     * Default skin strengths, so skin beauty is active until setBeauty changes it.
     */
    public static final float mBeauty = 0.5f;
    public static final float mWhitening = 0.5F;
    public static final float mRuddy = 0.5F;
    public static final float mDetail = 0.5f;

    /**
     * Big-eye and face-lift strengths; any value above 0 makes isFace true.
     */
    private float eye, face;

    private FilterInfo filter;

    private float beauty = mBeauty;
    private float whitening = mWhitening;
    private float ruddy = mRuddy;
    private float detail = mDetail;

    private boolean mIsGreenScreen = false;

    /**
     * Landmark points and aspect value kept from setFacePoints and passed to the five-senses
     * config.
     */
    private PointF[] fivePointF;
    private float asp;
    /**
     * The same two instances are updated and added on every getList call, so lists returned
     * earlier share and see the new values.
     */
    private final VisualFilterConfig.FaceAdjustment faceAdjustment = new VisualFilterConfig.FaceAdjustment();
    private final VisualFilterConfig.SkinBeauty skinBeauty = new VisualFilterConfig.SkinBeauty(0);

    public static final int CHROMA_GREEN = 0;
    public static final int CHROMA_COLOR = 1;
    //绿幕
    private final VisualFilterConfig.ChromaKey mChromaGreen = new VisualFilterConfig.ChromaKey(Color.GREEN);
    //换背景色
    private final VisualFilterConfig.ChromaKey mChromaColor = new VisualFilterConfig.ChromaKey(Color.GREEN);

    /**
     * CHROMA_GREEN selects mChromaGreen; any other value selects mChromaColor.
     */
    private int cutMode = CHROMA_GREEN;

    private BeautyFaceInfo beautyFaceInfo;

    /**
     * Both keys start with identical settings, so the two modes differ only after a caller changes
     * one through its getter.
     */
    public BeautyData() {
        mChromaGreen.setMode(4);
        mChromaGreen.setThreshold(1.0f);
        mChromaGreen.setShadow(1.0f);
        mChromaGreen.setThreshold3(0.5f);

        mChromaColor.setMode(4);
        mChromaColor.setThreshold(1.0f);
        mChromaColor.setShadow(1.0f);
        mChromaColor.setThreshold3(0.5f);
    }

    /**
     * Builds a new list each call. With defaults and nothing else set, it holds only skinBeauty.
     */
    public List<VisualFilterConfig> getList() {
        List<VisualFilterConfig> list = new ArrayList<>();
        if (isFace()) {
            faceAdjustment.setBigEyes(eye);
            faceAdjustment.setFaceLift(face);
            list.add(faceAdjustment);
        }
        // Added whenever both values are set, whether or not isFace is true.
        if (beautyFaceInfo != null && fivePointF != null) {
            list.add(beautyFaceInfo.getFiveSensesConfig(asp, fivePointF));
        }
        if (getBeauty()) {
            skinBeauty.setBeauty(beauty);
            skinBeauty.setWhitening(whitening);
            skinBeauty.setRuddy(ruddy);
            skinBeauty.setBeautyDetail(detail);
            list.add(skinBeauty);
        }
        // A filter can contribute a lookup config, a toning list, both or neither; null parts are
        // skipped.
        if (filter != null) {
            VisualFilterConfig visualFilterConfig = filter.getLookupConfig();
            if (visualFilterConfig != null) {
                list.add(visualFilterConfig);
            }
            ArrayList<VisualFilterConfig> fillist = filter.getToning();
            if (fillist != null) {
                list.addAll(fillist);
            }
        }
        // Only one of the two chroma keys is added, chosen by cutMode.
        if (mIsGreenScreen) {
            if (cutMode == CHROMA_GREEN) {
                list.add(mChromaGreen);
            } else {
                list.add(mChromaColor);
            }
        }
        return list;
    }

    public int getCutMode() {
        return cutMode;
    }

    /**
     * Only stores the mode; it takes effect at the next getList call.
     */
    public void changeCutoutMode(int cutMode) {
        this.cutMode = cutMode;
    }

    public VisualFilterConfig.ChromaKey getChromaGreen() {
        return mChromaGreen;
    }

    public VisualFilterConfig.ChromaKey getChromaColor() {
        return mChromaColor;
    }

    /**
     * Returns whether face adjustment is active, which depends on setFace and not on the points
     * given here.
     */
    public boolean setFacePoints(PointF[] facePoints, PointF[] fivePointF, float asp) {
        faceAdjustment.setFacePoints(facePoints);
        this.fivePointF = fivePointF;
        this.asp = asp;
        return isFace();
    }

    public void setFilter(FilterInfo filter) {
        this.filter = filter;
    }

    public FilterInfo getFilter() {
        return filter;
    }

    /**
     * beautyFaceInfo can make face adjustment active through isAdjust even when eye and face are
     * 0.
     */
    public void setFace(float eye, float face, BeautyFaceInfo beautyFaceInfo) {
        this.eye = eye;
        this.face = face;
        this.beautyFaceInfo = beautyFaceInfo;
    }

    /**
     * A null argument zeroes all four strengths, which turns getBeauty false and leaves skin
     * beauty out of getList.
     */
    public void setBeauty(VisualFilterConfig.SkinBeauty beauty) {
        if (beauty != null) {
            this.beauty = beauty.getBeauty();
            this.whitening = beauty.getWhitening();
            this.ruddy = beauty.getRuddy();
            this.detail = beauty.getBeautyDetail();
        } else {
            this.beauty = whitening = ruddy = detail = 0;
        }
    }

    public void setGreenScreen(boolean greenScreen) {
        this.mIsGreenScreen = greenScreen;
    }

    public boolean isGreenScreen() {
        return mIsGreenScreen;
    }

    /**
     * True when either strength is positive or beautyFaceInfo reports an adjustment.
     */
    public boolean isFace() {
        return eye > 0f || face > 0f || (beautyFaceInfo != null && beautyFaceInfo.isAdjust());
    }

    public boolean getBeauty() {
        return beauty > 0 || whitening > 0 || ruddy > 0 || detail > 0;
    }

    public float getWhitening() {
        return whitening;
    }

    public float getBeautyValue() {
        return beauty;
    }

    public float getRuddy() {
        return ruddy;
    }

    public float getDetail() {
        return detail;
    }
}
