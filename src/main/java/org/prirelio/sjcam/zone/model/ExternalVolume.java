package org.prirelio.sjcam.zone.model;

/**
 * A storage volume the album may save to: its MediaStore volume name, the label shown, and
 * whether it is the chosen one.
 */
public class ExternalVolume {

    private final String volumeName;
    private final String label;
    private boolean selected;

    public ExternalVolume(String volumeName, String label) {
        this.volumeName = volumeName;
        this.label = label;
    }

    public String getVolumeName() {
        return volumeName;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
