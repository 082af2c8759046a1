/*
 * Gathers several recorder media under one MGroup that is not itself rendered, and makes the group
 * the frame parent of each member.
 */
package com.alvaza.recorder.modal;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.recorder.RecorderPreviewUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaGroup extends RecorderMedia {
  protected MediaGroup(VisualM mGroup, RecorderPreviewUtil util) {
    super(mGroup, util);
    setRenderable(false);
  }

  public static MediaGroup create(RecorderPreviewUtil util, RecorderMedia... medias) {
    List<VisualM> mediaObjects = new ArrayList<>();
    for (RecorderMedia recorderMedia : medias) {
      // Member order in the MGroup follows the argument order.
      mediaObjects.add(recorderMedia.getInternalFrame());
    }
    MediaGroup group = new MediaGroup(new MGroup(mediaObjects), util);
    for (RecorderMedia media : medias) {
      // Parents are set after the group exists, which lets CameraMedia.bindLayer reach the group
      // through its frame parent.
      media.setFrameParent(group);
    }
    return group;
  }

  public MediaGroup commit() {
    // The native reset is handed to the preview thread; the instanceof check skips it when the
    // frame is not an MGroup.
    runOnPreviewThread(new Runnable() {
      @Override
      public void run() {
        VisualM visualM = internalFrame;
        if (visualM instanceof MGroup) {
          ((MGroup) visualM).resetNative();
        }
      }
    });
    return this;
  }
}
