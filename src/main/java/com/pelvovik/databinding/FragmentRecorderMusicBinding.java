/*
 * Collects the views of the fragment_recorder_music layout, rooted in a RelativeLayout, into final
 * fields for callers. Either inflate overload builds that tree, then bind searches it for seven
 * children by id. The children include a plain View, a CustomLoadingView, a RecyclerView and a
 * ViewPager2. If all seven are found, bind returns the instance. The first absent one aborts with
 * a NullPointerException carrying its resource name, so no partly filled binding can exist.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.pelvovik.ui.loading.CustomLoadingView;

public final class FragmentRecorderMusicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as a plain View, so any widget class under edit_line satisfies the lookup and no cast can
   * fail here.
   */
  @NonNull
  public final View editLine;

  /**
   * Typed as CustomLoadingView, so the layout must declare that class for this id.
   */
  @NonNull
  public final CustomLoadingView loading;

  @NonNull
  public final RecyclerView rvSortSound;

  @NonNull
  public final LinearLayout signLayout;

  @NonNull
  public final ViewPager2 viewpager;

  @NonNull
  public final TextView yunArtist;

  @NonNull
  public final TextView yunSign;

  /**
   * Private, so construction goes through bind, which guarantees all seven children are non-null.
   */
  private FragmentRecorderMusicBinding(@NonNull RelativeLayout rootView, @NonNull View editLine,
      @NonNull CustomLoadingView loading, @NonNull RecyclerView rvSortSound,
      @NonNull LinearLayout signLayout, @NonNull ViewPager2 viewpager, @NonNull TextView yunArtist,
      @NonNull TextView yunSign) {
    this.rootView = rootView;
    this.editLine = editLine;
    this.loading = loading;
    this.rvSortSound = rvSortSound;
    this.signLayout = signLayout;
    this.viewpager = viewpager;
    this.yunArtist = yunArtist;
    this.yunSign = yunSign;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecorderMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecorderMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root. Attaching happens only
    // below, and only when asked.
    View root = inflater.inflate(R.layout.fragment_recorder_music, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecorderMusicBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error names the first missing view.
    int id;
    // The labeled block turns each failed lookup into a jump past the return straight to the
    // throw.
    missingId: {
      id = R.id.edit_line;
      View editLine = ViewBindings.findChildViewById(rootView, id);
      if (editLine == null) {
        break missingId;
      }

      id = R.id.loading;
      CustomLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rv_sort_sound;
      RecyclerView rvSortSound = ViewBindings.findChildViewById(rootView, id);
      if (rvSortSound == null) {
        break missingId;
      }

      id = R.id.sign_layout;
      LinearLayout signLayout = ViewBindings.findChildViewById(rootView, id);
      if (signLayout == null) {
        break missingId;
      }

      // R.id.viewpager is shared with other layouts. The search is confined to this rootView, so
      // it finds only this layout's pager.
      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.yun_artist;
      TextView yunArtist = ViewBindings.findChildViewById(rootView, id);
      if (yunArtist == null) {
        break missingId;
      }

      id = R.id.yun_sign;
      TextView yunSign = ViewBindings.findChildViewById(rootView, id);
      if (yunSign == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException after all lookups
      // succeeded.
      return new FragmentRecorderMusicBinding((RelativeLayout) rootView, editLine, loading,
          rvSortSound, signLayout, viewpager, yunArtist, yunSign);
    }
    // id holds the last value assigned before the break. If yun_artist is found but yun_sign is
    // not, the message names yun_sign.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
