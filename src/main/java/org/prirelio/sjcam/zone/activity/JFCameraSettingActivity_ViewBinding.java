/*
 * Looks up a JFCameraSettingActivity's views by resource id, stores them in the activity's fields,
 * and nulls those fields on unbind. The one-argument constructor searches under the window's decor
 * view, so the content view must already be set. A missing id or a view of the wrong class makes
 * the constructor throw, naming the field in the message.
 */
package org.prirelio.sjcam.zone.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.view.TitleBar;

public class JFCameraSettingActivity_ViewBinding implements Unbinder {
  private JFCameraSettingActivity target;

  public JFCameraSettingActivity_ViewBinding(JFCameraSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JFCameraSettingActivity_ViewBinding(JFCameraSettingActivity target, View source) {
    this.target = target;

    target.mJfcameraRecyclerview = Utils.findRequiredViewAsType(source, R.id.jfcamera_recyclerview, "field 'mJfcameraRecyclerview'", RecyclerView.class);
    // mLoading is bound as a plain View, so no class check is made for it, unlike the three typed
    // lookups around it.
    target.mLoading = Utils.findRequiredView(source, R.id.jfcamera_loading, "field 'mLoading'");
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mRecordingView = Utils.findRequiredViewAsType(source, R.id.recording_view, "field 'mRecordingView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    JFCameraSettingActivity target = this.target;
    // unbind works once: the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJfcameraRecyclerview = null;
    target.mLoading = null;
    target.mTitleBar = null;
    target.mRecordingView = null;
  }
}
