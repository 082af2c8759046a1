/*
 * Hosts the video list inside one frame. onCreateView builds a FrameLayout with a generated id and
 * puts a new VideoFragment into it as a child fragment. Every item that list reports is forwarded
 * to the callback set by setCallBack. The callback is read only when an item arrives, so it may be
 * set before or after the view is built; with none set, items are dropped.
 */
package com.dalrivio.publik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.publik.model.ImageItem;

/**
 * Gallery panel: the device's videos (VideoFragment); the media tapped goes to the callback.
 */
public class GalleryFragment extends BaseFragment {

    public interface ICallBack {
        void onItem(ImageItem item);
    }

    private ICallBack mCallBack;

    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }

    public void setCallBack(ICallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        root.setId(View.generateViewId());
        mRoot = root;
        VideoFragment videos = VideoFragment.newInstance();
        videos.setCallBack(item -> {
            if (mCallBack != null) {
                mCallBack.onItem(item);
            }
        });
        // The generated id is what lets the child transaction target this container;
        // commitAllowingStateLoss lets the replace go through even after state was saved.
        getChildFragmentManager().beginTransaction().replace(root.getId(), videos).commitAllowingStateLoss();
        return root;
    }
}
