/*
 * Wraps the root RelativeLayout of the fragment_file_library layout together with thirteen of its
 * child views, so callers reach each view through a final field instead of looking it up again. An
 * instance is built either by inflate, which creates the view tree from that layout and then
 * passes it to bind, or by calling bind directly on a tree that already exists. bind resolves
 * every child by id in a fixed order and constructs the object only when all thirteen are found.
 * Otherwise it throws, naming the first missing id.
 */
package com.pelvovik.databinding;

import com.pelvovik.R;

public final class FragmentFileLibraryBinding implements androidx.viewbinding.ViewBinding {

  /**
   * Kept private and exposed only through getRoot; it is the same view object that was passed to
   * bind, cast to RelativeLayout.
   */
  @androidx.annotation.NonNull
  private final android.widget.RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final android.view.View bgView;

  @androidx.annotation.NonNull
  public final android.widget.ImageView ivClose;

  @androidx.annotation.NonNull
  public final android.widget.ImageView ivPlay;

  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout rlPlay;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView rvAudio;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.ExtSeekBar2 sbPlay;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvGeshi;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvImportAudio;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvName;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvNewFolder;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvNoData;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvPlayTime;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvTotalTime;

  /**
   * Private, so instances come only from bind, where every argument has already passed its null
   * check.
   */
  private FragmentFileLibraryBinding(@androidx.annotation.NonNull android.widget.RelativeLayout rootView,
      @androidx.annotation.NonNull android.view.View bgView, @androidx.annotation.NonNull android.widget.ImageView ivClose,
      @androidx.annotation.NonNull android.widget.ImageView ivPlay,
      @androidx.annotation.NonNull android.widget.RelativeLayout rlPlay,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView rvAudio,
      @androidx.annotation.NonNull com.pelvovik.ui.ExtSeekBar2 sbPlay,
      @androidx.annotation.NonNull android.widget.TextView tvGeshi,
      @androidx.annotation.NonNull android.widget.TextView tvImportAudio,
      @androidx.annotation.NonNull android.widget.TextView tvName,
      @androidx.annotation.NonNull android.widget.TextView tvNewFolder,
      @androidx.annotation.NonNull android.widget.TextView tvNoData,
      @androidx.annotation.NonNull android.widget.TextView tvPlayTime,
      @androidx.annotation.NonNull android.widget.TextView tvTotalTime) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.ivClose = ivClose;
    this.ivPlay = ivPlay;
    this.rlPlay = rlPlay;
    this.rvAudio = rvAudio;
    this.sbPlay = sbPlay;
    this.tvGeshi = tvGeshi;
    this.tvImportAudio = tvImportAudio;
    this.tvName = tvName;
    this.tvNewFolder = tvNewFolder;
    this.tvNoData = tvNoData;
    this.tvPlayTime = tvPlayTime;
    this.tvTotalTime = tvTotalTime;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers can use
   * RelativeLayout methods without casting.
   */
  @Override
  @androidx.annotation.NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentFileLibraryBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the container are not applied and nothing
    // is attached; the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentFileLibraryBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build the root's layout params from it, but attaching
    // is always false here so that the next step controls it.
    android.view.View root = inflater.inflate(R.layout.fragment_file_library, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach step, so when a child view is missing the exception is thrown
    // even though the root has already been added to parent.
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentFileLibraryBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Checks run in field order; if both iv_play and tv_name are absent, the break happens at
    // iv_play, the exception names iv_play, and tv_name is never looked up.
    missingId: {
      id = R.id.bg_view;
      // The result is assigned to the declared type. A view with this id but of another class
      // therefore fails with ClassCastException rather than being skipped.
      android.view.View bgView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      android.widget.ImageView ivClose = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_play;
      android.widget.ImageView ivPlay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.rl_play;
      android.widget.RelativeLayout rlPlay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rlPlay == null) {
        break missingId;
      }

      id = R.id.rv_audio;
      androidx.recyclerview.widget.RecyclerView rvAudio = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvAudio == null) {
        break missingId;
      }

      id = R.id.sb_play;
      com.pelvovik.ui.ExtSeekBar2 sbPlay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sbPlay == null) {
        break missingId;
      }

      id = R.id.tv_geshi;
      android.widget.TextView tvGeshi = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvGeshi == null) {
        break missingId;
      }

      id = R.id.tv_import_audio;
      android.widget.TextView tvImportAudio = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvImportAudio == null) {
        break missingId;
      }

      id = R.id.tv_name;
      android.widget.TextView tvName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_new_folder;
      android.widget.TextView tvNewFolder = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvNewFolder == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      android.widget.TextView tvNoData = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tv_play_time;
      android.widget.TextView tvPlayTime = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTime == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      android.widget.TextView tvTotalTime = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new FragmentFileLibraryBinding((android.widget.RelativeLayout) rootView, bgView, ivClose, ivPlay,
          rlPlay, rvAudio, sbPlay, tvGeshi, tvImportAudio, tvName, tvNewFolder, tvNoData, tvPlayTime,
          tvTotalTime);
    }
    // id still holds the value set just before the failing lookup, and getResourceName turns that
    // number into the readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
