/*
 * Plain mutable holder pairing a display title with a numeric mode and a selection flag for one
 * picker entry.
 */
package org.prirelio.sjcam.zone.camera.allwinnerv5;

public class AllWinnerV5Model {
    public String title;
    public int mode;
    public boolean selected;

    public AllWinnerV5Model(String title, int mode, boolean selected) {
        this.title = title;
        this.mode = mode;
        this.selected = selected;
    }
}
