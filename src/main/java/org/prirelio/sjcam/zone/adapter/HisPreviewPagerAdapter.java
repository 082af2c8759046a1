/*
 * Pages through MediaModel items, creating a HisPreviewItemFragment for each position and telling
 * an optional listener which page became primary. Because getItemPosition always returns
 * POSITION_NONE, every notifyDataSetChanged rebuilds all page fragments, which lets remove shift
 * later pages into place.
 */
package org.prirelio.sjcam.zone.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.camera.hicam.MediaModel;
import org.prirelio.sjcam.zone.ui.fragment.HisPreviewItemFragment;

public class HisPreviewPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<MediaModel> mItems = new ArrayList<>();
    private final OnPrimaryItemSetListener mListener;

    public HisPreviewPagerAdapter(FragmentManager fm, OnPrimaryItemSetListener listener) {
        super(fm);
        mListener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        return HisPreviewItemFragment.newInstance(mItems.get(position));
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Forwards the position only after the base class has set the primary fragment.
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if(mListener != null) mListener.onPrimaryItemSet(position);
    }
    public MediaModel getMediaItem(int position) {
        return mItems.get(position);
    }

    /**
     * Does not notify the pager; callers must call notifyDataSetChanged after adding.
     */
    public void addAll(List<MediaModel> items) {
        mItems.addAll(items);
    }

    public void remove(MediaModel model) {
        mItems.remove(model);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public interface OnPrimaryItemSetListener{
        void onPrimaryItemSet(int primaryItemPosition);
    }
}
