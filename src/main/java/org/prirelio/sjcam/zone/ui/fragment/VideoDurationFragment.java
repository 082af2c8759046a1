/*
 * Inflates the video-duration layout and binds views onto the fragment while its view is alive,
 * then releases them when the view is destroyed.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.prirelio.sjcam.zone.R;
import com.dalrivio.publik.fragment.BaseFragment;

public class VideoDurationFragment extends BaseFragment {

    private Unbinder bind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_video_duration, container, false);
        // The returned Unbinder is kept so onDestroyView can release the bindings.
        bind = ButterKnife.bind(this, mRoot);

        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Needs onCreateView to have run first so that bind is set.
        bind.unbind();
    }
}
