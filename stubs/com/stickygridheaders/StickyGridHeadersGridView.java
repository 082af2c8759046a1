// Stand-in for StickyGridHeaders under the package the app imports (the library is served as com.tonicartos:stickygridheaders).
package com.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A grid with sticky section headers.
 */
public class StickyGridHeadersGridView extends com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView {

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
