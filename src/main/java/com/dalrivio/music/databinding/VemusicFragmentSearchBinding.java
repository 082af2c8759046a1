/*
 * Holds typed references to the seven views of the vemusic_fragment_search layout under its
 * LinearLayout root: two LinearLayout sections, a ClearEditText, a FlexboxLayout, an ImageView, a
 * RecyclerView and a TextView. inflate builds the tree and passes it to bind. bind finds each view
 * by id in a fixed order and stops at the first one it cannot find.
 */
package com.dalrivio.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.dalrivio.music.R;
import com.dalrivio.widget.ClearEditText;

public final class VemusicFragmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dataLayout;

  /**
   * Typed as the app's own ClearEditText widget; if the view under this id is of another class,
   * the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ClearEditText etSearch;

  @NonNull
  public final FlexboxLayout flexBox;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final TextView tvCancel;

  private VemusicFragmentSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dataLayout, @NonNull ClearEditText etSearch,
      @NonNull FlexboxLayout flexBox, @NonNull LinearLayout historyLayout,
      @NonNull ImageView ivDelete, @NonNull RecyclerView rvData, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.dataLayout = dataLayout;
    this.etSearch = etSearch;
    this.flexBox = flexBox;
    this.historyLayout = historyLayout;
    this.ivDelete = ivDelete;
    this.rvData = rvData;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemusicFragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemusicFragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and then added to the parent only when attachToParent is true, so
    // bind receives the layout's own root; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.vemusic_fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemusicFragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten just before each lookup, so a break out of this block leaves it holding
    // the first id that was not found; for example, if ivDelete is absent, the four lookups before
    // it succeed and the message names ivDelete.
    missingId: {
      id = R.id.dataLayout;
      LinearLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.etSearch;
      ClearEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.flexBox;
      FlexboxLayout flexBox = ViewBindings.findChildViewById(rootView, id);
      if (flexBox == null) {
        break missingId;
      }

      id = R.id.historyLayout;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root is cast to LinearLayout, matching
      // the layout's top element.
      return new VemusicFragmentSearchBinding((LinearLayout) rootView, dataLayout, etSearch,
          flexBox, historyLayout, ivDelete, rvData, tvCancel);
    }
    // getResourceName turns the numeric id into its resource name, so the error names the missing
    // view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
