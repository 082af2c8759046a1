/*
 * Lets the user choose which layer an effect applies to: the main media, or one of the collage
 * pictures-in-picture that spans the current playback position. A background task builds the list
 * of covers. When it finishes, it fills the adapter, restores the current choice and masks the
 * list if the playhead is outside the effect's time range. Each choice rewrites the effect's apply
 * range, pip media and EffectsTag, then moves the effect within the handler's pip sort list and
 * re-adds it to the editor, so that the editor's layering follows the list. Without an effect set
 * through setEffectInfo, the list stays masked and clicks do nothing.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.RoleAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.CoverInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.cache.ThumbNailCache;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;

public class RoleFragment extends BaseFragment {


    public static RoleFragment newInstance() {
        return new RoleFragment();
    }

    /**
     * Host callbacks for the editor, the parameter handler, the playback position and the scene;
     * assigned in onAttach.
     */
    private VideoHandlerListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement VideoHandlerListener fails here with a
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the phone layout gets the top-menu height adjustment; the pad layout skips it.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_role, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_role, container, false);
            fixMenuTopLayout(getAllHeight());
        }
        // The confirm button goes through onBackPressed, so both ways out stop pending loads and
        // report onSure(false).
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_role);
        initView();
        return mRoot;
    }

    private RoleAdapter mRoleAdapter;

    private TextView tvGlobal;
    private View mMask;

    private void initView() {
        RecyclerView mRvRole = (RecyclerView) $(R.id.rv_role);
        mMask = $(R.id.mask);

        mRvRole.setLayoutManager(new WrapContentLinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        mRoleAdapter = new RoleAdapter(Glide.with(this));

        // Id 0 is treated as the main media: the apply range becomes 1 and the effect moves to the
        // front of the sort list. Any other id sets apply range 0 and, if a collage with that id
        // exists, binds its media and records its id in the EffectsTag, which is created on
        // demand.
        mRoleAdapter.setOnItemClickListener((OnItemClickListener<CoverInfo>) (position, data) -> {
            if (mEffectInfo == null || data == null)
                return;
            // Cleared first, so an id with no matching collage leaves the effect bound to no pip.
            mEffectInfo.setPIPMediaobject(null);
            if (data.getId() == 0) {
                mEffectInfo.setApplyRange(1);
                updateEffectMain();
            } else {
                mEffectInfo.setApplyRange(0);
                ArrayList<CollageInfo> pips = mListener.getParamHandler().getCollageList();
                if (pips != null && pips.size() > 0) {
                    for (CollageInfo pip : pips) {
                        if (pip.getId() == data.getId()) {
                            EffectsTag info = (EffectsTag) mEffectInfo.getTag();
                            if (info == null) {
                                info = new EffectsTag();
                                mEffectInfo.setTag(info);
                            }
                            info.setPipId(pip.getId());
                            mEffectInfo.setPIPMediaobject(pip.getMediaObject());
                            updateEffectGlobal();
                            break;
                        }
                    }
                }
                updateEffectGlobal();
            }
            checkStatue();
        });
        mRvRole.setAdapter(mRoleAdapter);
        tvGlobal = (TextView) $(R.id.btn_role);
        // Resets the effect to apply range 0 with no pip, zeroes the tag's pip id and passes -1 to
        // the adapter to clear its selection.
        tvGlobal.setOnClickListener(v -> {
            if (mEffectInfo != null) {
                mEffectInfo.setApplyRange(0);
                mEffectInfo.setPIPMediaobject(null);
                EffectsTag info = (EffectsTag) mEffectInfo.getTag();
                if (info != null)
                    info.setPipId(0);
                mRoleAdapter.setChecked(-1);
                updateEffectGlobal();
                checkStatue();
            }
        });
        checkStatue();
        loadVideo();
    }

    /**
     * Global shows as selected only for apply range 0 with no pip media, which is exactly the
     * state the global button produces.
     */
    private void checkStatue() {
        boolean isAllChecked = mEffectInfo != null && mEffectInfo.getApplyRange() == 0 && mEffectInfo.getPIPMediaobject() == null;
        tvGlobal.setSelected(isAllChecked);
    }

    /**
     * Moves the effect to the front of the layering. It is removed from the editor, re-added
     * before the pip of the current first sort-list entry, then placed at index 0 of that list.
     * The first entry is read before the removal, so the list must not be empty.
     */
    private void updateEffectMain() {
        mListener.getEditorVideo().deletePIP(mEffectInfo.getPip(), false);
        mListener.getEditorVideo().addPip(mEffectInfo, mListener.getParamHandler().getPipSortList().get(0).getPip());
        mListener.getParamHandler().getPipSortList().remove(mEffectInfo);
        mListener.getParamHandler().getPipSortList().add(0, mEffectInfo);
    }

    private void updateEffectGlobal() {
        mListener.getEditorVideo().deletePIP(mEffectInfo.getPip(), false);
        mListener.getParamHandler().getPipSortList().remove(mEffectInfo);
        // getInsertAt(2, true) picks the entry the effect should sit before. Null means append to
        // the list and pass null as the editor's insert-before pip, so the list order and the
        // editor order stay matched.
        IPip target = mListener.getParamHandler().getPipSortList().getInsertAt(2, true);
        if (target == null) {
            mListener.getParamHandler().getPipSortList().add(mEffectInfo);
        } else {
            mListener.getParamHandler().getPipSortList().add(mListener.getParamHandler().getPipSortList().indexOf(target), mEffectInfo);
        }
        mListener.getEditorVideo().addPip(mEffectInfo, target == null ? null : target.getPip());
    }

    private void loadVideo() {
        // Read on the calling thread before the task starts, so the collages chosen reflect the
        // position at the moment loading began.
        int currentPosition = mListener.getCurrentPosition();
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {

            ArrayList<CoverInfo> coverInfos = new ArrayList<>();
            ArrayList<CollageInfo> pips;

            @Override
            public void onBackground() {
                // The scene's first media stands for the main entry and always lands at index 0,
                // which getAdapterPosition and setChecked(0) rely on.
                MediaObject media = mListener.getCurrentScene().getAllMedia().get(0);

                coverInfos.add(new CoverInfo(getCoverPath(media, false), getString(R.string.primary_medias)));
                pips = mListener.getParamHandler().getCollageList();
                if (pips != null && pips.size() > 0)
                    for (CollageInfo pip : pips) {
                        // Only collages spanning the playhead, inclusive at both ends, get covers.
                        // For example, a collage from 2000 to 5000 is listed at 2000 and at 5000
                        // but not at 5001.
                        if (pip.getStart() <= currentPosition && pip.getEnd() >= currentPosition) {
                            CoverInfo info = new CoverInfo(getCoverPath(pip.getMediaObject(), true), getString(R.string.edit_menu_pip));
                            info.setId(pip.getId());
                            coverInfos.add(info);
                        }
                    }
            }


            @Override
            public void onEnd() {
                super.onEnd();
                // isRunning is cleared in onBackPressed, so a load that ends after the panel
                // closes leaves the adapter untouched.
                if (!isRunning) {
                    return;
                }
                fresh(pips, coverInfos);
            }
        });
    }

    private void fresh(ArrayList<CollageInfo> pips, ArrayList<CoverInfo> coverInfos) {
        int currentPosition = mListener.getCurrentPosition();
        mRoleAdapter.addAdd(coverInfos);
        if (mEffectInfo == null) {
            mMask.setVisibility(View.VISIBLE);
        } else {
            // Effect times are in seconds, so the millisecond position is converted first; outside
            // the effect's span the mask covers the list.
            if (mEffectInfo.getStartTime() <= Utils.ms2s(currentPosition) && mEffectInfo.getEndTime() >= Utils.ms2s(currentPosition)) {
                mMask.setVisibility(View.GONE);
            } else {
                mMask.setVisibility(View.VISIBLE);
            }
            // Restores the selection. With range 0 and pip media, the matching collage is found by
            // the tag's pip id, or by media id when there is no tag. Any other range checks entry
            // 0, the main media.
            if (mEffectInfo.getApplyRange() == 0) {
                MediaObject obj = mEffectInfo.getPIPMediaobject();
                if (obj != null && pips != null && pips.size() > 0) {
                    for (int i = 0; i < pips.size(); i++) {
                        CollageInfo pip = pips.get(i);
                        EffectsTag info = (EffectsTag) mEffectInfo.getTag();
                        if (info == null) {
                            if (obj.getId() == pip.getMediaObject().getId()) {
                                mRoleAdapter.setChecked(getAdapterPosition(coverInfos, pip));
                                break;
                            }
                        } else if (info.getPipId() == pip.getId()) {
                            mRoleAdapter.setChecked(getAdapterPosition(coverInfos, pip));
                            break;
                        }
                    }
                }
            } else {
                mRoleAdapter.setChecked(0);
            }
        }
    }

    /**
     * Returns -1 when the collage got no cover because it does not span the position; setChecked
     * also receives -1 from the global button to clear the selection.
     */
    private int getAdapterPosition(ArrayList<CoverInfo> coverInfos, CollageInfo pip) {
        // Position 0 is the main-media entry; collage entries follow it.
        for (int j = 1; j < coverInfos.size(); j++) {
            if (coverInfos.get(j).getId() == pip.getId()) {
                return j;
            }
        }
        return -1;
    }

    private String getCoverPath(MediaObject media, boolean isPip) {
        String mPath = PathUtils.getMediaNail(media.getMediaPath());
        if (PathUtils.fileExists(mPath)) {
            return mPath;
        } else {
            // Look for a cached thumbnail of the media and save the first one found as its cover
            Bitmap thumbBitmap = null;
            // Main media probes start 100 into the clip and step by 1000. For example, with
            // endTime 3500 the keys tried are built from path+100, path+1100, path+2100 and
            // path+3100.
            int startTime = 100, max = 1000;
            // For a pip, the step is one second from s2ms scaled by the ratio of PIP_WIDTH to
            // THUMB_WIDTH, and probing starts half a step in.
            if (isPip) {
                float ratio = (EditValueUtils.PIP_WIDTH * 1F) / EditValueUtils.THUMB_WIDTH;
                max = (int) (Utils.s2ms(1F) * ratio);
                startTime = max / 2;
            }
            int endTime = Utils.s2ms(media.getDurationNoneSpeed());
            for (int i = startTime; i < endTime; i += max) {
                // Cache keys are the MD5 of the media path with the time appended, so a probe hits
                // only frames cached under that same key scheme.
                String md5 = MD5.getMD5(media.getMediaPath() + i);
                thumbBitmap = ThumbNailCache.getInstance().getCache(md5);
                if (thumbBitmap != null) {
                    break;
                }
            }
            if (thumbBitmap != null) {
                // The hit is written to mPath, so the next call for this media returns at the
                // fileExists check.
                BitmapUtils.saveBitmapToFile(thumbBitmap, mPath, true);
                return mPath;
            } else {
                // With no cached frame, the media path itself is returned as the cover source.
                return media.getMediaPath();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the panel is shown again, so the covers follow the current playhead
        // and collage list.
        if (!hidden)
            loadVideo();
    }

    private ExtEffectInfo mEffectInfo;

    /**
     * Stores the effect being edited; click handlers, checkStatue and fresh all read it, and each
     * of them tolerates null.
     */
    public void setEffectInfo(ExtEffectInfo effectInfo) {
        mEffectInfo = effectInfo;
    }

    @Override
    public int onBackPressed() {
        // Cleared before onSure, so a pending onEnd returns early.
        isRunning = false;
        mListener.onSure(false);
        return -1;
    }
}
