/*
 * Builds its list in code, one row per label in the order of the proportion indices. A tap stores
 * that row's index in the public mIndex and closes the dialog. Closing it any other way leaves
 * mIndex unchanged, so a choice from an earlier showing remains until resetStatus.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;

/**
 * Chooses the video's proportion: 0 as the clips are, 1 square, 2 wide (16:9), 3 the clips'
 * landscape shape. The choice is in mIndex when the dialog closes (-1: nothing chosen) until
 * resetStatus.
 */
public class ProportionDialog extends Dialog {

    public int mIndex = -1;

    public ProportionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int[] labels = {R.string.proportion_auto, R.string.proportion_1_1, R.string.proportion_16_9,
                R.string.proportion_landscape};
        // 16 dp converted to pixels with the screen density, e.g. 32 px at density 2.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < labels.length; i++) {
            // Copied to a final local so each click listener keeps its own row index.
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(labels[i]);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> {
                mIndex = index;
                dismiss();
            });
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(content);
    }

    public void resetStatus() {
        mIndex = -1;
    }
}
