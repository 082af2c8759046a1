/*
 * Binds the item_track_info layout to typed final fields so callers can reach its twenty-two child
 * views without repeated lookups. Callers either use inflate, which builds
 * R.layout.item_track_info and passes the root to bind, or call bind on a view tree they already
 * hold. bind finds every child by ID and stops at the first one it cannot find, throwing a
 * NullPointerException that names it. The resulting object never changes after construction, and
 * getRoot returns the RelativeLayout the tree hangs from.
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

public final class ItemTrackInfoBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot; it is the view given to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivGroup;

  @NonNull
  public final ImageView ivGroupArrow;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final ImageView ivLimitArrow;

  @NonNull
  public final ImageView ivLocking;

  @NonNull
  public final ImageView ivLocking2;

  /**
   * Bound to R.id.iv_locking2, while ivLocking2 is bound to R.id.iv_locking_2; field names and IDs
   * do not match one to one here, so check bind before renaming either.
   */
  @NonNull
  public final ImageView ivLocking21;

  @NonNull
  public final ImageView ivLocking22;

  /**
   * Typed as LinearLayout despite the rl prefix, as are rlPipText and rlTitle; a view of another
   * class under that ID fails the cast when bind assigns it.
   */
  @NonNull
  public final LinearLayout rlEdit;

  @NonNull
  public final RelativeLayout rlGroup;

  @NonNull
  public final RelativeLayout rlIcon;

  @NonNull
  public final RelativeLayout rlIcon2;

  @NonNull
  public final RelativeLayout rlLimit;

  @NonNull
  public final LinearLayout rlPipText;

  @NonNull
  public final LinearLayout rlTitle;

  /**
   * Nested RecyclerView; this class only holds the reference and sets no adapter or layout manager
   * on it.
   */
  @NonNull
  public final RecyclerView rvWord;

  @NonNull
  public final TextView tvGroup;

  @NonNull
  public final TextView tvLimit;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWord;

  /**
   * Private so that every instance comes through bind, which has already checked each argument for
   * null.
   */
  private ItemTrackInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivGroup,
      @NonNull ImageView ivGroupArrow, @NonNull ImageView ivIcon, @NonNull ImageView ivIcon2,
      @NonNull ImageView ivLimitArrow, @NonNull ImageView ivLocking, @NonNull ImageView ivLocking2,
      @NonNull ImageView ivLocking21, @NonNull ImageView ivLocking22,
      @NonNull LinearLayout rlEdit, @NonNull RelativeLayout rlGroup,
      @NonNull RelativeLayout rlIcon, @NonNull RelativeLayout rlIcon2,
      @NonNull RelativeLayout rlLimit, @NonNull LinearLayout rlPipText,
      @NonNull LinearLayout rlTitle, @NonNull RecyclerView rvWord, @NonNull TextView tvGroup,
      @NonNull TextView tvLimit, @NonNull TextView tvName, @NonNull TextView tvTime,
      @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.ivGroup = ivGroup;
    this.ivGroupArrow = ivGroupArrow;
    this.ivIcon = ivIcon;
    this.ivIcon2 = ivIcon2;
    this.ivLimitArrow = ivLimitArrow;
    this.ivLocking = ivLocking;
    this.ivLocking2 = ivLocking2;
    this.ivLocking21 = ivLocking21;
    this.ivLocking22 = ivLocking22;
    this.rlEdit = rlEdit;
    this.rlGroup = rlGroup;
    this.rlIcon = rlIcon;
    this.rlIcon2 = rlIcon2;
    this.rlLimit = rlLimit;
    this.rlPipText = rlPipText;
    this.rlTitle = rlTitle;
    this.rvWord = rvWord;
    this.tvGroup = tvGroup;
    this.tvLimit = tvLimit;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless variant: the root gets no layout params from a container and stays detached until
   * the caller adds it.
   */
  @NonNull
  public static ItemTrackInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, because inflating with attachment would
    // return parent instead of this layout's own root and bind would then be given the wrong view.
    View root = inflater.inflate(R.layout.item_track_info, parent, false);
    // attachToParent true requires a non-null parent; with parent null this branch throws at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child under rootView in a fixed order and leaves the labeled block at
   * the first lookup that returns null. For example, if iv_group is found but iv_group_arrow is
   * not, id still holds R.id.iv_group_arrow when the block is left, and that name goes into the
   * exception.
   */
  @NonNull
  public static ItemTrackInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is written before each lookup so that, after a break, it names the missing view.
      id = R.id.iv_group;
      ImageView ivGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivGroup == null) {
        break missingId;
      }

      id = R.id.iv_group_arrow;
      ImageView ivGroupArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupArrow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon2;
      ImageView ivIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_limit_arrow;
      ImageView ivLimitArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLimitArrow == null) {
        break missingId;
      }

      id = R.id.iv_locking;
      ImageView ivLocking = ViewBindings.findChildViewById(rootView, id);
      if (ivLocking == null) {
        break missingId;
      }

      id = R.id.iv_locking_2;
      ImageView ivLocking2 = ViewBindings.findChildViewById(rootView, id);
      if (ivLocking2 == null) {
        break missingId;
      }

      id = R.id.iv_locking2;
      ImageView ivLocking21 = ViewBindings.findChildViewById(rootView, id);
      if (ivLocking21 == null) {
        break missingId;
      }

      id = R.id.iv_locking_22;
      ImageView ivLocking22 = ViewBindings.findChildViewById(rootView, id);
      if (ivLocking22 == null) {
        break missingId;
      }

      id = R.id.rl_edit;
      LinearLayout rlEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlEdit == null) {
        break missingId;
      }

      id = R.id.rlGroup;
      RelativeLayout rlGroup = ViewBindings.findChildViewById(rootView, id);
      if (rlGroup == null) {
        break missingId;
      }

      id = R.id.rl_icon;
      RelativeLayout rlIcon = ViewBindings.findChildViewById(rootView, id);
      if (rlIcon == null) {
        break missingId;
      }

      id = R.id.rl_icon2;
      RelativeLayout rlIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (rlIcon2 == null) {
        break missingId;
      }

      id = R.id.rlLimit;
      RelativeLayout rlLimit = ViewBindings.findChildViewById(rootView, id);
      if (rlLimit == null) {
        break missingId;
      }

      id = R.id.rl_pip_text;
      LinearLayout rlPipText = ViewBindings.findChildViewById(rootView, id);
      if (rlPipText == null) {
        break missingId;
      }

      id = R.id.rl_title;
      LinearLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rv_word;
      RecyclerView rvWord = ViewBindings.findChildViewById(rootView, id);
      if (rvWord == null) {
        break missingId;
      }

      id = R.id.tv_group;
      TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tv_limit;
      TextView tvLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvLimit == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_word;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new ItemTrackInfoBinding((RelativeLayout) rootView, ivGroup, ivGroupArrow, ivIcon,
          ivIcon2, ivLimitArrow, ivLocking, ivLocking2, ivLocking21, ivLocking22, rlEdit, rlGroup,
          rlIcon, rlIcon2, rlLimit, rlPipText, rlTitle, rvWord, tvGroup, tvLimit, tvName, tvTime,
          tvWord);
    }
    // getResourceName turns the int ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
