/*
 * A fragment whose view creation and view teardown both defer entirely to BaseFragment. It adds no
 * layout, fields or listeners of its own, so its behavior is whatever BaseFragment provides.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrivio.publik.fragment.BaseFragment;

public class MusicFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
