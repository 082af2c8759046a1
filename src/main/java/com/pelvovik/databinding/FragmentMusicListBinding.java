/*
 * Inflates or wraps the fragment_music_list layout and exposes eight views under its
 * RelativeLayout root: a Button, two TextViews, a CustomLoadingView, a plain View, a nested
 * RelativeLayout, a RecyclerView and a ViewStub. bind finds them in a fixed sequence and builds
 * the binding only when all eight are present; both inflate overloads go through it. The
 * vsMediaNone field refers to the stub object itself. Once that stub is inflated and replaced in
 * its parent, the field no longer points at a view in the hierarchy.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.loading.CustomLoadingView;

public final class FragmentMusicListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnImport;

    /**
     * btnNext is typed and looked up as a TextView, so only TextView methods are available on it
     * without a cast.
     */
    @NonNull
    public final TextView btnNext;

    @NonNull
    public final CustomLoadingView loading;

    /**
     * mask is typed as a plain View, so its lookup accepts whatever view type the layout uses for
     * that id.
     */
    @NonNull
    public final View mask;

    @NonNull
    public final RelativeLayout rlSelected;

    @NonNull
    public final RecyclerView rvMusic;

    @NonNull
    public final TextView tvPriview;

    @NonNull
    public final ViewStub vsMediaNone;

    private FragmentMusicListBinding(@NonNull RelativeLayout rootView, @NonNull Button btnImport,
            @NonNull TextView btnNext, @NonNull CustomLoadingView loading, @NonNull View mask,
            @NonNull RelativeLayout rlSelected, @NonNull RecyclerView rvMusic,
            @NonNull TextView tvPriview, @NonNull ViewStub vsMediaNone) {
        this.rootView = rootView;
        this.btnImport = btnImport;
        this.btnNext = btnNext;
        this.loading = loading;
        this.mask = mask;
        this.rlSelected = rlSelected;
        this.rvMusic = rvMusic;
        this.tvPriview = tvPriview;
        this.vsMediaNone = vsMediaNone;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMusicListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMusicListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent here supplies layout params only; whether the root is attached is decided
        // just below by attachToParent.
        View root = inflater.inflate(R.layout.fragment_music_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMusicListBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in declaration order, from btnImport through vsMediaNone, and stop at the
        // first miss. For example, if loading and rvMusic are both absent, only loading is named,
        // since it is searched third and rvMusic sixth.
        missingId: {
            id = R.id.btnImport;
            Button btnImport = ViewBindings.findChildViewById(rootView, id);
            if (btnImport == null) {
                break missingId;
            }

            id = R.id.btnNext;
            TextView btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.loading;
            CustomLoadingView loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.mask;
            View mask = ViewBindings.findChildViewById(rootView, id);
            if (mask == null) {
                break missingId;
            }

            id = R.id.rlSelected;
            RelativeLayout rlSelected = ViewBindings.findChildViewById(rootView, id);
            if (rlSelected == null) {
                break missingId;
            }

            id = R.id.rvMusic;
            RecyclerView rvMusic = ViewBindings.findChildViewById(rootView, id);
            if (rvMusic == null) {
                break missingId;
            }

            id = R.id.tv_priview;
            TextView tvPriview = ViewBindings.findChildViewById(rootView, id);
            if (tvPriview == null) {
                break missingId;
            }

            id = R.id.vsMediaNone;
            ViewStub vsMediaNone = ViewBindings.findChildViewById(rootView, id);
            if (vsMediaNone == null) {
                break missingId;
            }

            // All eight views were found; the cast still requires the root to be a RelativeLayout.
            return new FragmentMusicListBinding((RelativeLayout) rootView, btnImport, btnNext,
                    loading, mask, rlSelected, rvMusic, tvPriview, vsMediaNone);
        }
        // The numeric id left over from the failed lookup is turned into its resource name, and
        // that name goes into the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
