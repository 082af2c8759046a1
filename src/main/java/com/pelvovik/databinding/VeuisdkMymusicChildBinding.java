/*
 * Binds one music list item layout with seventeen child views: three text views, a checkbox,
 * several image views, a button, an ExpRangeSeekBar, and a set of frame, relative and linear
 * layouts plus two plain views. The inflate overloads build a fresh tree and pass it to bind,
 * while bind alone also serves a root inflated elsewhere. bind checks all seventeen ids in field
 * order, throws NullPointerException naming the first absent one, and otherwise hands every view
 * to the private constructor, so no field of a returned binding is null.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExpRangeSeekBar;

public final class VeuisdkMymusicChildBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout addLayout;

    @NonNull
    public final TextView artname;

    @NonNull
    public final CheckBox cbHistoryCheck;

    /**
     * Typed as plain View, like viewDivider, so any view class under child_hintview binds without
     * a cast failure.
     */
    @NonNull
    public final View childHintview;

    @NonNull
    public final TextView duration;

    @NonNull
    public final Button itemAdd;

    @NonNull
    public final ImageView ivSelectMusicState;

    /**
     * Typed FrameLayout; the view carrying llRangeSeekBar must be a FrameLayout or subclass or
     * bind throws ClassCastException.
     */
    @NonNull
    public final FrameLayout llRangeSeekBar;

    /**
     * The ExpRangeSeekBar type here means the view under mrangseekbar must be that class or a
     * subclass.
     */
    @NonNull
    public final ExpRangeSeekBar mrangseekbar;

    @NonNull
    public final FrameLayout musicDownLayout;

    @NonNull
    public final RelativeLayout musicInfo;

    @NonNull
    public final ImageView musicPbar;

    @NonNull
    public final ImageView musicState;

    @NonNull
    public final RelativeLayout mymusicItem;

    @NonNull
    public final LinearLayout mymusicItemContent;

    @NonNull
    public final TextView songname;

    @NonNull
    public final View viewDivider;

    /**
     * Arguments are positional and several neighbours share a type, such as musicPbar and
     * musicState, both ImageView; swapping them in a call would still compile and silently bind
     * the wrong views.
     */
    private VeuisdkMymusicChildBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout addLayout, @NonNull TextView artname,
            @NonNull CheckBox cbHistoryCheck, @NonNull View childHintview,
            @NonNull TextView duration, @NonNull Button itemAdd,
            @NonNull ImageView ivSelectMusicState, @NonNull FrameLayout llRangeSeekBar,
            @NonNull ExpRangeSeekBar mrangseekbar, @NonNull FrameLayout musicDownLayout,
            @NonNull RelativeLayout musicInfo, @NonNull ImageView musicPbar,
            @NonNull ImageView musicState, @NonNull RelativeLayout mymusicItem,
            @NonNull LinearLayout mymusicItemContent, @NonNull TextView songname,
            @NonNull View viewDivider) {
        this.rootView = rootView;
        this.addLayout = addLayout;
        this.artname = artname;
        this.cbHistoryCheck = cbHistoryCheck;
        this.childHintview = childHintview;
        this.duration = duration;
        this.itemAdd = itemAdd;
        this.ivSelectMusicState = ivSelectMusicState;
        this.llRangeSeekBar = llRangeSeekBar;
        this.mrangseekbar = mrangseekbar;
        this.musicDownLayout = musicDownLayout;
        this.musicInfo = musicInfo;
        this.musicPbar = musicPbar;
        this.musicState = musicState;
        this.mymusicItem = mymusicItem;
        this.mymusicItemContent = mymusicItemContent;
        this.songname = songname;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VeuisdkMymusicChildBinding inflate(@NonNull LayoutInflater inflater) {
        // For a list row this drops the root's XML layout attributes, since no parent is given to
        // derive layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VeuisdkMymusicChildBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the row's layout_* attributes become params for that container;
        // attachToParent true also needs parent non-null for addView.
        View root = inflater.inflate(R.layout.veuisdk_mymusic_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VeuisdkMymusicChildBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id kept for the error message.
        int id;
        // Seventeen lookups run in field order and the first null ends the block: if music_state
        // and songname were both absent, the error would name music_state, checked thirteenth, and
        // songname would never be looked up.
        missingId: {
            id = R.id.addLayout;
            FrameLayout addLayout = ViewBindings.findChildViewById(rootView, id);
            if (addLayout == null) {
                break missingId;
            }

            id = R.id.artname;
            TextView artname = ViewBindings.findChildViewById(rootView, id);
            if (artname == null) {
                break missingId;
            }

            id = R.id.cbHistoryCheck;
            CheckBox cbHistoryCheck = ViewBindings.findChildViewById(rootView, id);
            if (cbHistoryCheck == null) {
                break missingId;
            }

            id = R.id.child_hintview;
            // A plain View lookup needs no cast, so this step can fail only by the id being
            // absent.
            View childHintview = ViewBindings.findChildViewById(rootView, id);
            if (childHintview == null) {
                break missingId;
            }

            id = R.id.duration;
            TextView duration = ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }

            id = R.id.item_add;
            Button itemAdd = ViewBindings.findChildViewById(rootView, id);
            if (itemAdd == null) {
                break missingId;
            }

            id = R.id.iv_select_music_state;
            ImageView ivSelectMusicState = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectMusicState == null) {
                break missingId;
            }

            id = R.id.llRangeSeekBar;
            FrameLayout llRangeSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (llRangeSeekBar == null) {
                break missingId;
            }

            id = R.id.mrangseekbar;
            // The generic lookup is cast to ExpRangeSeekBar, so a view of another class under
            // mrangseekbar throws ClassCastException rather than the missing-view error.
            ExpRangeSeekBar mrangseekbar = ViewBindings.findChildViewById(rootView, id);
            if (mrangseekbar == null) {
                break missingId;
            }

            id = R.id.music_down_layout;
            FrameLayout musicDownLayout = ViewBindings.findChildViewById(rootView, id);
            if (musicDownLayout == null) {
                break missingId;
            }

            id = R.id.musicInfo;
            RelativeLayout musicInfo = ViewBindings.findChildViewById(rootView, id);
            if (musicInfo == null) {
                break missingId;
            }

            id = R.id.music_pbar;
            ImageView musicPbar = ViewBindings.findChildViewById(rootView, id);
            if (musicPbar == null) {
                break missingId;
            }

            id = R.id.music_state;
            ImageView musicState = ViewBindings.findChildViewById(rootView, id);
            if (musicState == null) {
                break missingId;
            }

            id = R.id.mymusic_item;
            RelativeLayout mymusicItem = ViewBindings.findChildViewById(rootView, id);
            if (mymusicItem == null) {
                break missingId;
            }

            id = R.id.mymusic_item_content;
            LinearLayout mymusicItemContent = ViewBindings.findChildViewById(rootView, id);
            if (mymusicItemContent == null) {
                break missingId;
            }

            id = R.id.songname;
            TextView songname = ViewBindings.findChildViewById(rootView, id);
            if (songname == null) {
                break missingId;
            }

            id = R.id.viewDivider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws; the views follow the
            // constructor's parameter order exactly.
            return new VeuisdkMymusicChildBinding((LinearLayout) rootView, addLayout, artname,
                    cbHistoryCheck, childHintview, duration, itemAdd, ivSelectMusicState,
                    llRangeSeekBar, mrangseekbar, musicDownLayout, musicInfo, musicPbar, musicState,
                    mymusicItem, mymusicItemContent, songname, viewDivider);
        }
        // getResourceName turns the id that ended the block into its full package:id/entry name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
