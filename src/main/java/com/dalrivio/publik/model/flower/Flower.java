package com.dalrivio.publik.model.flower;

/**
 * A flower-text style of the caption panel: the editor's flower, plus the local "none" entry that
 * only has a drawable icon.
 */
public class Flower extends com.pelvovik.model.flower.Flower {

    private final int mIconRes;

    /**
     * The local entry showing the drawable iconRes (no style file).
     */
    public Flower(int iconRes) {
        super(null, null, null, null);
        mIconRes = iconRes;
    }

    public Flower(String url, String icon, String category, String resourceId) {
        super(url, icon, category, resourceId);
        mIconRes = 0;
    }

    /**
     * Drawable of the local entry, 0 for a style with a picture.
     */
    public int getIconRes() {
        return mIconRes;
    }

    /**
     * The style's id in its category (its resource id), null for the local entry.
     */
    public String getId() {
        return getResourceId();
    }
}
