package org.prirelio.sjcam.zone.view.dragviewer;

/**
 * Where a picture sat on the screen before the viewer opened (for the enter/exit motion), and
 * its own size; all 0 when unknown.
 */
public class ViewData {
    private float targetWidth;
    private float targetHeight;
    private float imageWidth;
    private float imageHeight;

    public float getTargetWidth() {
        return targetWidth;
    }

    public ViewData setTargetWidth(float targetWidth) {
        this.targetWidth = targetWidth;
        return this;
    }

    public float getTargetHeight() {
        return targetHeight;
    }

    public ViewData setTargetHeight(float targetHeight) {
        this.targetHeight = targetHeight;
        return this;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    public ViewData setImageWidth(float imageWidth) {
        this.imageWidth = imageWidth;
        return this;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    public ViewData setImageHeight(float imageHeight) {
        this.imageHeight = imageHeight;
        return this;
    }
}
