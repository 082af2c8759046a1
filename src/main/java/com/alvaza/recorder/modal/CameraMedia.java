/*
 * Presents the live camera feed as a video media object and keeps its camera frame's clip in step
 * with its size, angle and any bound layer. applyParams runs when camera info changes, and
 * bindLayer attaches a layer to the group holding the camera frame; both then recompute the clip.
 * The clip comes from the object's own clip rectangle, or else from the layer's aspect ratio and
 * the media size, and is rotated into internal coordinates when the angle is not a multiple of
 * 180.
 */
package com.alvaza.recorder.modal;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.internal.AEFragmentTrack;
import com.alvaza.models.internal.LayerInfoImpl;
import com.alvaza.recorder.RecorderEngine;
import com.alvaza.utils.MiscUtils;

public class CameraMedia extends MediaObject {
  private RecorderMedia.CameraFrame cameraFrame;
  private LayerInfoImpl layer;

  public CameraMedia(RecorderMedia.CameraFrame cameraFrame) {
    super();
    applyMediaObjectParams(MediaType.MEDIA_VIDEO_TYPE, Float.MAX_VALUE,
        cameraFrame.getWidth(), cameraFrame.getHeight(), cameraFrame.getAngle());
    this.cameraFrame = cameraFrame;

  }

  private void updateClip() {
    // Nothing is clipped until a layer is bound; clearLayer returns to that state.
    if (layer == null)
      return;
    RectF clip = getClipRectF();
    Rect layerRect;
    if (clip == null || clip.isEmpty()) {
      layerRect = new Rect();
      MiscUtils.fixClipRect(layer.getAspectRatio(),
          getWidth(), getHeight(), layerRect);
      Log.d("RecorderCore(CameraMedia)",
          String.format("fixClipRect , layer aspect:%f,size(%d,%d),clip:%s mOriginalAngle:%d: this:%s",
              layer.getAspectRatio(), getWidth(), getHeight(), layerRect.toString(), getOriginalAngle(), this));

    } else {
      // Casting truncates toward zero, e.g. a left edge of 10.7 becomes 10.
      layerRect = new Rect((int) clip.left, (int) clip.top, (int) clip.right,
          (int) clip.bottom);
    }
    applyActualRect(layerRect);
    cameraFrame.setClip(layerRect);
    // Only at 0 or 180 degrees is the region set to the full output video size from the recorder
    // config; other angles leave the region unchanged.
    if (getOriginalAngle() % 180 == 0) {//角度是180的倍数时
      Rect region = new Rect(0, 0, RecorderEngine.getInstance().getRecorderConfig().getVideoWidth(),
          RecorderEngine.getInstance().getRecorderConfig().getVideoHeight());
      cameraFrame.setRegion(region);
    }
  }

  /**
   * 相机信息更新时
   */
  public synchronized void applyParams(int width, int height, int angle) {
    applyMediaObjectParams(MediaType.MEDIA_VIDEO_TYPE, Float.MAX_VALUE, width,
        height,
        angle);
    updateClip();
  }

  public synchronized void clearLayer() {
    layer = null;
  }

  @Override
  public String toString() {
    return "CameraMedia{" +
        "hashCode=" + hashCode() + " " +
        ",mCameraFrame=" + cameraFrame +
        '}';
  }

  public synchronized void bindLayer(AEFragmentTrack layer, LayerInfoImpl layerInfo) {
    if (cameraFrame.getFrameParent() == null)
      return;
    // The cast requires the parent's internal frame to be an MGroup.
    MGroup group = (MGroup) cameraFrame.getFrameParent().getInternalFrame();
    if (group == null)
      return;
    this.layer = layerInfo;
    layer.attachGroup(group);
    // The group takes the layer info's ref id, tying the group to that layer.
    group.setRefId(this.layer.getRefId());
    updateClip();
  }

  private void applyActualRect(Rect layerRect) {
    if (getOriginalAngle() % 180 != 0) {
      //横向 需要 实际区域映射为 内部的区域
      Matrix matrix = new Matrix();
      float rotation = 360 - getOriginalAngle();
      matrix.preRotate(rotation);
      // Example: angle 90 gives rotation 270, which maps y to -x, so a shift down by the internal
      // height brings it back to positive coordinates; angle 270 gives rotation 90, which makes x
      // negative, so it shifts right by the internal width.
      if (rotation == 270) {
        matrix.postTranslate(0, getHeightInternal());
      } else {
        matrix.postTranslate(getWidthInternal(), 0);
      }
      RectF rectF = new RectF(layerRect);
      matrix.mapRect(rectF);
      // The mapped rect is rounded back into layerRect, which updateClip then passes to the camera
      // frame.
      rectF.round(layerRect);
      Log.d("RecorderCore(CameraMedia)",
          String.format("applyActualRect  clip:%s,size internal(%d,%d)", layerRect,
              getWidthInternal(), getHeightInternal()));
    }
  }
}
