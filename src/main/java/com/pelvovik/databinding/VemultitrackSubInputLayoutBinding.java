/*
 * Inflates or wraps the vemultitrack_sub_input_layout view tree and keeps its required child views
 * as final public fields, so callers reach them without repeated lookups. Both inflate overloads
 * end in bind. bind resolves each child by id in a fixed order and builds an instance only when
 * every lookup succeeds. An instance holds nothing but these view references, set once in the
 * private constructor.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

/**
 * A view binding class for the layout {@code vemultitrack_sub_input_layout}.
 */
public final class VemultitrackSubInputLayoutBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageView ivSw;

	@NonNull
	public final ImageView ivTextSelect;

	@NonNull
	public final EditText subtitleEt;

	@NonNull
	public final ImageView subtitleSave;

	/**
	 * Holds the same object as rootView, because bind assigns the root itself instead of searching
	 * for it, so getRoot() and thelocation return one view.
	 */
	@NonNull
	public final LinearLayout thelocation;

	@NonNull
	public final TextView tvComplete;

	private VemultitrackSubInputLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSw,
			@NonNull ImageView ivTextSelect, @NonNull EditText subtitleEt, @NonNull ImageView subtitleSave,
			@NonNull LinearLayout thelocation, @NonNull TextView tvComplete) {
		this.rootView = rootView;
		this.ivSw = ivSw;
		this.ivTextSelect = ivTextSelect;
		this.subtitleEt = subtitleEt;
		this.subtitleSave = subtitleSave;
		this.thelocation = thelocation;
		this.tvComplete = tvComplete;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static VemultitrackSubInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
		// With no parent, the inflated root gets no layout params from a container and is not
		// attached to anything.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static VemultitrackSubInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflation always passes false here, so parent only supplies layout params and attaching
		// happens in the separate step below; when attachToParent is true, parent must be non-null
		// or addView throws.
		View root = inflater.inflate(R.layout.vemultitrack_sub_input_layout, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static VemultitrackSubInputLayoutBinding bind(@NonNull View rootView) {
		int id;
		// Each step sets id before its lookup, so when a lookup returns null and the block is left
		// early, id names the first missing view in this order; for example, with ivSw present and
		// ivTextSelect absent, the error reports ivTextSelect.
		missingId: {
			id = R.id.ivSw;
			ImageView ivSw = ViewBindings.findChildViewById(rootView, id);
			if (ivSw == null) {
				break missingId;
			}

			id = R.id.ivTextSelect;
			ImageView ivTextSelect = ViewBindings.findChildViewById(rootView, id);
			if (ivTextSelect == null) {
				break missingId;
			}

			id = R.id.subtitle_et;
			EditText subtitleEt = ViewBindings.findChildViewById(rootView, id);
			if (subtitleEt == null) {
				break missingId;
			}

			id = R.id.subtitle_save;
			ImageView subtitleSave = ViewBindings.findChildViewById(rootView, id);
			if (subtitleSave == null) {
				break missingId;
			}

			// No lookup is done here because findChildViewById only searches below rootView; the
			// root is cast instead, which throws ClassCastException if the layout root is not a
			// LinearLayout.
			LinearLayout thelocation = (LinearLayout) rootView;

			id = R.id.tv_complete;
			TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
			if (tvComplete == null) {
				break missingId;
			}

			return new VemultitrackSubInputLayoutBinding((LinearLayout) rootView, ivSw, ivTextSelect, subtitleEt,
					subtitleSave, thelocation, tvComplete);
		}
		// Reached only through a break; getResourceName turns the numeric id into its readable
		// resource name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
