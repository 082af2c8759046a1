/*
 * Shows one album item full screen in a view tree built in code, with a check toggle in the top
 * corner. The selection is restored from saved state or, on first start, from the caller's default
 * bundle. Toggling removes a selected item or adds an unselected one only when the collection
 * accepts it. finish always returns the whole current selection with RESULT_OK, so the caller gets
 * the selection back however the screen is left.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.model.SelectedItemCollection;

import java.util.ArrayList;

/**
 * Full-screen preview of one album item, opened from AlbumMediaFragment. The item can be checked
 * or unchecked here; leaving returns the selection ("extra_result_bundle" with "state_selection").
 */
public class AlbumPreviewActivity extends AppCompatActivity {

    public static final String EXTRA_ITEM = "extra_item";
    public static final String EXTRA_DEFAULT_BUNDLE = "extra_default_bundle";
    public static final String EXTRA_RESULT_BUNDLE = "extra_result_bundle";

    /**
     * Tied to this activity; its contents are what finish hands back.
     */
    private final SelectedItemCollection mSelectedCollection = new SelectedItemCollection(this);
    private Item mItem;
    private TextView mCheckView;
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the intent bundle, so a recreated screen keeps changes
        // made here instead of reverting to the caller's selection.
        mSelectedCollection.onCreate(savedInstanceState != null ? savedInstanceState
                : getIntent().getBundleExtra(EXTRA_DEFAULT_BUNDLE));
        // May be null; then nothing is loaded and updateCheckView hides the check toggle.
        mItem = getIntent().getParcelableExtra(EXTRA_ITEM);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams full = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Videos do not start on their own: a tap on the video starts playback and the next tap
        // pauses it.
        if (mItem != null && mItem.isVideo()) {
            mVideoView = new VideoView(this);
            mVideoView.setVideoURI(mItem.getContentUri());
            mVideoView.setOnClickListener(v -> {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
            });
            root.addView(mVideoView, full);
        } else {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (mItem != null) {
                Glide.with(this).load(mItem.getContentUri()).into(imageView);
            }
            root.addView(imageView, full);
        }

        mCheckView = new TextView(this);
        mCheckView.setTextColor(Color.WHITE);
        // 12 dp converted to pixels; at density 2.0 this gives 24 px of padding on every side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mCheckView.setPadding(pad, pad, pad, pad);
        mCheckView.setOnClickListener(v -> toggleCheck());
        root.addView(mCheckView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        updateCheckView();
    }

    private void toggleCheck() {
        if (mItem == null) {
            return;
        }
        if (mSelectedCollection.isSelected(mItem)) {
            mSelectedCollection.remove(mItem);
        } else {
            // A null cause means the item can be added; a non-null cause is shown by handleCause
            // and the item stays unselected.
            IncapableCause cause = mSelectedCollection.isAcceptable(mItem);
            IncapableCause.handleCause(this, cause);
            if (cause == null) {
                mSelectedCollection.add(mItem);
            }
        }
        updateCheckView();
    }

    private void updateCheckView() {
        boolean checked = mItem != null && mSelectedCollection.isSelected(mItem);
        // Uses the checked ballot box character when selected and the empty one otherwise;
        // setSelected mirrors the same state for any state-based styling.
        mCheckView.setText(checked ? "\u2611" : "\u2610");
        mCheckView.setSelected(checked);
        mCheckView.setVisibility(mItem == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mSelectedCollection.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses a playing video; it does not resume on return until tapped.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    public void finish() {
        // Runs for every exit, including back, so the result is RESULT_OK even when nothing
        // changed; the list is copied into an ArrayList because putParcelableArrayList takes that
        // type.
        Bundle result = new Bundle();
        result.putParcelableArrayList(SelectedItemCollection.STATE_SELECTION,
                new ArrayList<>(mSelectedCollection.asList()));
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT_BUNDLE, result);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }
}
