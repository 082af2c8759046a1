/*
 * Shows a SoundSelectionFragment inside a FrameLayout built in code, passing the "sound_url" and
 * "url" arguments through to it. The child's selection or cancel becomes the host activity's
 * result, and the activity then finishes. The container's view id is generated once and kept in
 * the saved state, so a recreated view gets the same id. Each onCreateView makes a new child,
 * which replaces whatever the child fragment manager holds in that container.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalrivio.publik.fragment.SoundSelectionFragment;
import com.dalrivio.publik.model.AudioMusicInfo;

/**
 * The cloud music page of MoreMusicActivityV2: the cloud library (arguments "sound_url" for the
 * categories and "url" for the music) shown by SoundSelectionFragment. The chosen music goes back
 * to the activity's caller under "musicinfo.....".
 */
public class LocalAndCloudMusicFragment extends Fragment {

    /**
     * Bundle key under which onSaveInstanceState stores mContainerId and onCreateView reads it
     * back.
     */
    private static final String KEY_CONTAINER_ID = "container_id";

    private SoundSelectionFragment mSelectionFragment;
    /**
     * Id of the FrameLayout that holds the child; 0 means no id has been chosen yet.
     */
    private int mContainerId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The field wins when this instance already has an id; the bundle is read only when the
        // instance is new after a state restore, so a child restored by the child fragment manager
        // finds a container with the id it was saved under.
        if (mContainerId == 0 && savedInstanceState != null) {
            mContainerId = savedInstanceState.getInt(KEY_CONTAINER_ID, 0);
        }
        if (mContainerId == 0) {
            mContainerId = View.generateViewId();
        }
        root.setId(mContainerId);
        Bundle args = getArguments();
        // Missing arguments pass null for both urls to newInstance.
        String typeUrl = args == null ? null : args.getString("sound_url");
        String url = args == null ? null : args.getString("url");
        mSelectionFragment = SoundSelectionFragment.newInstance(typeUrl, url);
        mSelectionFragment.setListener(new SoundSelectionFragment.OnSelectionListener() {
            @Override
            public void onSelection(AudioMusicInfo info) {
                // When the fragment is no longer attached, getActivity is null and the choice is
                // dropped.
                Activity activity = getActivity();
                if (activity != null) {
                    Intent intent = new Intent();
                    // MusicFragmentEx reads the music back under this same key in its
                    // onActivityResult.
                    intent.putExtra("musicinfo.....", info);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }

            @Override
            public void onCancel() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
            }
        });
        // commitAllowingStateLoss does not throw if the state was already saved, but the replace
        // may then be lost on recreation.
        getChildFragmentManager().beginTransaction().replace(root.getId(), mSelectionFragment).commitAllowingStateLoss();
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreateView so the container id survives recreation.
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }
}
