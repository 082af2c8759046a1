package com.pelvovik.fragment.book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;

/**
 * First page of the background panel: a single "add image" button that asks the host to pick a
 * local picture as the background.
 */
public class CustomBackgroundFragment extends BaseFragment {

    public static CustomBackgroundFragment newInstance() {
        CustomBackgroundFragment fragment = new CustomBackgroundFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private OnCustomListener mListener;

    public void setListener(OnCustomListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_book_fragment_custom_background, container, false);
        mRoot.findViewById(R.id.ll_add_image).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onLocalImage();
            }
        });
        return mRoot;
    }

    public interface OnCustomListener {
        /**
         * Pick a local image as the background.
         */
        void onLocalImage();
    }
}
