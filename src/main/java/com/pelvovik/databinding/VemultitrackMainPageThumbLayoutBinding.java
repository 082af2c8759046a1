/*
 * Binds the thumbnail page layout's timeline, audio, thumbnail and control views to final fields
 * under an EditZoomRelativeLayout root. Both inflate overloads inflate the layout resource and
 * pass its root to bind, and bind can also be called on a view inflated elsewhere. bind looks up
 * sixteen children by id in a fixed order and fills rlThumbnail by casting the root. bind is the
 * only caller of the private constructor. Any missing child stops binding with a
 * NullPointerException naming the first absent id, and a root of the wrong type fails with a
 * ClassCastException.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.edit.AudioLineView;
import com.pelvovik.ui.edit.AudioView;
import com.pelvovik.ui.edit.CenterlineView;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.DataTimeLineView;
import com.pelvovik.ui.edit.EditZoomRelativeLayout;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.ui.edit.TimelineView;

public final class VemultitrackMainPageThumbLayoutBinding implements ViewBinding {
    /**
     * Private; the same object is exposed publicly as rlThumbnail, because bind stores the root in
     * both.
     */
    @NonNull
    private final EditZoomRelativeLayout rootView;

    @NonNull
    public final AudioView audio;

    @NonNull
    public final AudioLineView audioLine;

    @NonNull
    public final ImageView btnFastEnd;

    @NonNull
    public final ImageView btnFastStart;

    @NonNull
    public final CenterlineView centerLine;

    @NonNull
    public final DataGroupView dataGroup;

    @NonNull
    public final DataTimeLineView dataline;

    @NonNull
    public final ThumbHorizontalScrollView hsvTimeline;

    @NonNull
    public final ImageView ivMainSplit;

    @NonNull
    public final ImageView ivXiaoGone;

    @NonNull
    public final LinearLayout llDataGroup;

    @NonNull
    public final RelativeLayout mainSplit;

    /**
     * Not found by id: it is the root cast to EditZoomRelativeLayout, so it always equals
     * getRoot().
     */
    @NonNull
    public final EditZoomRelativeLayout rlThumbnail;

    @NonNull
    public final LinearLayout rlTimeline;

    @NonNull
    public final ThumbNailLineGroup thumbnail;

    @NonNull
    public final TimelineView timeline;

    @NonNull
    public final RelativeLayout xiaobtn;

    /**
     * Private, so instances exist only through bind, after all sixteen lookups have returned
     * non-null views.
     */
    private VemultitrackMainPageThumbLayoutBinding(@NonNull EditZoomRelativeLayout rootView,
            @NonNull AudioView audio, @NonNull AudioLineView audioLine, @NonNull ImageView btnFastEnd,
            @NonNull ImageView btnFastStart, @NonNull CenterlineView centerLine,
            @NonNull DataGroupView dataGroup, @NonNull DataTimeLineView dataline,
            @NonNull ThumbHorizontalScrollView hsvTimeline, @NonNull ImageView ivMainSplit,
            @NonNull ImageView ivXiaoGone, @NonNull LinearLayout llDataGroup,
            @NonNull RelativeLayout mainSplit, @NonNull EditZoomRelativeLayout rlThumbnail,
            @NonNull LinearLayout rlTimeline, @NonNull ThumbNailLineGroup thumbnail,
            @NonNull TimelineView timeline, @NonNull RelativeLayout xiaobtn) {
        this.rootView = rootView;
        this.audio = audio;
        this.audioLine = audioLine;
        this.btnFastEnd = btnFastEnd;
        this.btnFastStart = btnFastStart;
        this.centerLine = centerLine;
        this.dataGroup = dataGroup;
        this.dataline = dataline;
        this.hsvTimeline = hsvTimeline;
        this.ivMainSplit = ivMainSplit;
        this.ivXiaoGone = ivXiaoGone;
        this.llDataGroup = llDataGroup;
        this.mainSplit = mainSplit;
        this.rlThumbnail = rlThumbnail;
        this.rlTimeline = rlTimeline;
        this.thumbnail = thumbnail;
        this.timeline = timeline;
        this.xiaobtn = xiaobtn;
    }

    @Override
    @NonNull
    public EditZoomRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackMainPageThumbLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout params from a parent and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VemultitrackMainPageThumbLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is fixed at false; the parent, if any, only supplies layout params for the root,
        // and attaching is done by the addView step below.
        View root = inflater.inflate(R.layout.vemultitrack_main_page_thumb_layout, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VemultitrackMainPageThumbLayoutBinding bind(@NonNull View rootView) {
        // When a required child is missing, id holds the id that was not found.
        int id;
        // id is updated before every lookup and the block is left on the first null, so the
        // reported id is the earliest missing child in this order. For example, if btn_fast_end
        // and btn_fast_start are both missing, btn_fast_end is reported because it is checked
        // first.
        missingId: {
            id = R.id.audio;
            AudioView audio = ViewBindings.findChildViewById(rootView, id);
            if (audio == null) {
                break missingId;
            }

            id = R.id.audioLine;
            AudioLineView audioLine = ViewBindings.findChildViewById(rootView, id);
            if (audioLine == null) {
                break missingId;
            }

            id = R.id.btn_fast_end;
            ImageView btnFastEnd = ViewBindings.findChildViewById(rootView, id);
            if (btnFastEnd == null) {
                break missingId;
            }

            id = R.id.btn_fast_start;
            ImageView btnFastStart = ViewBindings.findChildViewById(rootView, id);
            if (btnFastStart == null) {
                break missingId;
            }

            id = R.id.center_line;
            CenterlineView centerLine = ViewBindings.findChildViewById(rootView, id);
            if (centerLine == null) {
                break missingId;
            }

            id = R.id.data_group;
            DataGroupView dataGroup = ViewBindings.findChildViewById(rootView, id);
            if (dataGroup == null) {
                break missingId;
            }

            id = R.id.dataline;
            DataTimeLineView dataline = ViewBindings.findChildViewById(rootView, id);
            if (dataline == null) {
                break missingId;
            }

            id = R.id.hsv_timeline;
            ThumbHorizontalScrollView hsvTimeline = ViewBindings.findChildViewById(rootView, id);
            if (hsvTimeline == null) {
                break missingId;
            }

            id = R.id.ivMainSplit;
            ImageView ivMainSplit = ViewBindings.findChildViewById(rootView, id);
            if (ivMainSplit == null) {
                break missingId;
            }

            id = R.id.iv_xiao_gone;
            ImageView ivXiaoGone = ViewBindings.findChildViewById(rootView, id);
            if (ivXiaoGone == null) {
                break missingId;
            }

            id = R.id.ll_data_group;
            LinearLayout llDataGroup = ViewBindings.findChildViewById(rootView, id);
            if (llDataGroup == null) {
                break missingId;
            }

            id = R.id.mainSplit;
            RelativeLayout mainSplit = ViewBindings.findChildViewById(rootView, id);
            if (mainSplit == null) {
                break missingId;
            }

            // The root is cast instead of looked up, so this cast runs in the middle of the
            // checks. A root of the wrong type throws a ClassCastException here, even if a later
            // child such as rl_timeline is also missing.
            EditZoomRelativeLayout rlThumbnail = (EditZoomRelativeLayout) rootView;

            id = R.id.rl_timeline;
            LinearLayout rlTimeline = ViewBindings.findChildViewById(rootView, id);
            if (rlTimeline == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            ThumbNailLineGroup thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = R.id.timeline;
            TimelineView timeline = ViewBindings.findChildViewById(rootView, id);
            if (timeline == null) {
                break missingId;
            }

            id = R.id.xiaobtn;
            RelativeLayout xiaobtn = ViewBindings.findChildViewById(rootView, id);
            if (xiaobtn == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups succeed; rootView is cast again for the root
            // field, so it and rlThumbnail are the same object.
            return new VemultitrackMainPageThumbLayoutBinding((EditZoomRelativeLayout) rootView, audio,
                    audioLine, btnFastEnd, btnFastStart, centerLine, dataGroup, dataline, hsvTimeline,
                    ivMainSplit, ivXiaoGone, llDataGroup, mainSplit, rlThumbnail, rlTimeline, thumbnail,
                    timeline, xiaobtn);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message,
        // e.g. a missing xiaobtn gives a message ending in id/xiaobtn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
