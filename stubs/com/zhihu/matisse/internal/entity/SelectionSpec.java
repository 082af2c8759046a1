// Stand-in for the Matisse library (not served by any registry): only the members this app calls.
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;

import java.util.Set;

/** Process-wide picker settings, read by the album screens. */
public final class SelectionSpec {

    public Set<MimeType> mimeTypeSet = MimeType.ofAll();
    public boolean hasInited;
    /** Whether the "all" album starts with a capture cell. */
    public boolean capture;
    public int maxSelectable = 1;
    /** Thumbnail size relative to the grid cell. */
    public float thumbnailScale = 0.5f;

    private static final SelectionSpec INSTANCE = new SelectionSpec();

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }
}
