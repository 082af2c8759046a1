package com.pelvovik.listener;

import android.widget.ImageView;

import com.alvaza.models.MediaObject;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.edit.EditDragMediaView;

/***
 * 画中画 handler接口: the picture-in-picture operations the editor and its menus ask for.
 */
public interface VideoPIPHandlerListener {

    /**
     * The playhead moved (ms).
     */
    void onProgress(int current);

    /**
     * The views the picture-in-picture is dragged with, and its lock button.
     */
    void setDrag(EditDragMediaView view, DragBorderLineView dragBorderLineView, ImageView btnLocking);

    /**
     * Shows the drag frame on the picture-in-picture at index.
     */
    void dragPIPMedia(int index);

    /**
     * @return whether the current picture-in-picture was deleted
     */
    boolean onDeleteMix();

    void onFlipVertical();

    void onFlipHorizontal();

    /**
     * Rotates the current picture-in-picture.
     */
    void setAngle();

    /**
     * Undoes position, size and rotation changes of the current picture-in-picture.
     */
    void onReset();

    /**
     * Replaces the picture-in-picture by its cut-out.
     */
    void onCutout(MediaObject mediaObject);

    void hideDragView();

    void release();

    /**
     * @return whether the current picture-in-picture was split at the playhead
     */
    boolean onSplit();

    /**
     * @return whether the current picture-in-picture was copied
     */
    boolean onCopy();

    /**
     * @return whether a freeze frame was made of the current picture-in-picture
     */
    boolean onFreeze();

    /**
     * @param fromView whether the keyframe comes from dragging the view
     */
    void addKeyframe(boolean fromView);
}
