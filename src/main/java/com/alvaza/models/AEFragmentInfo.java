package com.alvaza.models;

import java.util.List;

/**
 * An AE (After Effects / Lottie) template fragment: its size, frame rate, duration, layers and
 * the part of it that is used (trim, seconds).
 */
public interface AEFragmentInfo {

    int getWidth();

    int getHeight();

    float getFPS();

    String getVersion();

    /** Length of the template in seconds. */
    float getDuration();

    float getTrimStart();

    float getTrimEnd();

    void setTrimStart(float start);

    void setTrimEnd(float end);

    /** Whether the fragment spans all scenes rather than one. */
    boolean isUseAllScene();

    AEFragmentInfo setUseAllScene(boolean useAllScene);

    int getRenderType();

    void setRenderType(int renderType);

    String getImagesFolder();

    void setImagesFolder(String folder);

    List<LayerInfo> getLayers();

    LayerInfo findLayer(String name);

    AEFragmentInfo copy();

    /** Kind of a template layer. */
    enum LayerType {
        UNKNOWN,
        /** A layer the user replaces with their own media. */
        EDIT,
        /** A fixed layer of the template. */
        NONE_EDIT,
        IMAGE,
        PRE_COMP
    }

    /** One span of a layer, in seconds and as fractions of the fragment. */
    interface TimeLine {
        float getStartTime();

        float getEndTime();

        float getStartFraction();

        float getEndFraction();
    }

    /** Told when a layer's media changes. */
    interface LayerCallBack {
    }

    /**
     * Time span of a fragment whose length follows the media (seconds; an end of 0 or infinity
     * means open-ended).
     */
    interface FlexibleTimeParam {
        float getStartTime();

        float getEndTime();
    }

    /** A layer of the template. */
    interface LayerInfo {
        String getName();

        String getRefId();

        String getPath();

        void setPath(String path);

        LayerType getLayerType();

        LayerInfo setLayerType(LayerType type);

        MediaObject getMediaObject();

        void setMediaObject(MediaObject mediaObject);

        float getStartTime();

        float getEndTime();

        float getAspectRatio();

        List<TimeLine> getTimeLine();

        /** A copy of the layer (its media copied too). */
        LayerInfo copy();

        LayerCallBack getCallBack();

        void setCallBack(LayerCallBack callBack);
    }
}
