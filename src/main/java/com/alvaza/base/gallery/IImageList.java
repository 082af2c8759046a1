package com.alvaza.base.gallery;

import java.util.HashMap;

/**
 * A query result of the media store.
 */
public interface IImageList {
    int getCount();

    boolean isEmpty();

    IImage getImageAt(int index);

    /** Album (bucket) ids and names of the items. */
    HashMap<String, String> getBucketIds();

    void close();
}
