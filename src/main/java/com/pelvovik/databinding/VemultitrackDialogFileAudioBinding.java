/*
 * Binds the file-audio dialog layout, a RelativeLayout root holding a RecyclerView, an
 * ExtSeekBar2, two ImageViews, a nested RelativeLayout rlPlay and five TextViews including
 * tvNoData. inflate hands the inflated tree to bind, which resolves ten children by id in a fixed
 * order and passes them to the private constructor. A missing child stops the chain and raises an
 * exception that carries that child's resource name, so a returned binding never holds a null
 * view.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class VemultitrackDialogFileAudioBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCloses;

  @NonNull
  public final ImageView ivPlay;

  /**
   * A nested RelativeLayout separate from the root; bind searches only below rootView, so rl_play
   * must be a descendant and not the root itself.
   */
  @NonNull
  public final RelativeLayout rlPlay;

  @NonNull
  public final RecyclerView rvList;

  /**
   * The lookup result is assigned to ExtSeekBar2, so the view with id sb_play must be of that
   * class.
   */
  @NonNull
  public final ExtSeekBar2 sbPlay;

  @NonNull
  public final TextView tvGeshi;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvPlayTime;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * Called only from bind, once all ten children have been found.
   */
  private VemultitrackDialogFileAudioBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCloses, @NonNull ImageView ivPlay, @NonNull RelativeLayout rlPlay,
      @NonNull RecyclerView rvList, @NonNull ExtSeekBar2 sbPlay, @NonNull TextView tvGeshi,
      @NonNull TextView tvName, @NonNull TextView tvNoData, @NonNull TextView tvPlayTime,
      @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.ivCloses = ivCloses;
    this.ivPlay = ivPlay;
    this.rlPlay = rlPlay;
    this.rvList = rvList;
    this.sbPlay = sbPlay;
    this.tvGeshi = tvGeshi;
    this.tvName = tvName;
    this.tvNoData = tvNoData;
    this.tvPlayTime = tvPlayTime;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's own layout attributes produce no LayoutParams until it is
   * added to a container.
   */
  @NonNull
  public static VemultitrackDialogFileAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackDialogFileAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false gives the root matching LayoutParams, and the
    // returned view stays the layout root that bind expects.
    View root = inflater.inflate(R.layout.vemultitrack_dialog_file_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackDialogFileAudioBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first, so a break leaves id at the failing entry; for example, if
    // rv_list is absent, the first three lookups succeed and id still holds R.id.rv_list when the
    // error path runs.
    missingId: {
      id = R.id.iv_closes;
      ImageView ivCloses = ViewBindings.findChildViewById(rootView, id);
      if (ivCloses == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.rl_play;
      RelativeLayout rlPlay = ViewBindings.findChildViewById(rootView, id);
      if (rlPlay == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.sb_play;
      ExtSeekBar2 sbPlay = ViewBindings.findChildViewById(rootView, id);
      if (sbPlay == null) {
        break missingId;
      }

      id = R.id.tv_geshi;
      TextView tvGeshi = ViewBindings.findChildViewById(rootView, id);
      if (tvGeshi == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tv_play_time;
      TextView tvPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTime == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new VemultitrackDialogFileAudioBinding((RelativeLayout) rootView, ivCloses, ivPlay,
          rlPlay, rvList, sbPlay, tvGeshi, tvName, tvNoData, tvPlayTime, tvTotalTime);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
