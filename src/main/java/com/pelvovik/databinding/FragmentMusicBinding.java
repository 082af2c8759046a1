/*
 * Inflates or wraps the fragment_music layout and exposes its LinearLayout root, the LinearLayout
 * ll_data and the TextViews tv_local, tv_recommend and tv_video_extraction. Every inflate path
 * calls bind, which finds the four children in a fixed order and throws on the first one it cannot
 * find. As a result, a returned binding never holds a null field.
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

public final class FragmentMusicBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llData;

    @NonNull
    public final TextView tvLocal;

    @NonNull
    public final TextView tvRecommend;

    @NonNull
    public final TextView tvVideoExtraction;

    private FragmentMusicBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llData,
            @NonNull TextView tvLocal, @NonNull TextView tvRecommend,
            @NonNull TextView tvVideoExtraction) {
        this.rootView = rootView;
        this.llData = llData;
        this.tvLocal = tvLocal;
        this.tvRecommend = tvRecommend;
        this.tvVideoExtraction = tvVideoExtraction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because attaching calls
     * parent.addView.
     */
    @NonNull
    public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_music, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMusicBinding bind(@NonNull View rootView) {
        int id;
        // id is set again before each lookup and is left unchanged by a lookup that succeeds, so
        // after a break it still names the view that failed. For example, a layout missing
        // tv_recommend reports tv_recommend, even if tv_video_extraction is also absent.
        missingId: {
            id = R.id.ll_data;
            LinearLayout llData = ViewBindings.findChildViewById(rootView, id);
            if (llData == null) {
                break missingId;
            }

            id = R.id.tv_local;
            TextView tvLocal = ViewBindings.findChildViewById(rootView, id);
            if (tvLocal == null) {
                break missingId;
            }

            id = R.id.tv_recommend;
            TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
            if (tvRecommend == null) {
                break missingId;
            }

            id = R.id.tv_video_extraction;
            TextView tvVideoExtraction = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoExtraction == null) {
                break missingId;
            }

            // All four lookups have succeeded here. The root is cast to LinearLayout, which throws
            // if the bound layout's root is some other type.
            return new FragmentMusicBinding((LinearLayout) rootView, llData, tvLocal, tvRecommend,
                    tvVideoExtraction);
        }
        // The exception message joins the fixed prefix with the full resource name of the first id
        // that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
