// Stand-in for StickyGridHeaders under the package the app imports (the library is served as com.tonicartos:stickygridheaders).
package com.stickygridheaders;

/**
 * A grid adapter whose items are grouped under headers by header id.
 */
public interface StickyGridHeadersSimpleAdapter extends com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter {
}
