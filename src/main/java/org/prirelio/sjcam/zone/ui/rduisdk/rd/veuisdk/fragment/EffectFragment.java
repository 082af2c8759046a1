/*
 * Adds timed visual effects at the playing position and keeps them in mEffects, a copy of the
 * host's list taken when the view is made. Each added effect goes to the host at once without a
 * rebuild, while undo rebuilds the video and returns to the current position. The position arrives
 * in seconds through setPosition, but the host gives the duration in milliseconds, so addEffect
 * converts it before comparing. "OK" hands the whole list to the host.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;

import java.util.ArrayList;

/**
 * The effect panel: a tap on an effect adds it from the playing position for EFFECT_DURATION
 * seconds (or the rest of the video); "undo" removes the last one, "OK" keeps them. The urls of
 * the downloadable effects are kept for the panel's arguments.
 */
public class EffectFragment extends AbstractEffectFragment {

    private static final String ARG_TYPE_URL = "effect_type_url";
    private static final String ARG_URL = "effect_url";
    private static final float EFFECT_DURATION = 2f;

    public static EffectFragment newInstance(String typeUrl, String url) {
        EffectFragment fragment = new EffectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE_URL, typeUrl);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stays 0 until setPosition is called, so effects added before then start at the beginning.
     */
    private float mPosition;
    private ArrayList<EffectInfo> mEffects = new ArrayList<>();

    /**
     * The playing position, in seconds.
     */
    public void setPosition(float position) {
        mPosition = position;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The panel edits its own copy; the host sees the changes when the list is passed to it.
        mEffects = new ArrayList<>(mEffectHandler.getEffectInfos());
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout items = new LinearLayout(inflater.getContext());
        for (final EffectType type : EffectType.values()) {
            TextView item = new TextView(inflater.getContext());
            item.setText(type.name());
            // Converts 12 dp to pixels, for example 36 px at density 3.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> addEffect(type));
            items.addView(item);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(inflater.getContext());
        scroll.addView(items);
        root.addView(scroll);
        LinearLayout bar = new LinearLayout(inflater.getContext());
        Button undo = new Button(inflater.getContext());
        undo.setText("\u21b6");
        undo.setOnClickListener(v -> undo());
        Button sure = new Button(inflater.getContext());
        sure.setText(android.R.string.ok);
        sure.setOnClickListener(v -> mEffectHandler.onEffectSure(mEffects));
        bar.addView(undo);
        bar.addView(sure);
        root.addView(bar);
        mRoot = root;
        return root;
    }

    private void addEffect(EffectType type) {
        float duration = mEffectHandler.getDuration() / 1000f;
        // The start is clamped into [0, duration] and the end is capped at the duration. Example:
        // a 10000 ms video gives 10 s. Position 4 runs from 4 to 6 and position 9.2 from 9.2 to
        // 10. Position 12 clamps to 10 and adds nothing.
        float start = Math.max(0, Math.min(mPosition, duration));
        float end = Math.min(duration, start + EFFECT_DURATION);
        if (end <= start) {
            return;
        }
        // When multiple effects are off, a new effect replaces all earlier ones.
        if (!mEffectHandler.enableMultiEffect()) {
            mEffects.clear();
        }
        EffectInfo info = new EffectInfo(type);
        info.setTimelineRange(start, end);
        mEffects.add(info);
        mEffectHandler.updateEffects(mEffects);
    }

    private void undo() {
        if (!mEffects.isEmpty()) {
            // Removes the most recently added effect.
            mEffects.remove(mEffects.size() - 1);
            mEffectHandler.updateEffectsReload(mEffects, mEffectHandler.getCurrentPosition());
        }
    }
}
