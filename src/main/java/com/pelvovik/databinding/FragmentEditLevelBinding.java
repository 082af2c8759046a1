/*
 * Connects the fragment_edit_level layout to twelve typed view references plus its LinearLayout
 * root. Either inflate overload produces the tree from that layout and passes it to bind. bind
 * searches the tree for each id and stops at the first one it cannot find; otherwise it builds the
 * binding through the private constructor. The fields are final, so one binding stays tied to a
 * single inflated tree.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class FragmentEditLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSure;

  @NonNull
  public final LinearLayout dataLayout;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView ivBottom;

  @NonNull
  public final TextView ivTop;

  @NonNull
  public final RelativeLayout menuBottom;

  @NonNull
  public final TextView noData;

  @NonNull
  public final RecyclerView rvLevel;

  @NonNull
  public final TextView tvListType;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout viewListType;

  private FragmentEditLevelBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSure,
      @NonNull LinearLayout dataLayout, @NonNull ImageView ivArrow, @NonNull TextView ivBottom,
      @NonNull TextView ivTop, @NonNull RelativeLayout menuBottom, @NonNull TextView noData,
      @NonNull RecyclerView rvLevel, @NonNull TextView tvListType, @NonNull TextView tvTips,
      @NonNull TextView tvTitle, @NonNull LinearLayout viewListType) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.dataLayout = dataLayout;
    this.ivArrow = ivArrow;
    this.ivBottom = ivBottom;
    this.ivTop = ivTop;
    this.menuBottom = menuBottom;
    this.noData = noData;
    this.rvLevel = rvLevel;
    this.tvListType = tvListType;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.viewListType = viewListType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the returned root
    // has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent lets the inflater build matching layout params, while attachToRoot
    // stays false. That way the returned View is always this layout's root and never the parent.
    View root = inflater.inflate(R.layout.fragment_edit_level, parent, false);
    // A true attachToParent with a null parent fails on this call, so the two arguments must
    // agree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditLevelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Exiting this labeled block by break is the only route to the throw after it. The id variable
    // records the lookup that was being attempted when the break happened.
    missingId: {
      id = R.id.btnSure;
      // findChildViewById returns a generic type, so the declared type here is what the result is
      // cast to. A view of another class under this id raises ClassCastException instead of taking
      // the missing-view path.
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.dataLayout;
      LinearLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivBottom;
      TextView ivBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.ivTop;
      TextView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.menu_bottom;
      RelativeLayout menuBottom = ViewBindings.findChildViewById(rootView, id);
      if (menuBottom == null) {
        break missingId;
      }

      id = R.id.no_data;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.rv_level;
      RecyclerView rvLevel = ViewBindings.findChildViewById(rootView, id);
      if (rvLevel == null) {
        break missingId;
      }

      id = R.id.tvListType;
      TextView tvListType = ViewBindings.findChildViewById(rootView, id);
      if (tvListType == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewListType;
      LinearLayout viewListType = ViewBindings.findChildViewById(rootView, id);
      if (viewListType == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly. Six of these
      // arguments are TextViews (ivBottom, ivTop, noData, tvListType, tvTips, tvTitle), so
      // swapping two of them would still compile but would bind the wrong views.
      return new FragmentEditLevelBinding((LinearLayout) rootView, btnSure, dataLayout, ivArrow,
          ivBottom, ivTop, menuBottom, noData, rvLevel, tvListType, tvTips, tvTitle,
          viewListType);
    }
    // The failed id is resolved to its resource name so the exception message identifies the view
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
