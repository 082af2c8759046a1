/*
 * Holds typed references to the views of the activity_audio_record_layout resource, whose root is
 * a RelativeLayout. Callers either inflate the resource through one of the two inflate methods or
 * pass an already inflated root to bind. Both paths end in bind, which looks up each required
 * child by id and only then builds the object through the private constructor. Every field is
 * final and points into the one view tree reachable from getRoot. An absent child stops binding
 * with a NullPointerException that names its id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.demo.recorder.ui.CustomMenuView;
import com.pelvovik.ui.WaveformView;

public final class ActivityAudioRecordLayoutBinding implements ViewBinding {
  /**
   * The inflated top-level view, kept private and exposed only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field below is final and set once in the constructor. It is non-null in practice
   * because bind calls the constructor only after each lookup has returned a view.
   */
  @NonNull
  public final LinearLayout audioSourceLayout;

  @NonNull
  public final TextView backupsName;

  @NonNull
  public final ImageView btnAudioRecorder;

  @NonNull
  public final ImageView btnAudioStop;

  @NonNull
  public final ImageView btnAudioSuspend;

  @NonNull
  public final LinearLayout btnEffect;

  @NonNull
  public final LinearLayout btnNs;

  @NonNull
  public final RadioButton cbFiles;

  @NonNull
  public final RadioButton cbMime;

  @NonNull
  public final RadioButton cbRecord;

  @NonNull
  public final RadioButton cbTool;

  /**
   * Declared as CustomMenuView, so the view under cvAudioSource must be of that class or a
   * subclass. Any other class fails the implicit cast in bind with a ClassCastException instead of
   * the missing-view message.
   */
  @NonNull
  public final CustomMenuView cvAudioSource;

  @NonNull
  public final RelativeLayout fragmentParent;

  @NonNull
  public final ImageView iconBackups;

  @NonNull
  public final ImageView iconSelectAll;

  @NonNull
  public final ImageView ivFileLibrary;

  @NonNull
  public final ImageView ivMy;

  @NonNull
  public final ImageView ivTape;

  @NonNull
  public final ImageView ivToolbox;

  @NonNull
  public final LinearLayout llAdministration;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llFileLibrary;

  @NonNull
  public final LinearLayout llMy;

  @NonNull
  public final LinearLayout llSelectAll;

  @NonNull
  public final LinearLayout llStop;

  @NonNull
  public final LinearLayout llTape;

  @NonNull
  public final LinearLayout llTapeFragment;

  @NonNull
  public final LinearLayout llToolbox;

  /**
   * Typed as WaveformView, so bind succeeds only if the recording_track id names a view of that
   * class.
   */
  @NonNull
  public final WaveformView recordingTrack;

  @NonNull
  public final RelativeLayout rlRecorder;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvFileLibrary;

  @NonNull
  public final TextView tvMy;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvTape;

  @NonNull
  public final TextView tvToolbox;

  /**
   * Private so that instances come only from bind, which guarantees every argument was found. The
   * parameter order matches the argument list in bind one for one, so adding a view means changing
   * both places together.
   */
  private ActivityAudioRecordLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout audioSourceLayout, @NonNull TextView backupsName,
      @NonNull ImageView btnAudioRecorder, @NonNull ImageView btnAudioStop,
      @NonNull ImageView btnAudioSuspend, @NonNull LinearLayout btnEffect,
      @NonNull LinearLayout btnNs, @NonNull RadioButton cbFiles, @NonNull RadioButton cbMime,
      @NonNull RadioButton cbRecord, @NonNull RadioButton cbTool,
      @NonNull CustomMenuView cvAudioSource, @NonNull RelativeLayout fragmentParent,
      @NonNull ImageView iconBackups, @NonNull ImageView iconSelectAll,
      @NonNull ImageView ivFileLibrary, @NonNull ImageView ivMy, @NonNull ImageView ivTape,
      @NonNull ImageView ivToolbox, @NonNull LinearLayout llAdministration,
      @NonNull LinearLayout llDelete, @NonNull LinearLayout llFileLibrary,
      @NonNull LinearLayout llMy, @NonNull LinearLayout llSelectAll, @NonNull LinearLayout llStop,
      @NonNull LinearLayout llTape, @NonNull LinearLayout llTapeFragment,
      @NonNull LinearLayout llToolbox, @NonNull WaveformView recordingTrack,
      @NonNull RelativeLayout rlRecorder, @NonNull TextView tvDuration,
      @NonNull TextView tvFileLibrary, @NonNull TextView tvMy, @NonNull TextView tvSelectAll,
      @NonNull TextView tvTape, @NonNull TextView tvToolbox) {
    // Plain field copies with no checks; the @NonNull marks are annotations only and do not stop a
    // null at run time.
    this.rootView = rootView;
    this.audioSourceLayout = audioSourceLayout;
    this.backupsName = backupsName;
    this.btnAudioRecorder = btnAudioRecorder;
    this.btnAudioStop = btnAudioStop;
    this.btnAudioSuspend = btnAudioSuspend;
    this.btnEffect = btnEffect;
    this.btnNs = btnNs;
    this.cbFiles = cbFiles;
    this.cbMime = cbMime;
    this.cbRecord = cbRecord;
    this.cbTool = cbTool;
    this.cvAudioSource = cvAudioSource;
    this.fragmentParent = fragmentParent;
    this.iconBackups = iconBackups;
    this.iconSelectAll = iconSelectAll;
    this.ivFileLibrary = ivFileLibrary;
    this.ivMy = ivMy;
    this.ivTape = ivTape;
    this.ivToolbox = ivToolbox;
    this.llAdministration = llAdministration;
    this.llDelete = llDelete;
    this.llFileLibrary = llFileLibrary;
    this.llMy = llMy;
    this.llSelectAll = llSelectAll;
    this.llStop = llStop;
    this.llTape = llTape;
    this.llTapeFragment = llTapeFragment;
    this.llToolbox = llToolbox;
    this.recordingTrack = recordingTrack;
    this.rlRecorder = rlRecorder;
    this.tvDuration = tvDuration;
    this.tvFileLibrary = tvFileLibrary;
    this.tvMy = tvMy;
    this.tvSelectAll = tvSelectAll;
    this.tvTape = tvTape;
    this.tvToolbox = tvToolbox;
  }

  /**
   * Returns the same root object that bind received, narrowed to RelativeLayout by the covariant
   * override of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so layout attributes on the root element are not
   * turned into LayoutParams, because LayoutInflater needs a parent for that.
   */
  @NonNull
  public static ActivityAudioRecordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calls LayoutInflater with attachToRoot false so it returns the inflated root itself rather
   * than the parent, while parent still supplies the LayoutParams. When attachToParent is true the
   * root is added afterwards with addView, which needs a non-null parent.
   */
  @NonNull
  public static ActivityAudioRecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_audio_record_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so if a view is missing the exception is thrown with the
    // root already attached to parent.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a RelativeLayout holding all 36 required ids, whether it
   * came from inflate or from elsewhere. Lookups run in a fixed order and stop at the first
   * missing id.
   */
  @NonNull
  public static ActivityAudioRecordLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id of the
    // lookup that failed, which the error message needs.
    int id;
    // A labelled block used as a forward jump. Each failed lookup breaks out to the throw below,
    // and full success returns from inside, so the code after the block runs only on failure.
    missingId: {
      // Each step assigns id before calling findChildViewById. Reversing that would leave id
      // holding the previous step's value and name the wrong view in the exception.
      id = R.id.audioSourceLayout;
      // Searches the tree under rootView for this id and yields null when no view carries it,
      // which sends control to the throw.
      LinearLayout audioSourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioSourceLayout == null) {
        break missingId;
      }

      id = R.id.backups_name;
      TextView backupsName = ViewBindings.findChildViewById(rootView, id);
      if (backupsName == null) {
        break missingId;
      }

      id = R.id.btnAudioRecorder;
      ImageView btnAudioRecorder = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioRecorder == null) {
        break missingId;
      }

      id = R.id.btnAudioStop;
      ImageView btnAudioStop = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioStop == null) {
        break missingId;
      }

      id = R.id.btnAudioSuspend;
      ImageView btnAudioSuspend = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioSuspend == null) {
        break missingId;
      }

      id = R.id.btnEffect;
      LinearLayout btnEffect = ViewBindings.findChildViewById(rootView, id);
      if (btnEffect == null) {
        break missingId;
      }

      id = R.id.btnNs;
      LinearLayout btnNs = ViewBindings.findChildViewById(rootView, id);
      if (btnNs == null) {
        break missingId;
      }

      id = R.id.cbFiles;
      RadioButton cbFiles = ViewBindings.findChildViewById(rootView, id);
      if (cbFiles == null) {
        break missingId;
      }

      id = R.id.cbMime;
      RadioButton cbMime = ViewBindings.findChildViewById(rootView, id);
      if (cbMime == null) {
        break missingId;
      }

      id = R.id.cbRecord;
      RadioButton cbRecord = ViewBindings.findChildViewById(rootView, id);
      if (cbRecord == null) {
        break missingId;
      }

      id = R.id.cbTool;
      RadioButton cbTool = ViewBindings.findChildViewById(rootView, id);
      if (cbTool == null) {
        break missingId;
      }

      id = R.id.cvAudioSource;
      CustomMenuView cvAudioSource = ViewBindings.findChildViewById(rootView, id);
      if (cvAudioSource == null) {
        break missingId;
      }

      id = R.id.fragmentParent;
      RelativeLayout fragmentParent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentParent == null) {
        break missingId;
      }

      id = R.id.icon_backups;
      ImageView iconBackups = ViewBindings.findChildViewById(rootView, id);
      if (iconBackups == null) {
        break missingId;
      }

      id = R.id.icon_select_all;
      ImageView iconSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (iconSelectAll == null) {
        break missingId;
      }

      id = R.id.ivFileLibrary;
      ImageView ivFileLibrary = ViewBindings.findChildViewById(rootView, id);
      if (ivFileLibrary == null) {
        break missingId;
      }

      id = R.id.ivMy;
      ImageView ivMy = ViewBindings.findChildViewById(rootView, id);
      if (ivMy == null) {
        break missingId;
      }

      id = R.id.ivTape;
      ImageView ivTape = ViewBindings.findChildViewById(rootView, id);
      if (ivTape == null) {
        break missingId;
      }

      id = R.id.ivToolbox;
      ImageView ivToolbox = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbox == null) {
        break missingId;
      }

      id = R.id.ll_administration;
      LinearLayout llAdministration = ViewBindings.findChildViewById(rootView, id);
      if (llAdministration == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.llFileLibrary;
      LinearLayout llFileLibrary = ViewBindings.findChildViewById(rootView, id);
      if (llFileLibrary == null) {
        break missingId;
      }

      id = R.id.llMy;
      LinearLayout llMy = ViewBindings.findChildViewById(rootView, id);
      if (llMy == null) {
        break missingId;
      }

      id = R.id.ll_select_all;
      LinearLayout llSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (llSelectAll == null) {
        break missingId;
      }

      id = R.id.ll_stop;
      LinearLayout llStop = ViewBindings.findChildViewById(rootView, id);
      if (llStop == null) {
        break missingId;
      }

      id = R.id.llTape;
      LinearLayout llTape = ViewBindings.findChildViewById(rootView, id);
      if (llTape == null) {
        break missingId;
      }

      id = R.id.ll_tape_fragment;
      LinearLayout llTapeFragment = ViewBindings.findChildViewById(rootView, id);
      if (llTapeFragment == null) {
        break missingId;
      }

      id = R.id.llToolbox;
      LinearLayout llToolbox = ViewBindings.findChildViewById(rootView, id);
      if (llToolbox == null) {
        break missingId;
      }

      id = R.id.recording_track;
      WaveformView recordingTrack = ViewBindings.findChildViewById(rootView, id);
      if (recordingTrack == null) {
        break missingId;
      }

      id = R.id.rlRecorder;
      RelativeLayout rlRecorder = ViewBindings.findChildViewById(rootView, id);
      if (rlRecorder == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvFileLibrary;
      TextView tvFileLibrary = ViewBindings.findChildViewById(rootView, id);
      if (tvFileLibrary == null) {
        break missingId;
      }

      id = R.id.tvMy;
      TextView tvMy = ViewBindings.findChildViewById(rootView, id);
      if (tvMy == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tvTape;
      TextView tvTape = ViewBindings.findChildViewById(rootView, id);
      if (tvTape == null) {
        break missingId;
      }

      id = R.id.tvToolbox;
      TextView tvToolbox = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbox == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast works only if rootView is a
      // RelativeLayout; otherwise a ClassCastException is thrown here, after all lookups have
      // passed.
      return new ActivityAudioRecordLayoutBinding((RelativeLayout) rootView, audioSourceLayout,
          backupsName, btnAudioRecorder, btnAudioStop, btnAudioSuspend, btnEffect, btnNs, cbFiles,
          cbMime, cbRecord, cbTool, cvAudioSource, fragmentParent, iconBackups, iconSelectAll,
          ivFileLibrary, ivMy, ivTape, ivToolbox, llAdministration, llDelete, llFileLibrary, llMy,
          llSelectAll, llStop, llTape, llTapeFragment, llToolbox, recordingTrack, rlRecorder,
          tvDuration, tvFileLibrary, tvMy, tvSelectAll, tvTape, tvToolbox);
    }
    // Example: if btnAudioStop is absent, id still holds R.id.btnAudioStop, getResourceName
    // returns a name in package:type/entry form ending in id/btnAudioStop, and the message reads
    // Missing required view with ID: followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view surfaces as NullPointerException, so callers of bind and of both
    // inflate methods get this type for that case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
