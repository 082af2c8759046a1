/*
 * Lets the user pick which track a transition applies to, either the main track or one of the
 * picture-in-picture items, shown as a horizontal list of covers. The host supplies the scene, the
 * collage list, playback and the loading indicator through OnRoleListener. load() runs when the
 * view is created and each time the fragment is shown again. It rebuilds the cover list and mPips
 * in the same order, so list position p maps to pip index p - 1. Tapping a cover asks the host for
 * a preview, and both the confirm button and back end with onSure.
 */
package com.pelvovik.fragment.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.RoleAdapter;
import com.pelvovik.databinding.FragmentEditRoleTransitionBinding;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.CoverInfo;

import java.util.ArrayList;

/**
 * 转场作用对象：主轨或某个画中画；选中画中画时预览它结尾处的转场
 */
public class TransitionRoleFragment extends BaseFragment {
    private FragmentEditRoleTransitionBinding mBinding;
    private RoleAdapter mAdapter;
    private OnRoleListener mRoleListener;
    /**
     * Mirrors list entries 1..n in order, so list position 3 is mPips.get(2); cleared and refilled
     * by every load().
     */
    private final ArrayList<CollageInfo> mPips = new ArrayList<>();

    public static TransitionRoleFragment newInstance() {
        return new TransitionRoleFragment();
    }

    /**
     * load() returns at once while this is null, so a listener set after the view exists only
     * takes effect the next time the fragment is shown.
     */
    public void setListener(OnRoleListener listener) {
        mRoleListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditRoleTransitionBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        // Glide.with(this) binds image loading to this fragment's lifecycle, so loads stop when
        // the fragment goes away.
        mAdapter = new RoleAdapter(Glide.with(this));
        mBinding.rvRole.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.rvRole.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((OnItemClickListener<CoverInfo>) (position, data) -> {
            if (mRoleListener == null || data == null) {
                return;
            }
            // Entry 0 is the main track; the others are the picture-in-picture items in order.
            if (position == 0) {
                // The main track has no end of its own here, so its preview starts from the
                // current playback position; -1 is passed as the scene index.
                mRoleListener.onPreview(-1, mRoleListener.getVideoListener().getCurrentPosition());
            } else if (position - 1 < mPips.size()) {
                // The bounds check keeps a tap from indexing past mPips if the adapter holds more
                // entries than the last load() added.
                mRoleListener.onPreview(-1, mPips.get(position - 1).getEnd());
            }
        });
        mBinding.btnRole.setOnClickListener(v -> {
            if (mRoleListener != null) {
                mRoleListener.onSure();
            }
        });
        load();
        return mRoot;
    }

    private void load() {
        if (mRoleListener == null) {
            return;
        }
        // The listener is read before the loading indicator is shown, and the indicator is hidden
        // again only after the list and mask are updated.
        VideoHandlerListener listener = mRoleListener.getVideoListener();
        ILoading loading = mRoleListener.getLoadingListener();
        if (loading != null) {
            loading.showLoading();
        }
        // Cleared first so showing the fragment again does not append the same pips a second time.
        mPips.clear();
        ArrayList<CoverInfo> covers = new ArrayList<>();
        // Entry 0 is always the main track, shown with the cover of the current scene's first
        // media.
        covers.add(new CoverInfo(listener.getCurrentScene().getAllMedia().get(0).getMediaPath(), getString(R.string.primary_medias)));
        ArrayList<CollageInfo> pips = listener.getParamHandler().getCollageList();
        if (pips != null) {
            for (CollageInfo pip : pips) {
                CoverInfo info = new CoverInfo(pip.getMediaObject().getMediaPath(), getString(R.string.edit_menu_pip));
                // The pip's id goes onto its cover so entries built from different pips with the
                // same media path can still be told apart.
                info.setId(pip.getId());
                covers.add(info);
                mPips.add(pip);
            }
        }
        mAdapter.addAdd(covers);
        // Each load resets the selection to the main track, whatever was picked before the
        // fragment was hidden.
        mAdapter.setChecked(0);
        mBinding.mask.setVisibility(View.GONE);
        if (loading != null) {
            loading.hideLoading();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            load();
        }
    }

    @Override
    public int onBackPressed() {
        // Back behaves like the confirm button: both hand control to the host through onSure.
        if (mRoleListener != null) {
            mRoleListener.onSure();
        }
        return -1;
    }

    public interface OnRoleListener {
        void onSure();

        /**
         * Previews around endTime (ms); position is the scene index or -1.
         */
        void onPreview(int position, int endTime);

        VideoHandlerListener getVideoListener();

        ILoading getLoadingListener();
    }
}
