/*
 * Pages through local media previews, creating a new preview fragment for each position; that
 * fragment receives the whole list and its own index in its arguments.
 */
package org.prirelio.sjcam.zone.model;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.ui.fragment.LocalMediaPreViewFragment;

public class LocalMediaPreViewAdapterV2 extends FragmentPagerAdapter {

    private final ArrayList<MediaInfo> mDatas;

    public LocalMediaPreViewAdapterV2(Context context, ArrayList<MediaInfo> datas, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.mDatas = datas;
    }

    @Override
    public Fragment getItem(int position) {
        LocalMediaPreViewFragment mediaPreViewFragment = new LocalMediaPreViewFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", mDatas);
        args.putInt("position", position);
        mediaPreViewFragment.setArguments(args);
        return mediaPreViewFragment;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as changed on
        // notifyDataSetChanged, so its fragments are rebuilt with current data.
        return POSITION_NONE;
    }
}
