/*
 * Lets the user add or remove a beat point of the selected sound at the playhead, or clear every
 * beat at once. mPosition holds the playhead in milliseconds; it is read from the listener on
 * showing and on each tap, or pushed in seconds through onGetCurrentPosition(). getSourceTime()
 * maps it into the sound's own time, findBeat() looks for a beat near that time, and refreshView()
 * labels the button add or delete to match.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvovik.R;
import com.pelvovik.databinding.FragmentEditKadianBinding;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;

/**
 * 卡点：在播放位置为当前音频加上或去掉一个节拍点，或清空全部
 */
public class KadianFragment extends BaseFragment {
    /** A beat within this distance of the playhead counts as "here" (seconds). */
    private static final float NEAR = 0.1f;
    private VideoHandlerListener mListener;
    private FragmentEditKadianBinding mBinding;
    private SoundInfo mSoundInfo;
    /**
     * Playhead in milliseconds, compared with the sound's start and end in onAddOrDelete().
     */
    private float mPosition = 0;

    public static KadianFragment newInstance() {
        return new KadianFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditKadianBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        mBinding.loading.setVisibility(View.GONE);
        mBinding.addKaDian.setOnClickListener(v -> onAddOrDelete());
        mBinding.swClears.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed() limits this to a real tap, so the setChecked(false) below, which
            // re-enters with isChecked false, does nothing; the switch works as a one-shot button.
            if (isChecked && buttonView.isPressed() && mSoundInfo != null) {
                mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_kadian), 34);
                // Both the beat list and the auto list are cleared; the beat mode is kept.
                mSoundInfo.setTimeList(null, null, mSoundInfo.getBeatMode());
                mListener.freshDataGroup();
                buttonView.setChecked(false);
                refreshView();
            }
        });
        mPosition = mListener.getCurrentPosition();
        refreshView();
        return mRoot;
    }

    /**
     * The beat time (seconds of the source) under the playhead.
     */
    private float getSourceTime() {
        // Example: playhead 5000, a sound starting at 2000 with 1000 trimmed from its head gives
        // 5000 - 2000 + 1000 = 4000 before the conversion.
        return Utils.ms2s(Math.round(mPosition) - mSoundInfo.getStart() + mSoundInfo.getTrimStart());
    }

    private int findBeat(float time) {
        ArrayList<Float> list = mSoundInfo.getBeatList();
        for (int i = 0; i < list.size(); i++) {
            // Returns the first beat within NEAR; e.g. beats 1.0 and 2.05 with time 2.0 give index
            // 1.
            if (Math.abs(list.get(i) - time) <= NEAR) {
                return i;
            }
        }
        return -1;
    }

    private void onAddOrDelete() {
        // the playhead as it is now: a seek while paused (the timeline scrolled) reports no position
        mPosition = mListener.getCurrentPosition();
        // Taps outside the sound's span, or with no sound selected, are ignored and record no undo
        // step.
        if (mSoundInfo == null || mPosition < mSoundInfo.getStart() || mPosition > mSoundInfo.getEnd()) {
            return;
        }
        mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_kadian), 34);
        float time = getSourceTime();
        // The edit works on a copy and hands it back through setTimeList, keeping the auto list
        // and the mode as they are.
        ArrayList<Float> list = new ArrayList<>(mSoundInfo.getBeatList());
        int index = findBeat(time);
        if (index >= 0) {
            list.remove(index);
        } else {
            list.add(time);
            // Sorted after an add so the beats stay in time order.
            java.util.Collections.sort(list);
        }
        mSoundInfo.setTimeList(list, mSoundInfo.getAutoTimeList(), mSoundInfo.getBeatMode());
        mListener.freshDataGroup();
        refreshView();
    }

    private void refreshView() {
        if (mBinding == null) {
            return;
        }
        boolean has = mSoundInfo != null && !mSoundInfo.getBeatList().isEmpty();
        mBinding.llClear.setVisibility(has ? View.VISIBLE : View.GONE);
        // Chooses the button text: delete when a beat lies near the playhead, add otherwise.
        boolean here = mSoundInfo != null && findBeat(getSourceTime()) >= 0;
        mBinding.addKaDian.setText(getString(here ? R.string.edit_kadian_delete : R.string.edit_kadian_add));
    }

    /**
     * The selected audio item; its data is the sound.
     */
    public void setTimeDataInfo(TimeDataInfo timeDataInfo) {
        Object data = timeDataInfo == null ? null : timeDataInfo.getData();
        // Anything other than a SoundInfo clears the selection, and taps are then ignored.
        mSoundInfo = data instanceof SoundInfo ? (SoundInfo) data : null;
        refreshView();
    }

    /**
     * @param position the player's position in seconds, as the editor hands it on (AudioFragment takes it so too)
     */
    public void onGetCurrentPosition(float position) {
        // Stored in milliseconds to match getCurrentPosition().
        mPosition = Utils.s2ms(position);
        refreshView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mPosition = mListener.getCurrentPosition();
            refreshView();
        }
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        return -1;
    }
}
