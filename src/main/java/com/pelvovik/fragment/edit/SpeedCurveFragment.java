/*
 * Applies a speed curve to one target: a sound (setSoundInfo), a picture-in-picture item
 * (setCollageInfo) or the first media of the current scene (switchScene), and setting one target
 * clears the others. Preset curves come from SpeedCurveFragmentViewModel and fill a horizontal
 * list. Picking one stores a copy in mCurveInfo; applyCurve pushes its speed points to the target,
 * and showCurve draws them in the curve view for point editing. The chosen curve is kept on the
 * target, in SoundInfo or in a VideoOb tag on the media, and refreshView reads it back and selects
 * the list entry with the same id. One undo step is saved each time the panel is shown.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.databinding.FragmentEditSpeedCurveBinding;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.CurveInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.SpeedCurveInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.edit.SpeedCurveView;
import com.pelvovik.vm.SpeedCurveFragmentViewModel;
import com.alvaza.Music;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 曲线变速：选一条预设曲线并可拖动曲线上的点；作用于音频、画中画或当前片段
 */
public class SpeedCurveFragment extends BaseFragment {
    /**
     * Formats speeds and durations with one decimal place, e.g. 12.04 as 12.0.
     */
    private final DecimalFormat mFormat = new DecimalFormat("##0.0");
    private VideoHandlerListener mListener;
    private FragmentEditSpeedCurveBinding mBinding;
    private SpeedCurveFragmentViewModel mViewModel;
    private final ArrayList<CurveInfo> mCurveList = new ArrayList<>();
    private final CurveAdapter mAdapter = new CurveAdapter();
    private CollageInfo mCollageInfo;
    private SoundInfo mSoundInfo;
    private MediaObject mMediaObject;
    private CurveInfo mCurveInfo;
    /**
     * Index of the selected list entry; 0 is the original entry with no curve.
     */
    private int mChecked = 0;
    /**
     * Set by the first saveStep, so one editing session makes one undo step; cleared when the
     * panel is shown again.
     */
    private boolean mIsChange = false;

    public static SpeedCurveFragment newInstance() {
        return new SpeedCurveFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditSpeedCurveBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        mBinding.rvCurve.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.rvCurve.setAdapter(mAdapter);
        mBinding.cbInterpolation.setVisibility(View.GONE);
        mBinding.rlEdit.setVisibility(View.GONE);
        mBinding.btnReset.setOnClickListener(v -> {
            // Reset re-applies a fresh copy of the selected preset and drops point edits; it does
            // nothing on the original entry.
            if (mChecked > 0 && mChecked < mCurveList.size()) {
                onCurve(mChecked);
            }
        });
        mBinding.btnPoint.setOnClickListener(v -> mBinding.scvCurve.addOrDelete());
        mBinding.btnPlay.setOnClickListener(v -> {
            if (mListener.isPlaying()) {
                mListener.onVideoPause();
            } else {
                mListener.onVideoStart();
            }
        });
        mBinding.scvCurve.setListener(new SpeedCurveView.OnSpeedCurveListener() {
            @Override
            public void onSpeed(float speed) {
                mBinding.tvSpeed.setText("x" + mFormat.format(speed));
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onChange(ArrayList<SpeedCurveInfo> pointList) {
                // Point edits change only the copy in mCurveInfo, never the preset in mCurveList.
                if (mCurveInfo != null) {
                    saveStep();
                    mCurveInfo.setCurveInfos(pointList);
                    applyCurve();
                }
            }

            @Override
            public void onDown() {
                mListener.onVideoPause();
            }

            @Override
            public void onUp() {
            }

            @Override
            public void onClickStatus(int point) {
            }
        });
        mViewModel = new ViewModelProvider(this).get(SpeedCurveFragmentViewModel.class);
        // Each load replaces the list and re-runs refreshView, so the selection is matched again
        // once presets arrive after switchScene.
        mViewModel.getLiveData().observe(getViewLifecycleOwner(), list -> {
            mCurveList.clear();
            mCurveList.addAll(list);
            refreshView();
        });
        mViewModel.load(requireContext());
        switchScene();
        return mRoot;
    }

    private MediaObject getMedia() {
        return mCollageInfo != null ? mCollageInfo.getMediaObject() : mMediaObject;
    }

    /**
     * Targets are checked in the order sound, collage, scene media; the numbers 34, 5 and 1 are
     * passed to the param handler as given.
     */
    private void saveStep() {
        if (mIsChange) {
            return;
        }
        mIsChange = true;
        String txt = getString(R.string.edit_menu_speed_curve);
        if (mSoundInfo != null) {
            mListener.getParamHandler().onSaveStep(txt, 34);
        } else if (mCollageInfo != null) {
            mListener.getParamHandler().onSaveStep(txt, 5);
        } else if (mMediaObject != null) {
            mListener.getParamHandler().onSaveStep(txt, 1);
        }
    }

    /**
     * Entry 0 is "original" (no curve).
     */
    private void onCurve(int position) {
        saveStep();
        mChecked = position;
        CurveInfo info = mCurveList.get(position);
        // Copying keeps edits from changing the preset; a preset with no points is treated like
        // the original.
        mCurveInfo = position == 0 || info.getCurveInfos() == null ? null : info.copy();
        applyCurve();
        showCurve();
        // A full rebind updates the selected state of both the old and the new entry.
        mAdapter.notifyDataSetChanged();
    }

    private void applyCurve() {
        if (mSoundInfo != null) {
            // For sounds the curve is stored on SoundInfo, and its points go to the Music when
            // there is one.
            mSoundInfo.setCurveInfo(mCurveInfo);
            Music music = mSoundInfo.getMusic();
            if (music != null) {
                music.setSpeedCurvePoints(mCurveInfo == null ? null : mCurveInfo.getSpeedPoint());
            }
            mListener.onSpeed(true, null);
            return;
        }
        MediaObject media = getMedia();
        if (media == null) {
            return;
        }
        // The start is read before the speed changes, so the collage line time below runs from
        // start to start plus the new duration.
        float start = media.getTimelineFrom();
        // A constant speed of 1.0 is set first, then the curve points, or null when no curve is
        // chosen.
        media.setSpeed(1.0f);
        media.setSpeed(mCurveInfo == null ? null : mCurveInfo.getSpeedPoint());
        // The curve is kept in a VideoOb tag, created on first use, so refreshView can read it
        // back.
        Object tag = media.getTag();
        if (!(tag instanceof VideoOb)) {
            tag = new VideoOb(media);
            media.setTag(tag);
        }
        ((VideoOb) tag).setCurveInfo(mCurveInfo);
        // Collage items update their own line time; scene media make the editor rebuild the
        // current scene and pass the index time on.
        if (mCollageInfo != null) {
            mCollageInfo.updateLineTime(start, start + media.getDuration());
            media.refresh();
            mListener.onSpeed(true, null);
        } else {
            mListener.getEditorVideo().updateScene(mListener.getCurrentScene());
            mListener.onSpeed(false, mListener.getIndexTime());
        }
        mBinding.tvChange.setText(mFormat.format(media.getDuration()) + "s");
    }

    private void showCurve() {
        if (mBinding == null) {
            return;
        }
        boolean has = mCurveInfo != null;
        mBinding.rlEdit.setVisibility(has ? View.VISIBLE : View.GONE);
        if (has) {
            mBinding.tvName.setText(mCurveInfo.getName());
            mBinding.scvCurve.initPoint(mCurveInfo.getCurveInfos());
        }
        MediaObject media = getMedia();
        if (media != null) {
            mBinding.tvDuration.setText(mFormat.format(media.getDurationNoneSpeed()) + "s");
            mBinding.tvChange.setText(mFormat.format(media.getDuration()) + "s");
        }
    }

    private void refreshView() {
        if (mBinding == null) {
            return;
        }
        MediaObject media = getMedia();
        CurveInfo current = null;
        if (mSoundInfo != null) {
            current = mSoundInfo.getCurveInfo();
        } else if (media != null && media.getTag() instanceof VideoOb) {
            current = ((VideoOb) media.getTag()).getCurveInfo();
        }
        mCurveInfo = current == null ? null : current.copy();
        mChecked = 0;
        // If the stored id is not in the list, mChecked stays 0 while mCurveInfo still holds the
        // copy.
        for (int i = 0; current != null && i < mCurveList.size(); i++) {
            if (mCurveList.get(i).getId() == current.getId()) {
                mChecked = i;
            }
        }
        // The mask covers the controls when there is no sound target and the media is missing or
        // an image.
        mBinding.mask.setVisibility(mSoundInfo == null && (media == null
                || media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) ? View.VISIBLE : View.GONE);
        showCurve();
        mAdapter.notifyDataSetChanged();
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        mCollageInfo = collageInfo;
        mSoundInfo = null;
        mMediaObject = null;
        refreshView();
    }

    public void setSoundInfo(SoundInfo soundInfo) {
        mSoundInfo = soundInfo;
        mCollageInfo = null;
        mMediaObject = null;
        refreshView();
    }

    @Override
    public void switchScene() {
        if (mSoundInfo != null || mCollageInfo != null || mListener == null) {
            return;
        }
        Scene scene = mListener.getCurrentScene();
        mMediaObject = scene == null ? null : scene.getAllMedia().get(0);
        refreshView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each new showing starts a new undo step.
            mIsChange = false;
            switchScene();
            refreshView();
        }
    }

    @Override
    public int onBackPressed() {
        // All targets are cleared, so the next switchScene falls back to the scene media.
        mListener.onSure(false);
        mSoundInfo = null;
        mCollageInfo = null;
        mMediaObject = null;
        return -1;
    }

    private class CurveAdapter extends RecyclerView.Adapter<CurveAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // WRAP_CONTENT width lets each name size itself in the horizontal list.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.name.setText(mCurveList.get(position).getName());
            holder.itemView.setSelected(position == mChecked);
            // getAdapterPosition is read at click time, so it gives the holder's current position
            // rather than the one it was bound at.
            holder.itemView.setOnClickListener(v -> onCurve(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return mCurveList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(android.R.id.text1);
            }
        }
    }
}
