/*
 * Holds the filter settings for recording: skin beauty, two face adjustments, a lookup filter and
 * a list of tone filters. getAllConfigs flattens the non-null settings into a new list in a fixed
 * order, and copy2 builds a new FilterParam from copies of each setting.
 */
package com.alvaza.recorder.modal;

import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储滤镜参数
 */

public class FilterParam {
    VisualFilterConfig.SkinBeauty skinBeauty;
    VisualFilterConfig.FaceAdjustment faceAdjustment;
    VisualFilterConfig.FaceAdjustmentExtra faceAdjustmentExtra;
    VisualFilterConfig lookUpFilterConfig;
    /**
     * Stays null after the no-argument constructor; getAllConfigs accepts that, but copy2 requires
     * it non-null.
     */
    List<VisualFilterConfig> toneList;
    List<VisualFilterConfig> visualFilterConfigs = new ArrayList<>();

    public FilterParam() {
    }

    public void clearFaceAdjustments() {
        // Clears both face settings together, so getAllConfigs skips them and copy2 copies them as
        // null.
        faceAdjustment = null;
        faceAdjustmentExtra = null;
    }

    public FilterParam copy2() {
        List<VisualFilterConfig> visualFilterConfigList = new ArrayList<>();
        // Each tone entry is replaced by its copy() in a new list.
        for (int i = 0, size = toneList.size(); i < size; i++) {
            visualFilterConfigList.add(toneList.get(i).copy());
        }
        // Skin beauty is copied only when isValid() is true, so an invalid one becomes null in the
        // copy; the other fields are copied when non-null, and the copy starts with an empty
        // visualFilterConfigs.
        FilterParam filterParam = new FilterParam(skinBeauty != null && skinBeauty.isValid() ? skinBeauty.copy() : null,
                faceAdjustment != null ? faceAdjustment.copy() : null,
                faceAdjustmentExtra != null ? faceAdjustmentExtra.copy() : null,
                lookUpFilterConfig != null ? lookUpFilterConfig.copy() : null,
                visualFilterConfigList);
        return filterParam;
    }

    public VisualFilterConfig.FaceAdjustment getFaceAdjustment() {
        return faceAdjustment;
    }

    public VisualFilterConfig.FaceAdjustmentExtra getFaceAdjustmentExtra() {
        return faceAdjustmentExtra;
    }

    public List<VisualFilterConfig> getAllConfigs() {
        // Order is skin beauty, face adjustment, face extra, lookup, then tones; e.g. only a
        // lookup and two tones gives three entries with the lookup first.
        List<VisualFilterConfig> visualFilterConfigList = new ArrayList<>();
        if (skinBeauty != null)
            visualFilterConfigList.add(skinBeauty);
        if (faceAdjustment != null)
            visualFilterConfigList.add(faceAdjustment);
        if (faceAdjustmentExtra != null)
            visualFilterConfigList.add(faceAdjustmentExtra);
        if (lookUpFilterConfig != null)
            visualFilterConfigList.add(lookUpFilterConfig);
        if (toneList != null)
            visualFilterConfigList.addAll(toneList);
        return visualFilterConfigList;
    }

    @Override
    public String toString() {
        return "FilterParam{" +
                "mSkinBeauty=" + skinBeauty +
                ", mFaceAdjustment=" + faceAdjustment +
                ", mFaceAdjustmentExtra=" + faceAdjustmentExtra +
                ", mLookUpFilterConfig=" + lookUpFilterConfig +
                ", mToneList=" + toneList +
                ", mVisualFilterConfigs=" + visualFilterConfigs +
                '}';
    }

    public FilterParam(VisualFilterConfig.SkinBeauty skinBeauty, VisualFilterConfig.FaceAdjustment faceAdjustment,
                       VisualFilterConfig.FaceAdjustmentExtra faceAdjustmentExtra, VisualFilterConfig lookUpFilterConfig,
                       List<VisualFilterConfig> toneList) {
        this.skinBeauty = skinBeauty;
        this.faceAdjustment = faceAdjustment;
        this.faceAdjustmentExtra = faceAdjustmentExtra;
        this.lookUpFilterConfig = lookUpFilterConfig;
        // The list is stored by reference, so later changes to the caller's list show here.
        this.toneList = toneList;
    }
}
