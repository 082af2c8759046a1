/*
 * Gives typed access to the views of the activity_more_music layout: a LinearLayout root with a
 * horizontal scroll view, a radio group, three radio buttons, a ViewStub and a ViewPager2, each
 * held in a final field. inflate builds the tree and always hands it to bind, which looks up the
 * seven ids in field order and throws a NullPointerException naming the first one missing.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;

public final class ActivityMoreMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalScrollView hsvMenu;

  @NonNull
  public final RadioButton rbHistoryMusic;

  @NonNull
  public final RadioButton rbLocalMusic;

  @NonNull
  public final RadioButton rbMyMusic;

  /**
   * The three radio buttons are found by their own ids starting from the root, so the binding does
   * not check that they sit inside this group.
   */
  @NonNull
  public final RadioGroup rgMusicGroup;

  /**
   * Holds the stub itself, not the view it inflates into; after ViewStub.inflate the stub is
   * removed from the hierarchy, so this field then points at a detached view.
   */
  @NonNull
  public final ViewStub vStubSign;

  @NonNull
  public final ViewPager2 vpMusicMain;

  private ActivityMoreMusicBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView hsvMenu, @NonNull RadioButton rbHistoryMusic,
      @NonNull RadioButton rbLocalMusic, @NonNull RadioButton rbMyMusic,
      @NonNull RadioGroup rgMusicGroup, @NonNull ViewStub vStubSign,
      @NonNull ViewPager2 vpMusicMain) {
    this.rootView = rootView;
    this.hsvMenu = hsvMenu;
    this.rbHistoryMusic = rbHistoryMusic;
    this.rbLocalMusic = rbLocalMusic;
    this.rbMyMusic = rbMyMusic;
    this.rgMusicGroup = rgMusicGroup;
    this.vStubSign = vStubSign;
    this.vpMusicMain = vpMusicMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added by addView afterward, so parent only supplies layout
    // params; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_more_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreMusicBinding bind(@NonNull View rootView) {
    // Leaves the block on the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.hsvMenu;
      HorizontalScrollView hsvMenu = ViewBindings.findChildViewById(rootView, id);
      if (hsvMenu == null) {
        break missingId;
      }

      id = R.id.rbHistoryMusic;
      RadioButton rbHistoryMusic = ViewBindings.findChildViewById(rootView, id);
      if (rbHistoryMusic == null) {
        break missingId;
      }

      id = R.id.rbLocalMusic;
      RadioButton rbLocalMusic = ViewBindings.findChildViewById(rootView, id);
      if (rbLocalMusic == null) {
        break missingId;
      }

      id = R.id.rbMyMusic;
      RadioButton rbMyMusic = ViewBindings.findChildViewById(rootView, id);
      if (rbMyMusic == null) {
        break missingId;
      }

      id = R.id.rgMusicGroup;
      RadioGroup rgMusicGroup = ViewBindings.findChildViewById(rootView, id);
      if (rgMusicGroup == null) {
        break missingId;
      }

      // Succeeds only while the stub is still in the tree, so bind must run before the stub is
      // inflated; afterwards it throws here.
      id = R.id.vStubSign;
      ViewStub vStubSign = ViewBindings.findChildViewById(rootView, id);
      if (vStubSign == null) {
        break missingId;
      }

      id = R.id.vpMusicMain;
      ViewPager2 vpMusicMain = ViewBindings.findChildViewById(rootView, id);
      if (vpMusicMain == null) {
        break missingId;
      }

      // Casting the root is the last step, so a root that is not a LinearLayout throws
      // ClassCastException only after every child was found.
      return new ActivityMoreMusicBinding((LinearLayout) rootView, hsvMenu, rbHistoryMusic,
          rbLocalMusic, rbMyMusic, rgMusicGroup, vStubSign, vpMusicMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
