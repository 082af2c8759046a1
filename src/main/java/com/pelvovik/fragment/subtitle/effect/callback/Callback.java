/*
 * Adds a container view id to the layout callback's caption, alignment and spacing operations.
 */
package com.pelvovik.fragment.subtitle.effect.callback;

public interface Callback extends LayoutCallback{
    int getContainerId();
}
