/*
 * Binds the back button and the media view of the online play screen, and routes the back button's
 * clicks to the activity's onViewClicked handler. The constructor keeps the clicked view in
 * ivBackView so that unbind can detach its listener after clearing the activity fields. Unbind
 * throws if the binding was already released.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.videolan.integrate.MediaView;

public class SJ8ProOnlinePlayActivity_ViewBinding implements Unbinder {
    private SJ8ProOnlinePlayActivity target;

    /**
     * Kept only so unbind can remove the click listener; it is null after unbind.
     */
    private View ivBackView;

    public SJ8ProOnlinePlayActivity_ViewBinding(SJ8ProOnlinePlayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SJ8ProOnlinePlayActivity_ViewBinding(final SJ8ProOnlinePlayActivity target, View source) {
        this.target = target;

        View view;
        // Found once as a plain View and then cast, so the same object serves both the ImageView
        // field and the click listener. castView throws IllegalStateException if iv_back is not an
        // ImageView.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mBsplayer = Utils.findRequiredViewAsType(source, R.id.ss_video, "field 'mBsplayer'", MediaView.class);
    }

    @Override
    public void unbind() {
        SJ8ProOnlinePlayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mBsplayer = null;

        // The anonymous listener captures the activity, so leaving it attached would let later
        // clicks still call onViewClicked after unbind.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
