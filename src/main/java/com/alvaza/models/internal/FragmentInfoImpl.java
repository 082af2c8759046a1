/*
 * Holds one composition fragment: its pixel size, trim range, render type and the layers sorted by
 * their earliest span, split into editable and non-editable lists. classifyLayers fills the main
 * layer list, giving a type to each layer still UNKNOWN and sorting. splitLayers then rebuilds the
 * two sub-lists from that list. findLayer searches only the sub-lists, so it finds nothing until
 * splitLayers has run. List getters return fresh lists, so adding to or removing from a returned
 * list leaves this object unchanged.
 */
package com.alvaza.models.internal;

import com.alvaza.models.AEFragmentInfo;
import composition.FragmentComposition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentInfoImpl implements MVFragmentInfo {
    public int renderFlag;
    /**
     * The keywords are lowercased once, so matching against lowercased layer names ignores case.
     */
    private static final String REPLACEABLE_KEYWORD = "Replaceable".toLowerCase();
    private static final String FROM_PIC_KEYWORD = "fromPic".toLowerCase();
    private List<LayerInfo> layers = new ArrayList<>();
    private List<LayerInfoImpl> editableLayers = new ArrayList<>();
    private List<LayerInfoImpl> noneEditLayers = new ArrayList<>();
    private float trimStart = 0;
    private float trimEnd = 0;
    private int renderType = 0;
    private FragmentComposition composition;
    private int width;
    private int height;
    private String imagesFolder;
    private boolean useAllScene;

    /**
     * Width and height are read from the composition bounds once, here, and are not refreshed
     * afterwards.
     */
    public FragmentInfoImpl(FragmentComposition composition) {
        this.composition = composition;
        this.width = composition.getBounds().width();
        this.height = composition.getBounds().height();
    }

    /**
     * Copies only the composition and its size; copy() sets the remaining fields.
     */
    private FragmentInfoImpl(FragmentInfoImpl fragmentInfoImpl) {
        this.composition = fragmentInfoImpl.composition;
        this.width = composition.getBounds().width();
        this.height = composition.getBounds().height();
    }

    /**
     * Only layers still UNKNOWN get a type. With renderFlag of 2 or more, a name starting with
     * "replaceable" or containing "frompic" (case-insensitive) makes the layer editable. Below 2,
     * names containing "background" or "背景" are non-editable and the rest editable. The layer list
     * is cleared even when the input is null or empty.
     */
    public void classifyLayers(List<LayerInfoImpl> layerInfoImpls, int renderFlag) {
        layers.clear();
        if (layerInfoImpls == null || layerInfoImpls.size() <= 0) return;
        // Layers that already have a type keep it, whatever their name.
        for (LayerInfo info : layerInfoImpls) {
            if (info.getLayerType() == LayerType.UNKNOWN) {
                String lowerCaseName = info.getName().toLowerCase();
                if (renderFlag >= 2) {
                    boolean startsWith = lowerCaseName.startsWith(REPLACEABLE_KEYWORD);
                    boolean contains = lowerCaseName.contains(FROM_PIC_KEYWORD);
                    if (startsWith || contains) {
                        info.setLayerType(LayerType.EDIT);
                    } else {
                        info.setLayerType(LayerType.NONE_EDIT);
                    }
                } else if (lowerCaseName.contains("background".toLowerCase()) || lowerCaseName.contains("背景".toLowerCase())) {
                    info.setLayerType(LayerType.NONE_EDIT);
                } else {
                    info.setLayerType(LayerType.EDIT);
                }
            }
        }
        // Sorts by LayerInfoImpl.compareTo, so layers with no spans go last. The caller's list is
        // reordered as well.
        Collections.sort(layerInfoImpls);
        layers.addAll(layerInfoImpls);
    }

    /**
     * For example, 1920 by 1080 gives about 1.778. Float division means a zero height yields
     * infinity or NaN rather than throwing.
     */
    public float computeAspectRatio() {
        return width / (float) height;
    }

    public List<LayerInfoImpl> getEditableLayers() {
        return new ArrayList<>(this.editableLayers);
    }

    /**
     * Each layer list is copied element by element. A layer that appears in both layers and a
     * sub-list here becomes two separate copies in the result.
     */
    public AEFragmentInfo copy() {
        FragmentInfoImpl fragmentInfo = new FragmentInfoImpl(this);
        fragmentInfo.trimStart = this.trimStart;
        fragmentInfo.trimEnd = this.trimEnd;
        fragmentInfo.useAllScene = this.useAllScene;
        fragmentInfo.imagesFolder = this.imagesFolder;
        fragmentInfo.renderType = this.renderType;

        int size;
        int i;
        if (layers != null && (size = this.layers.size()) > 0) {
            for (i = 0; i < size; i++) {
                fragmentInfo.layers.add(this.layers.get(i).copy());
            }
        }
        if (editableLayers != null && (size = this.editableLayers.size()) > 0) {
            for (i = 0; i < size; i++) {
                fragmentInfo.editableLayers.add(this.editableLayers.get(i).copy());
            }
        }
        if (noneEditLayers != null && (size = this.noneEditLayers.size()) > 0) {
            for (i = 0; i < size; i++) {
                fragmentInfo.noneEditLayers.add(this.noneEditLayers.get(i).copy());
            }
        }
        return fragmentInfo;
    }

    public String getImagesFolder() {
        return imagesFolder;
    }

    public FragmentComposition getComposition() {
        return this.composition;
    }

    public List<LayerInfoImpl> getNoneEditLayers() {
        return new ArrayList<>(this.noneEditLayers);
    }

    public int getRenderType() {
        return this.renderType;
    }

    /**
     * Converts milliseconds to seconds; for example, 2500 ms gives 2.5.
     */
    public float getDuration() {
        return this.composition.getDurationMillis() / 1000.0f;
    }

    public float getFPS() {
        return this.composition.getFrameRate();
    }

    public String getVersion() {
        return "";
    }

    public int getHeight() {
        return this.height;
    }

    public List<LayerInfo> getLayers() {
        List<LayerInfo> layerInfoList = new ArrayList<>();
        layerInfoList.addAll(layers);
        return layerInfoList;
    }

    public float getTrimEnd() {
        return this.trimEnd;
    }

    public float getTrimStart() {
        return this.trimStart;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isUseAllScene() {
        return this.useAllScene;
    }

    public void setImagesFolder(String imagesFolder) {
        this.imagesFolder = imagesFolder;
    }

    public void setRenderType(int renderType) {
        // only render types 0 and 1 are accepted
        if (renderType == 0 || renderType == 1) {
            this.renderType = renderType;
        }
    }

    public void setTrimEnd(float trimEnd) {
        this.trimEnd = trimEnd;
    }

    public void setTrimStart(float trimStart) {
        this.trimStart = trimStart;
    }

    /**
     * Returns this so the setter can be chained.
     */
    public AEFragmentInfo setUseAllScene(boolean useAllScene) {
        this.useAllScene = useAllScene;
        return this;
    }

    public String toString() {
        return "AEFragmentInfoImpl{mLottieComposition=" + this.composition + ", mListLayerInfo=" + this.layers + ", width=" + this.width + ", height=" + this.height + ", nTrimStart=" + this.trimStart + ", nTrimEnd=" + this.trimEnd + ", editableLayers=" + this.editableLayers + ", noneEditLayers=" + this.noneEditLayers + ", mUseAllScene=" + this.useAllScene + '}';
    }

    /**
     * Layers still UNKNOWN go into neither list. Every layer must be a LayerInfoImpl, or the cast
     * throws ClassCastException.
     */
    public void splitLayers() {
        this.editableLayers.clear();
        this.noneEditLayers.clear();
        for (LayerInfo layerInfo : this.layers) {
            if (layerInfo.getLayerType() == LayerType.NONE_EDIT) {
                this.noneEditLayers.add((LayerInfoImpl) layerInfo);
            } else if (layerInfo.getLayerType() == LayerType.EDIT) {
                this.editableLayers.add((LayerInfoImpl) layerInfo);
            }
        }
    }

    /**
     * When the refId is in both lists, the non-editable match replaces the editable one. Returns
     * null when neither list holds it.
     */
    public LayerInfo findLayer(String refId) {
        AEFragmentInfo.LayerInfo layerInfo = null;

        for (AEFragmentInfo.LayerInfo editable : editableLayers) {
            if (editable.getRefId().equals(refId)) {
                layerInfo = editable;
                break;
            }
        }
        for (AEFragmentInfo.LayerInfo noneEdit : noneEditLayers) {
            if (noneEdit.getRefId().equals(refId)) {
                layerInfo = noneEdit;
                break;
            }
        }
        return layerInfo;
    }
}
