/*
 * Callback that ThumbDownHandler.addScene invokes after rebuilding its video.
 */
package com.dalrivio.publik.ui.editNew;

public interface IThumbNailListener {
    void prepared();
}
