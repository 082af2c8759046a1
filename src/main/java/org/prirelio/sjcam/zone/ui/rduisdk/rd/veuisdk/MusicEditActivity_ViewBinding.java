/*
 * Binds MusicEditActivity's annotated view fields and its two click handlers to the inflated
 * layout, and reverses this in unbind. Every lookup is required, so a missing id or a view of the
 * wrong type throws, and the message names the field or method. Both the cancel and confirm views
 * call target.click through a DebouncingOnClickListener, which ignores rapid repeat taps. unbind
 * may run only once; a second call throws IllegalStateException.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import com.dalrivio.music.widget.ExpRangeSeekBar;
import org.prirelio.sjcam.zone.ui.widget.SquareImageView;

public class MusicEditActivity_ViewBinding implements Unbinder {
    private MusicEditActivity target;

    /**
     * These views are kept so unbind can remove their click listeners.
     */
    private View ivCancelView;
    private View ivSureView;

    public MusicEditActivity_ViewBinding(MusicEditActivity target) {
        // Searches from the window's decor view, so the content view must already be set, as
        // onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    public MusicEditActivity_ViewBinding(final MusicEditActivity target, View source) {
        this.target = target;

        target.coverImageView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'coverImageView'", SquareImageView.class);
        target.musicNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'musicNameTextView'", TextView.class);
        target.authorTextView = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'authorTextView'", TextView.class);
        target.rangeSeekBar = Utils.findRequiredViewAsType(source, R.id.mrangseekbar, "field 'rangeSeekBar'", ExpRangeSeekBar.class);
        target.startTextView = Utils.findRequiredViewAsType(source, R.id.tv_starttime, "field 'startTextView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivCancel, "method 'click'");
        ivCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSure, "method 'click'");
        ivSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        MusicEditActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so any repeat call fails the null check above.
        this.target = null;

        target.coverImageView = null;
        target.musicNameTextView = null;
        target.authorTextView = null;
        target.rangeSeekBar = null;
        target.startTextView = null;

        // Removing the listeners stops later taps from reaching an activity whose fields are now
        // null.
        ivCancelView.setOnClickListener(null);
        ivCancelView = null;
        ivSureView.setOnClickListener(null);
        ivSureView = null;
    }
}
