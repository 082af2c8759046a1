package org.prirelio.sjcam.zone.model;

import androidx.fragment.app.FragmentManager;

import org.prirelio.sjcam.zone.adapter.TabFragmentAdapter;

/**
 * The titled fragment pages of the content screens; the pages are kept by
 * {@link TabFragmentAdapter}.
 */
public class NHomeAdapter extends TabFragmentAdapter {

    public NHomeAdapter(FragmentManager fm) {
        super(fm);
    }
}
