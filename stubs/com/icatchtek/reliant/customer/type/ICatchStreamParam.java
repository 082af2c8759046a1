// Stand-in for the iCatch camera SDK (vendor, not served by any registry): only the members this app calls.
package com.icatchtek.reliant.customer.type;

/** The format of a preview stream asked from the camera. */
public abstract class ICatchStreamParam {
    private final String codec;
    private final int width;
    private final int height;
    private final int frameRate;
    private final int bitRate;

    protected ICatchStreamParam(String codec, int width, int height, int frameRate, int bitRate) {
        this.codec = codec;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
    }

    public String getCodec() { return codec; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getFrameRate() { return frameRate; }

    public int getBitRate() { return bitRate; }

    /** The stream in the camera's own notation, e.g. "H264?W=1280&H=720&BR=5000000&FPS=30&". */
    public String toStreamInfo() {
        return codec + "?W=" + width + "&H=" + height + "&BR=" + bitRate + "&FPS=" + frameRate + "&";
    }
}
