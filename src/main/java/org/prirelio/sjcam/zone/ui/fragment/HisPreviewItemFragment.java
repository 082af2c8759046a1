/*
 * Builds a single preview page in code from a MediaModel passed in the arguments bundle.
 * newInstance stores the model as a Parcelable and onCreate reads it back. onCreateView shows it
 * with Glide in a full-size image view. Photos load from the local copy once downloaded, else from
 * the camera path. Videos show their thumbnail and a centered play button that starts
 * BShitPlayerActivity with the path chosen the same way. With no model, the page is an empty
 * frame.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import org.prirelio.sjcam.zone.camera.hicam.MediaModel;
import org.prirelio.sjcam.zone.ui.activity.BShitPlayerActivity;

/**
 * One page of the HiSilicon media preview: the photo, or the video's thumbnail with a play button
 * that opens the player (on the phone's copy when it has been downloaded, else on the camera).
 */
public class HisPreviewItemFragment extends Fragment {
    /**
     * The arguments bundle is restored along with the fragment, so the model survives re-creation
     * under this key.
     */
    private static final String ARG_MEDIA = "arg_media";

    /** Implemented by the screen that hosts these pages. */
    public interface OnFragmentInteractionListener {
    }

    private MediaModel mMedia;

    /**
     * Use this instead of the constructor, so that the model is placed in the arguments.
     */
    public static HisPreviewItemFragment newInstance(MediaModel media) {
        HisPreviewItemFragment fragment = new HisPreviewItemFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MEDIA, media);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMedia = getArguments().getParcelable(ARG_MEDIA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mMedia == null) {
            return root;
        }
        if (mMedia.isVideo()) {
            // Only the thumbnail is shown here; the video itself plays in the player activity.
            Glide.with(this).load(mMedia.getThumbnail()).into(image);
            ImageView play = new ImageView(inflater.getContext());
            play.setImageResource(android.R.drawable.ic_media_play);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Centers the play button over the thumbnail.
            lp.gravity = Gravity.CENTER;
            root.addView(play, lp);
            play.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), BShitPlayerActivity.class);
                // Read when the button is tapped, so a download finished after the page was built
                // is already used.
                intent.putExtra("path", mMedia.isDownloaded() ? mMedia.getLocalPath() : mMedia.getPath());
                startActivity(intent);
            });
        } else {
            Glide.with(this).load(mMedia.isDownloaded() ? mMedia.getLocalPath() : mMedia.getPath()).into(image);
        }
        return root;
    }
}
