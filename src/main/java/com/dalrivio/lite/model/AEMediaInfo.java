package com.dalrivio.lite.model;

/**
 * A text layer of an AE template in the album's text list: the text typed, the font chosen and
 * the layer's own settings (its font).
 */
public class AEMediaInfo {

    /**
     * The template's text layer: its name and its own font file.
     */
    public static class AETextLayerInfo {
        private final String mName;
        private final String mTtfPath;

        public AETextLayerInfo(String name, String ttfPath) {
            mName = name;
            mTtfPath = ttfPath;
        }

        public String getName() {
            return mName;
        }

        public String getTtfPath() {
            return mTtfPath;
        }
    }

    /**
     * Kind of the layer's content.
     */
    public enum Type {
        TEXT, PICTURE
    }

    private final AETextLayerInfo mLayerInfo;
    private Type mType = Type.TEXT;
    private String mText;
    private String mTtf;

    public AEMediaInfo(AETextLayerInfo layerInfo) {
        mLayerInfo = layerInfo;
    }

    public AETextLayerInfo getAETextLayerInfo() {
        return mLayerInfo;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    /**
     * Font file chosen for the text; empty: the layer's own.
     */
    public String getTtf() {
        return mTtf;
    }

    public void setTtf(String ttf) {
        mTtf = ttf;
    }
}
