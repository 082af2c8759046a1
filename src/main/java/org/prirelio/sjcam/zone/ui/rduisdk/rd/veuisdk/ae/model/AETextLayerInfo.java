/*
 * Describes one text layer of an AE title as an unchanging value that can be passed between
 * components as a Parcelable. All six fields are set once, either by the public constructor or
 * when read back from a parcel, and only getters expose them.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ae.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A text layer of an AE title: the layer's name, its size in pixels, the template's text and its
 * font and color. The text typed for it is drawn at this size into a picture that fills the layer.
 */
public class AETextLayerInfo implements Parcelable {

    private final String name;
    private final String textContent;
    private final String ttfPath;
    private final int width;
    private final int height;
    private final int textColor;

    public AETextLayerInfo(String name, String textContent, String ttfPath, int width, int height, int textColor) {
        this.name = name;
        this.textContent = textContent;
        this.ttfPath = ttfPath;
        this.width = width;
        this.height = height;
        this.textColor = textColor;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: three strings, then width, height
     * and color. Changing one order without the other mixes up the values.
     */
    protected AETextLayerInfo(Parcel in) {
        name = in.readString();
        textContent = in.readString();
        ttfPath = in.readString();
        width = in.readInt();
        height = in.readInt();
        textColor = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild the object from a parcel.
     */
    public static final Creator<AETextLayerInfo> CREATOR = new Creator<AETextLayerInfo>() {
        @Override
        public AETextLayerInfo createFromParcel(Parcel in) {
            return new AETextLayerInfo(in);
        }

        @Override
        public AETextLayerInfo[] newArray(int size) {
            return new AETextLayerInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(textContent);
        dest.writeString(ttfPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(textColor);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getTtfPath() {
        return ttfPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTextColor() {
        return textColor;
    }
}
