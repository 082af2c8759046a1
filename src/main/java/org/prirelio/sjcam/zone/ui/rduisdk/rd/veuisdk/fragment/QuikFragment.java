/*
 * Lists the host's quick templates as a horizontal row of text items, one per EffectInfo from the
 * host's QuikHandler. A tap records the template, passes the EffectInfo to the host's onQuik, and
 * rebuilds the row so the yellow highlight moves to it. The host activity must implement
 * IVideoEditorQuikHandler, because onAttach casts to it.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.publik.fragment.BaseFragment;

import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.IVideoEditorQuikHandler;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.quik.QuikHandler;

/**
 * The template panel: the host's quick templates in a row; a tap applies one. The chosen one is
 * highlighted.
 */
public class QuikFragment extends BaseFragment {

    /**
     * The host activity, cast in onAttach; it supplies the QuikHandler and receives the taps.
     */
    private IVideoEditorQuikHandler mQuikHandler;
    /**
     * The row inside the scroll view; null until onCreateView.
     */
    private LinearLayout mItems;
    /**
     * Starts at NONE, so the NONE entry, if listed, is highlighted first.
     */
    private QuikHandler.QuikTemplate mChecked = QuikHandler.QuikTemplate.NONE;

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
        HorizontalScrollView root = new HorizontalScrollView(inflater.getContext());
        root.addView(mItems);
        mRoot = root;
        updateItem();
        return root;
    }

    /**
     * Shows the templates again (after one of them changed).
     */
    public void updateItem() {
        // Does nothing before the view exists or while the host has no QuikHandler.
        if (mItems == null || mQuikHandler.getQuikHandler() == null) {
            return;
        }
        // The row is rebuilt from scratch, so repeated calls never duplicate items.
        mItems.removeAllViews();
        // 12 dp in pixels; for example, density 2.0 gives 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (final QuikHandler.EffectInfo info : mQuikHandler.getQuikHandler().getList()) {
            TextView item = new TextView(mItems.getContext());
            item.setText(info.name);
            item.setPadding(pad, pad, pad, pad);
            // Compared by template rather than by object, so an entry swapped in through
            // QuikHandler.updateItem stays highlighted.
            item.setTextColor(info.mQuikTemplate == mChecked ? Color.YELLOW : Color.WHITE);
            item.setOnClickListener(v -> {
                // The choice is recorded before the host is told, so the rebuilt row shows the new
                // highlight.
                mChecked = info.mQuikTemplate;
                mQuikHandler.onQuik(info);
                updateItem();
            });
            mItems.addView(item);
        }
    }
}
