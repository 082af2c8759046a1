/*
 * Single callback delivering an image path string.
 */
package com.pelvovik.listener;

public interface ItemBookListener {

    void onItemImage(String path);

}
