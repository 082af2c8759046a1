/*
 * Binds the pad_veuisdk_localmusic_layout tree, exposing a RelativeLayout root plus a Button, a
 * ListView, a LinearLayout, a nested RelativeLayout and an ExtButton. inflate creates the tree and
 * always routes it through bind. bind resolves the five children in declaration order and either
 * builds the binding or throws a NullPointerException with the first missing ID. bind can also
 * wrap a view inflated elsewhere, provided it carries all five IDs.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.alvaza.base.lib.ui.ExtButton;

public final class PadVeuisdkLocalmusicLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnImport;

  @NonNull
  public final ListView expandableMymusic;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rlNoneMusic;

  @NonNull
  public final ExtButton scanSd;

  private PadVeuisdkLocalmusicLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnImport, @NonNull ListView expandableMymusic,
      @NonNull LinearLayout llTitle, @NonNull RelativeLayout rlNoneMusic,
      @NonNull ExtButton scanSd) {
    this.rootView = rootView;
    this.btnImport = btnImport;
    this.expandableMymusic = expandableMymusic;
    this.llTitle = llTitle;
    this.rlNoneMusic = rlNoneMusic;
    this.scanSd = scanSd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadVeuisdkLocalmusicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadVeuisdkLocalmusicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root for bind. When
    // attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.pad_veuisdk_localmusic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadVeuisdkLocalmusicLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // id tracks the lookup in progress, so breaking out leaves it pointing at the missing child.
    // For example, a layout lacking only scan_sd passes the first four lookups and then reports
    // scan_sd.
    missingId: {
      id = R.id.btnImport;
      Button btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.expandable_mymusic;
      ListView expandableMymusic = ViewBindings.findChildViewById(rootView, id);
      if (expandableMymusic == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rl_none_music;
      RelativeLayout rlNoneMusic = ViewBindings.findChildViewById(rootView, id);
      if (rlNoneMusic == null) {
        break missingId;
      }

      id = R.id.scan_sd;
      ExtButton scanSd = ViewBindings.findChildViewById(rootView, id);
      if (scanSd == null) {
        break missingId;
      }

      // Reached only when all five children were found; the cast requires the layout root to be a
      // RelativeLayout.
      return new PadVeuisdkLocalmusicLayoutBinding((RelativeLayout) rootView, btnImport,
          expandableMymusic, llTitle, rlNoneMusic, scanSd);
    }
    // Only reached through a break; the exception carries the full resource name rather than the
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
