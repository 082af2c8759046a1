package com.alvaza.infer.bean;

/**
 * A face sticker: its resource folder and whether it is a 3D model or a 2D picture sequence,
 * with where and how big it is drawn.
 */
public class Sticker {
    private final String path;
    private final boolean threeD;
    private float scale = 1f;
    private int position;

    public Sticker(String path, boolean threeD) {
        this.path = path;
        this.threeD = threeD;
    }

    /** The sticker's resources; also its name with the face engine. */
    public String getPath() {
        return path;
    }

    public boolean is3D() {
        return threeD;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Where a 2D sticker sits (Sticker2D.TYPE_*). */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
