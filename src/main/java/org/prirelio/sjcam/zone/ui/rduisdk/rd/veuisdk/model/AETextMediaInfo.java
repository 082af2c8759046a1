package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.model;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;

import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ae.model.AETextLayerInfo;

/**
 * One layer of a template's AE title: the layer, its text layer description (null for a picture
 * layer), the text typed for it with its font, and the picture of that text once drawn.
 */
public class AETextMediaInfo {

    private AETextLayerInfo mAETextLayerInfo;
    private AEFragmentInfo.LayerInfo mLayerInfo;
    private String mText;
    private MediaObject mTextMediaObj;
    private String mTtf;
    private int mTtfIndex;

    public void setAETextLayerInfo(AETextLayerInfo aeTextLayerInfo, AEFragmentInfo.LayerInfo layerInfo) {
        mAETextLayerInfo = aeTextLayerInfo;
        mLayerInfo = layerInfo;
    }

    public AETextLayerInfo getAETextLayerInfo() {
        return mAETextLayerInfo;
    }

    public AEFragmentInfo.LayerInfo getLayerInfo() {
        return mLayerInfo;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public MediaObject getTextMediaObj() {
        return mTextMediaObj;
    }

    public void setTextMediaObj(MediaObject textMediaObj) {
        mTextMediaObj = textMediaObj;
    }

    /**
     * Font file chosen for the text ("" for the layer's own font).
     */
    public String getTtf() {
        return mTtf;
    }

    public int getTtfIndex() {
        return mTtfIndex;
    }

    public void setTtf(String ttf, int ttfIndex) {
        mTtf = ttf;
        mTtfIndex = ttfIndex;
    }
}
