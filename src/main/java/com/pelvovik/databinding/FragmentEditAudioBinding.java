/*
 * Binds the fragment_edit_audio layout: two ImageViews, a Switch and two TextViews beneath a
 * LinearLayout root. inflate creates the view tree and hands it to bind. bind resolves the five
 * children in a fixed order and either returns a fully populated binding or throws, naming the
 * first ID it could not find. No field is null in a returned instance.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class FragmentEditAudioBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView btnAudio;
    public final ImageView ivRevoke;
    public final Switch swAudioTip;
    public final TextView tvCountDown;
    public final TextView tvTime;


    private FragmentEditAudioBinding( LinearLayout rootView,  ImageView btnAudio, ImageView ivRevoke,
                                      Switch swAudioTip, TextView tvCountDown, TextView tvTime) {
        this.rootView = rootView;
        this.btnAudio = btnAudio;
        this.ivRevoke = ivRevoke;
        this.swAudioTip = swAudioTip;
        this.tvCountDown = tvCountDown;
        this.tvTime = tvTime;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEditAudioBinding inflate( @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditAudioBinding inflate( @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned View as this layout's root, which
        // bind casts. Attaching is done separately with addView, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_edit_audio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditAudioBinding bind( @NonNull View rootView) {
        int id;
        // Every failed lookup breaks to this label. Each step writes id first, so a break leaves
        // id holding the missing view's ID for the exception below.
        missingId:
        {
            id = R.id.btn_audio;
            ImageView btnAudio =  ViewBindings.findChildViewById(rootView, id);
            if (btnAudio == null) {
                break missingId;
            }
            id = R.id.ivRevoke;
            ImageView ivRevoke =  ViewBindings.findChildViewById(rootView, id);
            if (ivRevoke == null) {
                break missingId;
            }
            id = R.id.swAudioTip;
            // The lookup takes the Switch type from the assignment. A view of another type under
            // this ID raises ClassCastException rather than the missing-view error.
            Switch swAudioTip =  ViewBindings.findChildViewById(rootView, id);
            if (swAudioTip == null) {
                break missingId;
            }
            id = R.id.tvCountDown;
            TextView tvCountDown =  ViewBindings.findChildViewById(rootView, id);
            if (tvCountDown == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime =  ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            return new FragmentEditAudioBinding((LinearLayout) rootView, btnAudio, ivRevoke, swAudioTip,tvCountDown,tvTime);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
