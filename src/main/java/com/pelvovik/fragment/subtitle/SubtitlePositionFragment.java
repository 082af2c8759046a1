package com.pelvovik.fragment.subtitle;

import android.os.Bundle;

/**
 * Text position panel (nine anchors and nudges), the shared editor's position panel.
 */
public class SubtitlePositionFragment extends com.dalrivio.publik.fragment.subtitle.SubtitlePositionFragment {

    public interface PositionListener extends IPositionChangeListener {
    }

    public static SubtitlePositionFragment newInstance() {
        SubtitlePositionFragment fragment = new SubtitlePositionFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
