/*
 * Wraps the text-to-speech editing layout, a RelativeLayout, and exposes its four ViewStub
 * placeholders so a caller can later choose which one to inflate. inflate builds the view tree and
 * hands it to bind, which requires each stub to be present under the root before constructing the
 * binding.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class FragmentEditTextToSpeechBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A ViewStub removes itself from the tree when inflated, and this field is not updated
   * afterwards, so it only refers to the placeholder.
   */
  @NonNull
  public final ViewStub vStubEdge;

  @NonNull
  public final ViewStub vStubEdgeAdjust;

  @NonNull
  public final ViewStub vStubEdgeLanguage;

  @NonNull
  public final ViewStub vStubSys;

  private FragmentEditTextToSpeechBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewStub vStubEdge, @NonNull ViewStub vStubEdgeAdjust,
      @NonNull ViewStub vStubEdgeLanguage, @NonNull ViewStub vStubSys) {
    this.rootView = rootView;
    this.vStubEdge = vStubEdge;
    this.vStubEdgeAdjust = vStubEdgeAdjust;
    this.vStubEdgeLanguage = vStubEdgeLanguage;
    this.vStubSys = vStubSys;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditTextToSpeechBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditTextToSpeechBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToRoot stays false so the returned view is the
    // layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_edit_text_to_speech, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditTextToSpeechBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and break out at the first absent stub, leaving its id in id for
    // the message below.
    missingId: {
      id = R.id.vStubEdge;
      ViewStub vStubEdge = ViewBindings.findChildViewById(rootView, id);
      if (vStubEdge == null) {
        break missingId;
      }

      id = R.id.vStubEdgeAdjust;
      ViewStub vStubEdgeAdjust = ViewBindings.findChildViewById(rootView, id);
      if (vStubEdgeAdjust == null) {
        break missingId;
      }

      id = R.id.vStubEdgeLanguage;
      ViewStub vStubEdgeLanguage = ViewBindings.findChildViewById(rootView, id);
      if (vStubEdgeLanguage == null) {
        break missingId;
      }

      id = R.id.vStubSys;
      ViewStub vStubSys = ViewBindings.findChildViewById(rootView, id);
      if (vStubSys == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout and throws ClassCastException
      // otherwise.
      return new FragmentEditTextToSpeechBinding((RelativeLayout) rootView, vStubEdge,
          vStubEdgeAdjust, vStubEdgeLanguage, vStubSys);
    }
    // Converts the first missing stub's id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
