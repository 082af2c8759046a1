/*
 * Callback for a picked MusicData item and for completion.
 */
package com.dalrivio.music;

import com.dalrivio.bean.MusicData;

public interface OnSelectionListener {
    void onSelection(MusicData data);

    void onComplete();
}
