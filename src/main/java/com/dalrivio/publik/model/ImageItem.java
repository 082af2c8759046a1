package com.dalrivio.publik.model;

import com.alvaza.base.gallery.IImage;

/**
 * A picture or video of the device gallery in a picker list, and whether it is selected.
 */
public class ImageItem {

    public final IImage image;
    public boolean selected = false;

    public ImageItem(IImage image) {
        this.image = image;
    }
}
