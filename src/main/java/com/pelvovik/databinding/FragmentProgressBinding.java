/*
 * Wraps the views of the fragment_progress layout so callers can reach them through typed final
 * fields. The two inflate methods build the view tree and pass its root to bind. bind looks up six
 * required descendants by id and passes them to the private constructor. A caller with an already
 * inflated tree can call bind directly. If any view is missing, construction stops with an
 * exception, so an instance always has every field set.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class FragmentProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public child field is set only after bind found it, so it is non-null for the life of the
   * binding.
   */
  @NonNull
  public final LinearLayout llCountdown;

  @NonNull
  public final LinearLayout llJust;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvCountdowns;

  @NonNull
  public final TextView tvJust;

  @NonNull
  public final TextView tvJusts;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private FragmentProgressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCountdown, @NonNull LinearLayout llJust,
      @NonNull TextView tvCountdown, @NonNull TextView tvCountdowns, @NonNull TextView tvJust,
      @NonNull TextView tvJusts) {
    this.rootView = rootView;
    this.llCountdown = llCountdown;
    this.llJust = llJust;
    this.tvCountdown = tvCountdown;
    this.tvCountdowns = tvCountdowns;
    this.tvJust = tvJust;
    this.tvJusts = tvJusts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that bind received, cast to its root type.
    return rootView;
  }

  @NonNull
  public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment, so the inflated root has no parent-supplied layout
    // params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches by hand afterward, so the returned view is
    // always the layout root and never the parent. A given parent only supplies layout params
    // here.
    View root = inflater.inflate(R.layout.fragment_progress, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgressBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.ll_countdown;
      LinearLayout llCountdown = ViewBindings.findChildViewById(rootView, id);
      if (llCountdown == null) {
        break missingId;
      }

      id = R.id.ll_just;
      LinearLayout llJust = ViewBindings.findChildViewById(rootView, id);
      if (llJust == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_countdowns;
      TextView tvCountdowns = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdowns == null) {
        break missingId;
      }

      id = R.id.tv_just;
      TextView tvJust = ViewBindings.findChildViewById(rootView, id);
      if (tvJust == null) {
        break missingId;
      }

      id = R.id.tv_justs;
      TextView tvJusts = ViewBindings.findChildViewById(rootView, id);
      if (tvJusts == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout. Any other root type fails with
      // ClassCastException even when all six children exist.
      return new FragmentProgressBinding((LinearLayout) rootView, llCountdown, llJust, tvCountdown,
          tvCountdowns, tvJust, tvJusts);
    }
    // Reached only through a break, with id still holding the failing lookup. If tv_countdown and
    // tv_just are both absent, the message names tv_countdown because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
