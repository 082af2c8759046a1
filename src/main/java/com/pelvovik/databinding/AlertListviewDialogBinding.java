/*
 * Binds the list dialog layout, a LinearLayout root holding a cancel button, a ListView and a
 * title, into final fields. inflate builds the tree from the layout resource and passes its root
 * to bind. bind looks up the three children by id in order and throws on the first one absent, so
 * a returned binding never holds a null field.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class AlertListviewDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAlertCancel;

  @NonNull
  public final ListView lvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind, once all three lookups have succeeded.
   */
  private AlertListviewDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAlertCancel, @NonNull ListView lvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAlertCancel = btnAlertCancel;
    this.lvContent = lvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertListviewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertListviewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not parent; attaching is
    // done on the next lines when requested.
    View root = inflater.inflate(R.layout.alert_listview_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertListviewDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Only a break leaves this block, because it ends in a return; id then names the lookup that
    // failed, for example R.id.lvContent when the button was found but the list was not.
    missingId: {
      id = R.id.btnAlertCancel;
      Button btnAlertCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnAlertCancel == null) {
        break missingId;
      }

      id = R.id.lvContent;
      ListView lvContent = ViewBindings.findChildViewById(rootView, id);
      if (lvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout fails with ClassCastException
      // only after all three views were found.
      return new AlertListviewDialogBinding((LinearLayout) rootView, btnAlertCancel, lvContent,
          tvTitle);
    }
    // Converts the failed id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
