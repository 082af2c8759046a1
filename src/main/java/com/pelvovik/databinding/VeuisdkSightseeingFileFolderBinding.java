/*
 * Binds a browsing screen made of two buttons, a checkbox, a progress circle, a ListView, three
 * inner layouts and three text views, all held under a RelativeLayout root. inflate builds the
 * tree from its layout resource and passes it to bind. bind finds all eleven children by id and
 * builds the binding only after every one is found, so one absent view stops the whole bind. The
 * private rootView field keeps the top node, and getRoot returns it.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.CircleProgressBar;
import com.alvaza.base.lib.ui.ExtTextView;

public final class VeuisdkSightseeingFileFolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final ImageButton btnBackRootPath;

  @NonNull
  public final CheckBox cbSelectAll;

  @NonNull
  public final CircleProgressBar cpbLoadFileProgress;

  @NonNull
  public final ListView lvFolderList;

  @NonNull
  public final RelativeLayout previewVideosTitleBar;

  @NonNull
  public final RelativeLayout rlScan;

  /**
   * root is an inner LinearLayout found by the id root. It is separate from rootView, the
   * RelativeLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvBeginScan;

  @NonNull
  public final TextView tvRootPath;

  /**
   * tvTitle comes from the base library, so the layout must declare that widget type for this id.
   * Any other type fails the typed assignment in bind with ClassCastException.
   */
  @NonNull
  public final ExtTextView tvTitle;

  private VeuisdkSightseeingFileFolderBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnBack, @NonNull ImageButton btnBackRootPath, @NonNull CheckBox cbSelectAll,
      @NonNull CircleProgressBar cpbLoadFileProgress, @NonNull ListView lvFolderList,
      @NonNull RelativeLayout previewVideosTitleBar, @NonNull RelativeLayout rlScan,
      @NonNull LinearLayout root, @NonNull TextView tvBeginScan, @NonNull TextView tvRootPath,
      @NonNull ExtTextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBackRootPath = btnBackRootPath;
    this.cbSelectAll = cbSelectAll;
    this.cpbLoadFileProgress = cpbLoadFileProgress;
    this.lvFolderList = lvFolderList;
    this.previewVideosTitleBar = previewVideosTitleBar;
    this.rlScan = rlScan;
    this.root = root;
    this.tvBeginScan = tvBeginScan;
    this.tvRootPath = tvRootPath;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VeuisdkSightseeingFileFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VeuisdkSightseeingFileFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true, the code below
    // adds the root, and parent must not be null.
    View root = inflater.inflate(R.layout.veuisdk_sightseeing_file_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VeuisdkSightseeingFileFolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The eleven lookups run in constructor order. The first null ends the block with id still set
    // to that view's id, and the later lookups are skipped.
    missingId: {
      id = R.id.btn_Back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_backRootPath;
      ImageButton btnBackRootPath = ViewBindings.findChildViewById(rootView, id);
      if (btnBackRootPath == null) {
        break missingId;
      }

      id = R.id.cb_selectAll;
      CheckBox cbSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectAll == null) {
        break missingId;
      }

      id = R.id.cpb_loadFileProgress;
      CircleProgressBar cpbLoadFileProgress = ViewBindings.findChildViewById(rootView, id);
      if (cpbLoadFileProgress == null) {
        break missingId;
      }

      id = R.id.lv_folderList;
      ListView lvFolderList = ViewBindings.findChildViewById(rootView, id);
      if (lvFolderList == null) {
        break missingId;
      }

      id = R.id.preview_videos_title_bar;
      RelativeLayout previewVideosTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (previewVideosTitleBar == null) {
        break missingId;
      }

      id = R.id.rlScan;
      RelativeLayout rlScan = ViewBindings.findChildViewById(rootView, id);
      if (rlScan == null) {
        break missingId;
      }

      // The id named root is searched only below rootView, so it can never match rootView itself.
      // An inner view must carry that id.
      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.tv_BeginScan;
      TextView tvBeginScan = ViewBindings.findChildViewById(rootView, id);
      if (tvBeginScan == null) {
        break missingId;
      }

      id = R.id.tv_rootPath;
      TextView tvRootPath = ViewBindings.findChildViewById(rootView, id);
      if (tvRootPath == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      ExtTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast only after every child is found, so a root of the wrong type shows up
      // here as ClassCastException, not as a missing-view error.
      return new VeuisdkSightseeingFileFolderBinding((RelativeLayout) rootView, btnBack,
          btnBackRootPath, cbSelectAll, cpbLoadFileProgress, lvFolderList, previewVideosTitleBar,
          rlScan, root, tvBeginScan, tvRootPath, tvTitle);
    }
    // For example, if every view up to the list was found but lv_folderList is absent, id still
    // holds that id. The message then ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
