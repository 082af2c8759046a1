/*
 * Binds the local-media layout: cancel and more icons, two ExtButtons, a horizontal scroll menu, a
 * radio group with two radio buttons, a menu layout and a ViewPager2. bind checks the ten child
 * ids in field order and gives up at the first absent one, throwing NullPointerException with its
 * resource name; the root is only cast, never looked up. Callers either use one of the two inflate
 * methods, both of which end in bind, or pass an already inflated root to bind directly.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.alvaza.base.lib.ui.ExtButton;

public final class VeuisdkLocalLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as ImageView, so whatever view carries btn_cancel must be an ImageView or a subclass
     * for bind to succeed; the same holds for btnMore.
     */
    @NonNull
    public final ImageView btnCancel;

    @NonNull
    public final ExtButton btnLocalMusic;

    @NonNull
    public final ExtButton btnLocalVoice;

    @NonNull
    public final ImageView btnMore;

    @NonNull
    public final HorizontalScrollView hsvMenu;

    @NonNull
    public final RadioButton rbLocalMusic;

    @NonNull
    public final RadioButton rbLocalVideo;

    @NonNull
    public final RadioGroup rgMusicGroup;

    @NonNull
    public final RelativeLayout rlMenu;

    @NonNull
    public final ViewPager2 vpMusicMain;

    /**
     * Private; the only caller is bind, which has already rejected every null before passing the
     * eleven views in this positional order.
     */
    private VeuisdkLocalLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView btnCancel, @NonNull ExtButton btnLocalMusic,
            @NonNull ExtButton btnLocalVoice, @NonNull ImageView btnMore,
            @NonNull HorizontalScrollView hsvMenu, @NonNull RadioButton rbLocalMusic,
            @NonNull RadioButton rbLocalVideo, @NonNull RadioGroup rgMusicGroup,
            @NonNull RelativeLayout rlMenu, @NonNull ViewPager2 vpMusicMain) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnLocalMusic = btnLocalMusic;
        this.btnLocalVoice = btnLocalVoice;
        this.btnMore = btnMore;
        this.hsvMenu = hsvMenu;
        this.rbLocalMusic = rbLocalMusic;
        this.rbLocalVideo = rbLocalVideo;
        this.rgMusicGroup = rgMusicGroup;
        this.rlMenu = rlMenu;
        this.vpMusicMain = vpMusicMain;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VeuisdkLocalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root's XML layout attributes are dropped, and nothing is attached;
        // the caller adds the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VeuisdkLocalLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only guides layout params at this step; when attachToParent is true it must
        // be non-null for the addView call.
        View root = inflater.inflate(R.layout.veuisdk_local_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VeuisdkLocalLayoutBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id kept for the error message.
        int id;
        // The ten lookups run in the order written: if btn_more and vpMusicMain were both absent,
        // the error would name btn_more, since it is checked fourth and ends the block before
        // vpMusicMain is reached.
        missingId: {
            id = R.id.btn_cancel;
            ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_local_music;
            ExtButton btnLocalMusic = ViewBindings.findChildViewById(rootView, id);
            if (btnLocalMusic == null) {
                break missingId;
            }

            id = R.id.btn_local_voice;
            ExtButton btnLocalVoice = ViewBindings.findChildViewById(rootView, id);
            if (btnLocalVoice == null) {
                break missingId;
            }

            id = R.id.btn_more;
            ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }

            id = R.id.hsvMenu;
            HorizontalScrollView hsvMenu = ViewBindings.findChildViewById(rootView, id);
            if (hsvMenu == null) {
                break missingId;
            }

            id = R.id.rbLocalMusic;
            RadioButton rbLocalMusic = ViewBindings.findChildViewById(rootView, id);
            if (rbLocalMusic == null) {
                break missingId;
            }

            id = R.id.rbLocalVideo;
            RadioButton rbLocalVideo = ViewBindings.findChildViewById(rootView, id);
            if (rbLocalVideo == null) {
                break missingId;
            }

            id = R.id.rgMusicGroup;
            RadioGroup rgMusicGroup = ViewBindings.findChildViewById(rootView, id);
            if (rgMusicGroup == null) {
                break missingId;
            }

            id = R.id.rl_menu;
            RelativeLayout rlMenu = ViewBindings.findChildViewById(rootView, id);
            if (rlMenu == null) {
                break missingId;
            }

            id = R.id.vpMusicMain;
            // Checked last, so vpMusicMain is reported missing only when all nine views before it
            // were found.
            ViewPager2 vpMusicMain = ViewBindings.findChildViewById(rootView, id);
            if (vpMusicMain == null) {
                break missingId;
            }

            // The root must be a LinearLayout; a different root type passes every lookup and then
            // throws ClassCastException here.
            return new VeuisdkLocalLayoutBinding((LinearLayout) rootView, btnCancel, btnLocalMusic,
                    btnLocalVoice, btnMore, hsvMenu, rbLocalMusic, rbLocalVideo, rgMusicGroup,
                    rlMenu, vpMusicMain);
        }
        // getResourceName yields the full package:id/entry name for the id that ended the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
