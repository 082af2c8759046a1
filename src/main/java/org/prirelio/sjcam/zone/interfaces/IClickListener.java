package org.prirelio.sjcam.zone.interfaces;

/**
 * A click on an item or a dialog button, by its position or button id.
 */
public interface IClickListener {
    void onClick(int position);
}
