/*
 * Callback for an action on a list item, carrying the action id, the item's position and optional
 * extra values.
 */
package org.prirelio.sjcam.zone.ui;

public interface IActionClickCallBack {
    void onActionClick(int actionId,int position, Object... params);
}
