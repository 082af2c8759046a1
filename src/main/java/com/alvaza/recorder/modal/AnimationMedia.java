/*
 * Builds a recorder layer from a frame animation: a static animation effect whose start color
 * comes from the frame parameters.
 */
package com.alvaza.recorder.modal;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.recorder.RecorderPreviewUtil;

public class AnimationMedia extends RecorderMedia {
  protected AnimationMedia(VisualM media, RecorderPreviewUtil util) {
    super(media, util);
  }

  public static AnimationMedia create(int type, VisualM.FrameParams frameParams, RecorderPreviewUtil util) {
    int startColor = 0;
    // A null frameParams leaves start color 0 and is still passed to setFrameAnimation.
    if (frameParams != null)
      startColor = frameParams.getStartColor();
    AnimationEffects animationEffects = new AnimationEffects(startColor, VisualM.AnimationType.STATIC, 0, 0);
    animationEffects.setFrameAnimation(type, frameParams);
    return new AnimationMedia(animationEffects, util);
  }
}
