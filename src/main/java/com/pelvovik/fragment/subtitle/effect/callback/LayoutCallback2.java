/*
 * Extends the layout callback with sure, which the layout panel calls when its confirm button is
 * tapped.
 */
package com.pelvovik.fragment.subtitle.effect.callback;

public interface LayoutCallback2  extends LayoutCallback{
    void sure();

}
