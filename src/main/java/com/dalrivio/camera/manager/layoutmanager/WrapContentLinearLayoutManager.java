package com.dalrivio.camera.manager.layoutmanager;

import android.content.Context;

/**
 * The editor's WrapContentLinearLayoutManager (skips a layout pass on a list changed mid-pass),
 * under the recorder's package.
 */
public class WrapContentLinearLayoutManager extends com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
