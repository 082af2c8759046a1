// Stand-in for the Matisse library (not served by any registry): only the members this app calls.
package com.zhihu.matisse.internal.ui.adapter;

/** Holder of the picker's selection-change callback. */
public class AlbumMediaAdapter {

    public interface CheckStateListener {
        void onUpdate();
    }
}
