/*
 * Shows the three proportions as a row of labels and highlights the one equal to the host's
 * current proportion. A tap passes that proportion to the host's onProportion and redraws the row.
 * The host activity must implement IVideoEditorQuikHandler, because onAttach casts to it.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.publik.fragment.BaseFragment;

import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.IVideoEditorQuikHandler;

/**
 * The template settings panel: the video's proportion (square, 16:9, 9:16).
 */
public class QuikSettingFragment extends BaseFragment {

    /**
     * Width divided by height; entry i is labelled by LABELS[i], so the two arrays must stay the
     * same length and in the same order.
     */
    private static final float[] PROPORTIONS = {1f, 16 / 9f, 9 / 16f};
    private static final String[] LABELS = {"1:1", "16:9", "9:16"};

    /**
     * The host activity, cast in onAttach; it holds the current proportion.
     */
    private IVideoEditorQuikHandler mQuikHandler;
    private LinearLayout mItems;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mQuikHandler = (IVideoEditorQuikHandler) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mItems = new LinearLayout(inflater.getContext());
        mRoot = mItems;
        showItems();
        return mItems;
    }

    private void showItems() {
        mItems.removeAllViews();
        // 16 dp in pixels; for example, density 3.0 gives 48 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PROPORTIONS.length; i++) {
            final float proportion = PROPORTIONS[i];
            TextView item = new TextView(mItems.getContext());
            item.setText(LABELS[i]);
            item.setPadding(pad, pad, pad, pad);
            // Exact float equality, so no label is yellow when the host's value matches none of
            // the three exactly.
            item.setTextColor(mQuikHandler.getProportion() == proportion ? Color.YELLOW : Color.WHITE);
            item.setOnClickListener(v -> {
                mQuikHandler.onProportion(proportion);
                // Redrawn after the call, so the highlight follows the value the host now returns.
                showItems();
            });
            mItems.addView(item);
        }
    }
}
