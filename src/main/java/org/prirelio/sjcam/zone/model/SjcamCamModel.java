package org.prirelio.sjcam.zone.model;

/**
 * A shooting mode in the camera's mode pager: the mode number (as the camera names it) and
 * whether it is the current one.
 */
public class SjcamCamModel {

    private int model;
    private boolean selected;

    public SjcamCamModel() {
    }

    public SjcamCamModel(int model, boolean selected) {
        this.model = model;
        this.selected = selected;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
