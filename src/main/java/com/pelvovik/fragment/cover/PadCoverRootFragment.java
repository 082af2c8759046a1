package com.pelvovik.fragment.cover;

import android.os.Bundle;

import com.pelvovik.R;

/**
 * Cover editor for tablets: the phone cover editor with the tablet layout; the text and sticker
 * editors it opens switch to their tablet behaviour (see setPadCover in CoverRootBaseFragment).
 */
public class PadCoverRootFragment extends CoverRootFragment {

    public static PadCoverRootFragment newInstance() {
        Bundle args = new Bundle();
        PadCoverRootFragment fragment = new PadCoverRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    int getLayoutId() {
        return R.layout.vemultitrack_fragment_cover_layout_pad;
    }
}
