package com.alvaza.models;

import com.alvaza.internal.editor.modal.VisualM;

/**
 * The stroke drawn around a matted (keyed) subject: a registered stroke effect (its core id) with
 * the stroke's colour, width (0..1), opacity (0..1) and shift of the outline (-1..1 on each axis).
 */
public class MattingStrokeObject {
    private final int id;
    private int color;
    private float line = 0.5f;
    private float alpha = 1.0f;
    private float offSetX, offSetY;
    private String localPath;

    /**
     * @param id the core id of the registered stroke effect
     */
    public MattingStrokeObject(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLine() {
        return line;
    }

    public void setLine(float line) {
        this.line = clamp(line, 0f, 1f);
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = clamp(alpha, 0f, 1f);
    }

    public float getOffSetX() {
        return offSetX;
    }

    public void setOffSetX(float offSetX) {
        this.offSetX = clamp(offSetX, -1f, 1f);
    }

    public float getOffSetY() {
        return offSetY;
    }

    public void setOffSetY(float offSetY) {
        this.offSetY = clamp(offSetY, -1f, 1f);
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /** The stroke as the engine takes it: the registered effect with the stroke's values. */
    public VisualM.VisualBuildResult build() {
        VisualM.FrameParams params = new VisualM.FrameParams();
        params.setColor("color", color);
        params.setFloat("line", line);
        params.setFloat("alpha", alpha);
        params.setFloat("offsetX", offSetX);
        params.setFloat("offsetY", offSetY);
        return new VisualM.VisualBuildResult(id, 2, params);
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}
