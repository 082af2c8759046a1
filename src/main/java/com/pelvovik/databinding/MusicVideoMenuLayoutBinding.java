/*
 * Binds the `music_video_menu_layout` layout, a LinearLayout root with seven EditMenuView
 * children. The `inflate` overloads create the view tree and hand it to `bind`. `bind` looks up
 * each child id in turn, stops at the first one that is absent and reports it by name. Only when
 * all seven are found does it call the private constructor, so every field of a returned binding
 * is non-null.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.EditMenuView;

/**
 * A view binding for {@link LinearLayout} class which holds references to
 * the corresponding layout `music_video_menu_layout`.
 */
public final class MusicVideoMenuLayoutBinding implements ViewBinding {
  /**
   * Returned by `getRoot`; obtained by casting the view passed to `bind`, not by an id lookup.
   */
  private final LinearLayout rootView;

  /**
   * All seven EditMenuView fields are final and set once by the constructor with views that `bind`
   * has already null-checked.
   */
  public final EditMenuView emAddLyrics;

  public final EditMenuView emColorfulBorder;

  public final EditMenuView emLyricsAnimation;

  public final EditMenuView emProgressBar;

  public final EditMenuView emThemeAndMap;

  public final EditMenuView emTitleAnimation;

  /**
   * Named after the id `rb_ediem_select_backgroundt`; renaming that id in the layout changes this
   * field's name and breaks every reference to it.
   */
  public final EditMenuView rbEdiemSelectBackgroundt;

  /**
   * Private so that construction goes through `bind`; the argument order matches the field order
   * above.
   */
  private MusicVideoMenuLayoutBinding(LinearLayout rootView, EditMenuView emAddLyrics,
      EditMenuView emColorfulBorder, EditMenuView emLyricsAnimation, EditMenuView emProgressBar,
      EditMenuView emThemeAndMap, EditMenuView emTitleAnimation,
      EditMenuView rbEdiemSelectBackgroundt) {
    this.rootView = rootView;
    this.emAddLyrics = emAddLyrics;
    this.emColorfulBorder = emColorfulBorder;
    this.emLyricsAnimation = emLyricsAnimation;
    this.emProgressBar = emProgressBar;
    this.emThemeAndMap = emThemeAndMap;
    this.emTitleAnimation = emTitleAnimation;
    this.rbEdiemSelectBackgroundt = rbEdiemSelectBackgroundt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MusicVideoMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MusicVideoMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes layout params from `parent` but does not attach; the conditional
    // `addView` below attaches, and it needs a non-null `parent` when `attachToParent` is true.
    View root = inflater.inflate(R.layout.music_video_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MusicVideoMenuLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // The checks run in the order add lyrics, colorful border, lyrics animation, progress bar,
    // theme and map, title animation, and `rb_ediem_select_backgroundt` last. If both
    // `em_progress_bar` and the last id were absent, `id` would still hold `em_progress_bar` at
    // the break, so only that one is reported.
    missingId: {
      id = R.id.em_add_lyrics;
      EditMenuView emAddLyrics = ViewBindings.findChildViewById(rootView, id);
      if (emAddLyrics == null) {
        break missingId;
      }

      id = R.id.em_colorful_border;
      EditMenuView emColorfulBorder = ViewBindings.findChildViewById(rootView, id);
      if (emColorfulBorder == null) {
        break missingId;
      }

      // `findChildViewById` searches only descendants; a view with this id but not an EditMenuView
      // throws ClassCastException instead of being reported as missing.
      id = R.id.em_lyrics_animation;
      EditMenuView emLyricsAnimation = ViewBindings.findChildViewById(rootView, id);
      if (emLyricsAnimation == null) {
        break missingId;
      }

      id = R.id.em_progress_bar;
      EditMenuView emProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (emProgressBar == null) {
        break missingId;
      }

      id = R.id.em_theme_and_map;
      EditMenuView emThemeAndMap = ViewBindings.findChildViewById(rootView, id);
      if (emThemeAndMap == null) {
        break missingId;
      }

      id = R.id.em_title_animation;
      EditMenuView emTitleAnimation = ViewBindings.findChildViewById(rootView, id);
      if (emTitleAnimation == null) {
        break missingId;
      }

      id = R.id.rb_ediem_select_backgroundt;
      EditMenuView rbEdiemSelectBackgroundt = ViewBindings.findChildViewById(rootView, id);
      if (rbEdiemSelectBackgroundt == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root must be a LinearLayout for this
      // cast to pass.
      return new MusicVideoMenuLayoutBinding((LinearLayout) rootView, emAddLyrics,
          emColorfulBorder, emLyricsAnimation, emProgressBar, emThemeAndMap, emTitleAnimation,
          rbEdiemSelectBackgroundt);
    }
    // Resolves the failing id to its package:id/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
