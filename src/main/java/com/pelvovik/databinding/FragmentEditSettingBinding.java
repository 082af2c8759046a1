/*
 * Gives a fragment typed, non-null references to the views of the fragment_edit_setting layout, so
 * callers skip repeated ID lookups. Either inflate overload builds the view tree and hands it to
 * bind. bind fetches every required view by ID and passes them to the private constructor; a
 * caller that already holds a built tree can call bind directly. The object keeps only these
 * references, and getRoot returns the same root that bind received, typed as a LinearLayout.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.RBLinearLayout;
import com.pelvovik.ui.edit.ListSeekBarView;

public final class FragmentEditSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires; it is
   * the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout formatLayout;

  @NonNull
  public final RelativeLayout gifLayout;

  @NonNull
  public final ListSeekBarView lsbFps;

  @NonNull
  public final ListSeekBarView lsbSize;

  @NonNull
  public final RadioButton rbExportGIF;

  @NonNull
  public final RadioButton rbExportVideo;

  @NonNull
  public final RadioButton rbFormat264;

  @NonNull
  public final RadioButton rbFormat265;

  /**
   * The three RBLinearLayout fields use a project view type, while the other fields named rb are
   * platform RadioButtons, so the two kinds are handled through different classes.
   */
  @NonNull
  public final RBLinearLayout rbGIF240;

  @NonNull
  public final RBLinearLayout rbGIF320;

  @NonNull
  public final RBLinearLayout rbGIF640;

  @NonNull
  public final RadioButton rbProfileBaseline;

  @NonNull
  public final RadioButton rbProfileHigh;

  @NonNull
  public final RadioButton rbProfileMain;

  @NonNull
  public final RadioButton rbVideoFormatMov;

  @NonNull
  public final RadioButton rbVideoFormatMp4;

  /**
   * The two RadioGroup fields are bound separately from the RadioButton fields, so a caller can
   * reach a single button directly as well as through its group.
   */
  @NonNull
  public final RadioGroup rgExportType;

  @NonNull
  public final RadioGroup rgProfile;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final LinearLayout videoLayout;

  private FragmentEditSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout formatLayout, @NonNull RelativeLayout gifLayout,
      @NonNull ListSeekBarView lsbFps, @NonNull ListSeekBarView lsbSize,
      @NonNull RadioButton rbExportGIF, @NonNull RadioButton rbExportVideo,
      @NonNull RadioButton rbFormat264, @NonNull RadioButton rbFormat265,
      @NonNull RBLinearLayout rbGIF240, @NonNull RBLinearLayout rbGIF320,
      @NonNull RBLinearLayout rbGIF640, @NonNull RadioButton rbProfileBaseline,
      @NonNull RadioButton rbProfileHigh, @NonNull RadioButton rbProfileMain,
      @NonNull RadioButton rbVideoFormatMov, @NonNull RadioButton rbVideoFormatMp4,
      @NonNull RadioGroup rgExportType, @NonNull RadioGroup rgProfile, @NonNull TextView tvSize,
      @NonNull LinearLayout videoLayout) {
    this.rootView = rootView;
    this.formatLayout = formatLayout;
    this.gifLayout = gifLayout;
    this.lsbFps = lsbFps;
    this.lsbSize = lsbSize;
    this.rbExportGIF = rbExportGIF;
    this.rbExportVideo = rbExportVideo;
    this.rbFormat264 = rbFormat264;
    this.rbFormat265 = rbFormat265;
    this.rbGIF240 = rbGIF240;
    this.rbGIF320 = rbGIF320;
    this.rbGIF640 = rbGIF640;
    this.rbProfileBaseline = rbProfileBaseline;
    this.rbProfileHigh = rbProfileHigh;
    this.rbProfileMain = rbProfileMain;
    this.rbVideoFormatMov = rbVideoFormatMov;
    this.rbVideoFormatMp4 = rbVideoFormatMp4;
    this.rgExportType = rgExportType;
    this.rgProfile = rgProfile;
    this.tvSize = tvSize;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and is not attached
    // anywhere; the caller adds it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters suited to parent while
    // leaving the tree detached; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_edit_setting, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly; the one-argument overload always passes false.
      parent.addView(root);
    }
    // bind runs after any attaching, so its lookups search the same tree either way.
    return bind(root);
  }

  /**
   * Checks each ID in a fixed order and stops at the first one not found below rootView. rootView
   * must itself be a LinearLayout, or the cast in the constructor call throws ClassCastException.
   */
  @NonNull
  public static FragmentEditSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // The labeled block lets every failed lookup leave through one break to the shared error path
    // after the block; id always holds the ID of the lookup that just ran.
    missingId: {
      id = R.id.formatLayout;
      LinearLayout formatLayout = ViewBindings.findChildViewById(rootView, id);
      if (formatLayout == null) {
        break missingId;
      }

      id = R.id.gifLayout;
      RelativeLayout gifLayout = ViewBindings.findChildViewById(rootView, id);
      if (gifLayout == null) {
        break missingId;
      }

      id = R.id.lsb_fps;
      ListSeekBarView lsbFps = ViewBindings.findChildViewById(rootView, id);
      if (lsbFps == null) {
        break missingId;
      }

      id = R.id.lsb_size;
      ListSeekBarView lsbSize = ViewBindings.findChildViewById(rootView, id);
      if (lsbSize == null) {
        break missingId;
      }

      id = R.id.rbExportGIF;
      RadioButton rbExportGIF = ViewBindings.findChildViewById(rootView, id);
      if (rbExportGIF == null) {
        break missingId;
      }

      id = R.id.rbExportVideo;
      RadioButton rbExportVideo = ViewBindings.findChildViewById(rootView, id);
      if (rbExportVideo == null) {
        break missingId;
      }

      id = R.id.rb_format_264;
      RadioButton rbFormat264 = ViewBindings.findChildViewById(rootView, id);
      if (rbFormat264 == null) {
        break missingId;
      }

      id = R.id.rb_format_265;
      RadioButton rbFormat265 = ViewBindings.findChildViewById(rootView, id);
      if (rbFormat265 == null) {
        break missingId;
      }

      id = R.id.rbGIF240;
      RBLinearLayout rbGIF240 = ViewBindings.findChildViewById(rootView, id);
      if (rbGIF240 == null) {
        break missingId;
      }

      // For example, if this lookup returns null while the nine before it succeed, id is
      // R.id.rbGIF320 when the block is left, that ID is named in the exception, and the later
      // lookups never run.
      id = R.id.rbGIF320;
      RBLinearLayout rbGIF320 = ViewBindings.findChildViewById(rootView, id);
      if (rbGIF320 == null) {
        break missingId;
      }

      id = R.id.rbGIF640;
      RBLinearLayout rbGIF640 = ViewBindings.findChildViewById(rootView, id);
      if (rbGIF640 == null) {
        break missingId;
      }

      id = R.id.rb_profile_baseline;
      RadioButton rbProfileBaseline = ViewBindings.findChildViewById(rootView, id);
      if (rbProfileBaseline == null) {
        break missingId;
      }

      id = R.id.rb_profile_high;
      RadioButton rbProfileHigh = ViewBindings.findChildViewById(rootView, id);
      if (rbProfileHigh == null) {
        break missingId;
      }

      id = R.id.rb_profile_main;
      RadioButton rbProfileMain = ViewBindings.findChildViewById(rootView, id);
      if (rbProfileMain == null) {
        break missingId;
      }

      id = R.id.rb_video_format_mov;
      RadioButton rbVideoFormatMov = ViewBindings.findChildViewById(rootView, id);
      if (rbVideoFormatMov == null) {
        break missingId;
      }

      id = R.id.rb_video_format_mp4;
      RadioButton rbVideoFormatMp4 = ViewBindings.findChildViewById(rootView, id);
      if (rbVideoFormatMp4 == null) {
        break missingId;
      }

      id = R.id.rgExportType;
      RadioGroup rgExportType = ViewBindings.findChildViewById(rootView, id);
      if (rgExportType == null) {
        break missingId;
      }

      id = R.id.rg_profile;
      RadioGroup rgProfile = ViewBindings.findChildViewById(rootView, id);
      if (rgProfile == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      LinearLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed; the cast of rootView is what gives getRoot
      // its LinearLayout type.
      return new FragmentEditSettingBinding((LinearLayout) rootView, formatLayout, gifLayout,
          lsbFps, lsbSize, rbExportGIF, rbExportVideo, rbFormat264, rbFormat265, rbGIF240,
          rbGIF320, rbGIF640, rbProfileBaseline, rbProfileHigh, rbProfileMain, rbVideoFormatMov,
          rbVideoFormatMp4, rgExportType, rgProfile, tvSize, videoLayout);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message is
    // readable; it throws Resources.NotFoundException if those resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull result true for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
