package com.dalrivio.camera.fragment;

import android.os.Bundle;

/**
 * The recorder's toning panel: the shared toning panel (FilterConfigFragment of the editing
 * panels) with its bottom menu shown, and the list of its adjustable values (MenuStatue).
 */
public class FilterConfigFragment extends com.dalrivio.publik.fragment.FilterConfigFragment {

    /**
     * Which value of the toning panel is being adjusted; reset means none.
     */
    public enum MenuStatue {
        reset,
        brightness,
        contrast,
        saturation,
        sharpen,
        temperature,
        tint,
        exposure,
        fade,
        graininess,
        highlight,
        shadow,
        lightSensation,
        vignette,
        curve,
        hsl,
        tone_separation
    }

    public static FilterConfigFragment newInstance() {
        FilterConfigFragment fragment = new FilterConfigFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("param_gone_bottom_menu", false);
        fragment.setArguments(bundle);
        return fragment;
    }
}
