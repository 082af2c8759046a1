/*
 * Shows a list of flower entries, a "none" item at position 0 followed by bundled asset items, and
 * reports taps to an OnFlowerListener. onCreateView inflates the layout and runs init, which wires
 * the adapter and click handling, reads the initial flower from the listener, then builds the list
 * and marks the current selection. The listener must be set before the view is created for the
 * initial flower to be read; taps on position 0 are reported as null.
 */
package com.dalrivio.publik.fragment.subtitle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.subtitle.adapter.FlowerAdapter;
import com.dalrivio.publik.model.flower.Flower;

import java.util.ArrayList;

public class FlowerFragment extends BaseFragment {
    public static final String DEFAULT = "-1";
    private FlowerAdapter mFlowerAdapter;
    private RecyclerView mRvFlower;
    private OnFlowerListener mListener;
    private Flower mFlower;


    public static FlowerFragment newInstance() {
        return new FlowerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_subtitle_flower,
                container, false);
        init();
        return mRoot;
    }

    private void init() {
        mRvFlower = $(R.id.rvData);
        mFlowerAdapter = new FlowerAdapter(getContext(), Glide.with(this));
        mFlowerAdapter.setOnItemClickListener((position, item) -> {
            if (mListener != null) {
                // Position 0 is the "none" entry, so it is reported as null rather than as its
                // Flower object.
                if (position == 0) {
                    mListener.onChangeFlower(null);
                } else {
                    mListener.onChangeFlower((Flower) item);
                }
            }
        });
        mRvFlower.setAdapter(mFlowerAdapter);
        // getInitFlower is only asked here, so a listener set after view creation supplies no
        // initial selection, though setCheck can still set one.
        if (mListener != null)
            mFlower = mListener.getInitFlower();

        getList();

    }

    private void getList() {
        ArrayList<Flower> list = new ArrayList<>();
        list.add(new Flower(R.drawable.vepub_none_transparent));
        // i runs from 1 to 16, giving 16 asset items after the none item; for example i=3 points
        // at sub_flower/flower3.zip with preview flower_3.png.
        for (int i = 1; i < 17; i++) {
            list.add(new Flower(
                    "asset://sub_flower/flower" + i + ".zip",
                    "file:///android_asset/sub_flower/flower_" + i + ".png",
                    0 + "", i + ""));
        }
        mFlowerAdapter.addAll(list, 0);
        setCheck(mFlower);
    }

    /**
     * Stores the flower even before the view exists; the adapter update and scroll run only after
     * init has created both, and getList reapplies the stored value. Null selects index 0,
     * otherwise the item matching the flower's id is checked.
     */
    public void setCheck(Flower flower) {
        mFlower = flower;
        if (mFlowerAdapter != null && mRvFlower != null) {
            if (null == flower)
                mFlowerAdapter.setIndex(0);
            else
                mFlowerAdapter.setCheckItem(flower.getId());
            mRvFlower.scrollToPosition(mFlowerAdapter.getChecked());

        }
    }

    public interface OnFlowerListener {
        Flower getInitFlower();

        void onChangeFlower(Flower flower);
    }

    public void setListener(OnFlowerListener listener) {
        mListener = listener;
    }

}
