/*
 * Connects the file-store choice activity to its layout by looking up three required views and
 * storing them in the activity's fields. No click listeners are attached. unbind sets the three
 * fields to null and throws if it is called a second time.
 */
package org.prirelio.sjcam.zone.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.PreferenceGroup;
import org.prirelio.sjcam.zone.ui.widget.PreferenceSubWidget;

public class FileStoreChooseActivity_ViewBinding implements Unbinder {
  private FileStoreChooseActivity target;

  public FileStoreChooseActivity_ViewBinding(FileStoreChooseActivity target) {
    // Uses the window's decor view, so the content view must already be set for the required
    // lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  public FileStoreChooseActivity_ViewBinding(FileStoreChooseActivity target, View source) {
    this.target = target;

    // A missing id or mismatched view class throws here, so later fields stay unset if an earlier
    // lookup fails.
    target.mPfGroup = Utils.findRequiredViewAsType(source, R.id.pf_group, "field 'mPfGroup'", PreferenceGroup.class);
    target.mDownloadPath = Utils.findRequiredViewAsType(source, R.id.ps_download_path, "field 'mDownloadPath'", PreferenceSubWidget.class);
    target.mTipsTextView = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    FileStoreChooseActivity target = this.target;
    // The null check makes a repeated unbind throw instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPfGroup = null;
    target.mDownloadPath = null;
    target.mTipsTextView = null;
  }
}
