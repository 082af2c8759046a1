/*
 * Holds a single follow flag, read through isFocus and with no setter in this class.
 */
package org.prirelio.sjcam.zone.model;

public class CheckFollowModel {
    private boolean focus;

    public boolean isFocus() {
        return focus;
    }
}
