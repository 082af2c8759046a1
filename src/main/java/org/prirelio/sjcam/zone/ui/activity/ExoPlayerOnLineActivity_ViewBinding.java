/*
 * Wires ExoPlayerOnLineActivity's player view, loading spinner, title, and back, delete and
 * download icons to views under a root view. Clicks on the three icons go to the activity's single
 * onViewClicked, which must branch on the view id. The three icon views are also kept here so that
 * unbind can detach their listeners after it has nulled the activity's six fields. A second unbind
 * throws.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.media3.ui.PlayerView;

import org.prirelio.sjcam.zone.R;

public class ExoPlayerOnLineActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind, and null afterwards marks the bindings as cleared.
     */
    private ExoPlayerOnLineActivity target;

    private View view7f0a03a8;

    private View view7f0a03c9;

    private View view7f0a03cc;

    public ExoPlayerOnLineActivity_ViewBinding(ExoPlayerOnLineActivity target) {
        // Uses the window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    public ExoPlayerOnLineActivity_ViewBinding(final ExoPlayerOnLineActivity target, View source) {
        this.target = target;

        View view;
        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayerView'", PlayerView.class);
        target.mOnlinePbLoading = Utils.findRequiredViewAsType(source, R.id.online_pb_loading, "field 'mOnlinePbLoading'", ProgressBar.class);
        // findRequiredView throws if the id is absent, and castView throws if the view is not an
        // ImageView. The same view object is then kept for the listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view7f0a03a8 = view;
        // The listener captures target, so the activity stays reachable from this icon until
        // unbind. Rapid repeat clicks are dropped by the debouncing base class.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The title is bound as a field only and gets no click handler.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onViewClicked'");
        target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        view7f0a03c9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_download, "field 'mIvDownload' and method 'onViewClicked'");
        target.mIvDownload = Utils.castView(view, R.id.iv_download, "field 'mIvDownload'", ImageView.class);
        view7f0a03cc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ExoPlayerOnLineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayerView = null;
        target.mOnlinePbLoading = null;
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mIvDelete = null;
        target.mIvDownload = null;

        // Clearing each icon's listener lets the activity be released even while the views live
        // on.
        view7f0a03a8.setOnClickListener(null);
        view7f0a03a8 = null;
        view7f0a03c9.setOnClickListener(null);
        view7f0a03c9 = null;
        view7f0a03cc.setOnClickListener(null);
        view7f0a03cc = null;
    }
}
