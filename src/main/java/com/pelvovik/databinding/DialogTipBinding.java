/*
 * Binds the dialog_tip layout: a RelativeLayout root with a close control typed as TextView, a
 * line image, a SlideContentLayout and a content text view. inflate creates the tree and passes it
 * to bind, which looks up the four children in turn. A returned binding has all four; otherwise
 * bind throws, naming the first child not found.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.SlideContentLayout;

public final class DialogTipBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView btnClose;

    @NonNull
    public final ImageView ivLine;

    /**
     * The field type is SlideContentLayout, so a view with this ID must be of that class, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final SlideContentLayout slideView;

    @NonNull
    public final TextView textContent;

    private DialogTipBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnClose,
            @NonNull ImageView ivLine, @NonNull SlideContentLayout slideView,
            @NonNull TextView textContent) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.ivLine = ivLine;
        this.slideView = slideView;
        this.textContent = textContent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the parent supplies only layout params. addView then
        // attaches it, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTipBinding bind(@NonNull View rootView) {
        // id follows the lookup order btnClose, ivLine, slideView, textContent. If slideView is
        // absent, id ends as R.id.slideView and textContent is not looked up.
        int id;
        missingId: {
            id = R.id.btnClose;
            TextView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.ivLine;
            ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
            if (ivLine == null) {
                break missingId;
            }

            id = R.id.slideView;
            SlideContentLayout slideView = ViewBindings.findChildViewById(rootView, id);
            if (slideView == null) {
                break missingId;
            }

            id = R.id.textContent;
            TextView textContent = ViewBindings.findChildViewById(rootView, id);
            if (textContent == null) {
                break missingId;
            }

            // Only after all four lookups does the root get cast to RelativeLayout.
            return new DialogTipBinding((RelativeLayout) rootView, btnClose, ivLine, slideView,
                    textContent);
        }
        // Reported as NullPointerException carrying a resource name such as
        // "com.pelvovik:id/textContent".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
