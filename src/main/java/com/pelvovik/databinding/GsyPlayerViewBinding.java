/*
 * Wraps the gsy_player_view layout as a RelativeLayout root plus eighteen typed child references,
 * so callers reach the player's controls without repeated findViewById calls. Both inflate
 * overloads build the view tree and pass it to bind. bind resolves every child by id, casts the
 * root, and only then builds the holder through the private constructor. A binding that is
 * returned therefore has every field non-null. A layout lacking any required id fails at once with
 * an exception and never yields a partly filled binding.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

public final class GsyPlayerViewBinding implements ViewBinding {
    /**
     * Root of the inflated layout, reachable only through getRoot, which returns it as the
     * concrete RelativeLayout type.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView backTiny;

    @NonNull
    public final ProgressBar bottomProgressbar;

    @NonNull
    public final TextView current;

    @NonNull
    public final ImageView fullscreen;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final LinearLayout layoutTop;

    /**
     * Typed as the library's ENDownloadView, so the layout must use that class for this id or bind
     * fails at the assignment.
     */
    @NonNull
    public final ENDownloadView loading;

    @NonNull
    public final ImageView lockScreen;

    @NonNull
    public final SeekBar progress;

    @NonNull
    public final RelativeLayout rlControl;

    @NonNull
    public final ImageView smallClose;

    @NonNull
    public final ENPlayView start;

    @NonNull
    public final RelativeLayout surfaceContainer;

    @NonNull
    public final RelativeLayout thumb;

    @NonNull
    public final ImageView thumbImage;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView total;

    /**
     * Private, so bind is the only caller, and only after every argument has been checked
     * non-null; it stores references and does no lookup of its own.
     */
    private GsyPlayerViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
            @NonNull ImageView backTiny, @NonNull ProgressBar bottomProgressbar,
            @NonNull TextView current, @NonNull ImageView fullscreen,
            @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutTop,
            @NonNull ENDownloadView loading, @NonNull ImageView lockScreen,
            @NonNull SeekBar progress, @NonNull RelativeLayout rlControl,
            @NonNull ImageView smallClose, @NonNull ENPlayView start,
            @NonNull RelativeLayout surfaceContainer, @NonNull RelativeLayout thumb,
            @NonNull ImageView thumbImage, @NonNull TextView title, @NonNull TextView total) {
        this.rootView = rootView;
        this.back = back;
        this.backTiny = backTiny;
        this.bottomProgressbar = bottomProgressbar;
        this.current = current;
        this.fullscreen = fullscreen;
        this.layoutBottom = layoutBottom;
        this.layoutTop = layoutTop;
        this.loading = loading;
        this.lockScreen = lockScreen;
        this.progress = progress;
        this.rlControl = rlControl;
        this.smallClose = smallClose;
        this.start = start;
        this.surfaceContainer = surfaceContainer;
        this.thumb = thumb;
        this.thumbImage = thumbImage;
        this.title = title;
        this.total = total;
    }

    /**
     * Returns the same object that was passed to bind, narrowed to RelativeLayout through a
     * covariant return, ready to be added to a container or set as content.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, LayoutInflater ignores the layout_* attributes on the layout's root element,
     * so whoever later adds the view decides its size.
     */
    @NonNull
    public static GsyPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is handed to LayoutInflater with attachToRoot false, so it only supplies LayoutParams
     * for the root. Attaching is done separately with addView so that bind always receives the
     * layout root; attachToRoot true would make inflate return the parent. parent must be non-null
     * when attachToParent is true.
     */
    @NonNull
    public static GsyPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.gsy_player_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a root created elsewhere, but it must be this layout's RelativeLayout root, because
     * the final cast throws ClassCastException otherwise. Adding a view means adding a lookup
     * block and a constructor parameter together, in the same position.
     */
    @NonNull
    public static GsyPlayerViewBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one leaves the block
        // with its id so it can be reported.
        int id;
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.back_tiny;
            ImageView backTiny = ViewBindings.findChildViewById(rootView, id);
            if (backTiny == null) {
                break missingId;
            }

            id = R.id.bottom_progressbar;
            ProgressBar bottomProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (bottomProgressbar == null) {
                break missingId;
            }

            id = R.id.current;
            TextView current = ViewBindings.findChildViewById(rootView, id);
            if (current == null) {
                break missingId;
            }

            id = R.id.fullscreen;
            ImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
            if (fullscreen == null) {
                break missingId;
            }

            id = R.id.layout_bottom;
            LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.layout_top;
            LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutTop == null) {
                break missingId;
            }

            id = R.id.loading;
            // findChildViewById is generic, so assigning to ENDownloadView inserts a cast. A view
            // with this id but a different class throws ClassCastException instead of reaching the
            // missing-id path.
            ENDownloadView loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.lock_screen;
            ImageView lockScreen = ViewBindings.findChildViewById(rootView, id);
            if (lockScreen == null) {
                break missingId;
            }

            id = R.id.progress;
            SeekBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.rl_control;
            RelativeLayout rlControl = ViewBindings.findChildViewById(rootView, id);
            if (rlControl == null) {
                break missingId;
            }

            id = R.id.small_close;
            ImageView smallClose = ViewBindings.findChildViewById(rootView, id);
            if (smallClose == null) {
                break missingId;
            }

            id = R.id.start;
            ENPlayView start = ViewBindings.findChildViewById(rootView, id);
            if (start == null) {
                break missingId;
            }

            id = R.id.surface_container;
            RelativeLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
            if (surfaceContainer == null) {
                break missingId;
            }

            id = R.id.thumb;
            RelativeLayout thumb = ViewBindings.findChildViewById(rootView, id);
            if (thumb == null) {
                break missingId;
            }

            id = R.id.thumbImage;
            ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbImage == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.total;
            TextView total = ViewBindings.findChildViewById(rootView, id);
            if (total == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups returned non-null; the cast additionally
            // requires the root itself to be a RelativeLayout.
            return new GsyPlayerViewBinding((RelativeLayout) rootView, back, backTiny,
                    bottomProgressbar, current, fullscreen, layoutBottom, layoutTop, loading,
                    lockScreen, progress, rlControl, smallClose, start, surfaceContainer, thumb,
                    thumbImage, title, total);
        }
        // id still holds the last value assigned, which is the id whose lookup failed;
        // getResourceName turns it into a package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers catching this must catch NullPointerException. The message names only the first
        // absent id, even when later ones are also missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
