/*
 * Binds an audio toast dialog layout: two LinearLayouts and four TextViews beneath a
 * RelativeLayout root. inflate produces the tree from its layout resource and passes it to bind.
 * bind resolves the six children by id, setting id before each check so the failure path can name
 * the missing view. It then wraps the views in a binding whose final fields stay fixed for its
 * lifetime.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class ViewDialogAudioToastBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final LinearLayout llToast;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvClip;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvTime;

  private ViewDialogAudioToastBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llInfo, @NonNull LinearLayout llToast, @NonNull TextView tvCancel,
      @NonNull TextView tvClip, @NonNull TextView tvOk, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.llInfo = llInfo;
    this.llToast = llToast;
    this.tvCancel = tvCancel;
    this.tvClip = tvClip;
    this.tvOk = tvOk;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogAudioToastBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: nothing is attached, and the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogAudioToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is added below only when asked, so
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_dialog_audio_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogAudioToastBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is ll_info, ll_toast, tv_cancel, tv_clip, tv_ok, then tv_time. If tv_clip and
    // tv_time are both absent, the break at tv_clip leaves its id for the message.
    missingId: {
      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.ll_toast;
      LinearLayout llToast = ViewBindings.findChildViewById(rootView, id);
      if (llToast == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_clip;
      TextView tvClip = ViewBindings.findChildViewById(rootView, id);
      if (tvClip == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all six children are found. A root of
      // another type gives ClassCastException, not the missing-view error.
      return new ViewDialogAudioToastBinding((RelativeLayout) rootView, llInfo, llToast, tvCancel,
          tvClip, tvOk, tvTime);
    }
    // The id is turned into its full resource name for the message. This call can throw
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
