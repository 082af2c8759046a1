/*
 * Lets the user pick a voice effect for a recording from a horizontal list. The host activity must
 * implement IRecordCallback and is captured in onAttach, and setFilterType may store a starting
 * selection before the view exists. When the view is created, the list is built from string
 * resources and effect types and handed to the adapter together with that selection. Each tap
 * forwards the chosen type and position to the host, and also applies the effect live if a
 * recording is in progress. The cancel and confirm icons both just go back.
 */
package com.pelvovik.demo.recorder.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.VoiceChangerAdapter;
import com.pelvovik.demo.recorder.IRecordCallback;
import com.pelvovik.demo.recorder.api.AudioRecordEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.MusicEffectInfo;
import com.alvaza.models.MusicFilterType;

import java.util.ArrayList;

/**
 * 录音音效
 */
public class AudioEffectFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private VoiceChangerAdapter mAdapter;
    private IRecordCallback mCallback;
    /**
     * Starting list position, read only in onViewCreated; it defaults to 0, which is the normal
     * effect.
     */
    private int nEffectIndex = 0;


    public static AudioEffectFragment newInstance() {
        Bundle args = new Bundle();
        AudioEffectFragment fragment = new AudioEffectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Has an effect only if called before onViewCreated, since the index is read once there.
     */
    public void setFilterType(int index) {
        nEffectIndex = index;
    }


    /**
     * Pairs each label with an effect type's ordinal. Element 0 of the titles array is skipped, so
     * list position p uses names[p + 1], and the array needs at least 14 entries.
     */
    private ArrayList<MusicEffectInfo> initData() {
        ArrayList<MusicEffectInfo> infos = new ArrayList<>();
        String[] names = getResources().getStringArray(R.array.music_filter_titles);
        infos.add(new MusicEffectInfo(names[1], MusicFilterType.MUSIC_FILTER_NORMAL.ordinal()));
        infos.add(new MusicEffectInfo(names[2], MusicFilterType.MUSIC_FILTER_BOY.ordinal()));
        infos.add(new MusicEffectInfo(names[3], MusicFilterType.MUSIC_FILTER_GIRL.ordinal()));
        infos.add(new MusicEffectInfo(names[4], MusicFilterType.MUSIC_FILTER_MONSTER.ordinal()));
        infos.add(new MusicEffectInfo(names[5], MusicFilterType.MUSIC_FILTER_CARTOON.ordinal()));
        infos.add(new MusicEffectInfo(names[6], MusicFilterType.MUSIC_FILTER_REVERB.ordinal()));
        infos.add(new MusicEffectInfo(names[7], MusicFilterType.MUSIC_FILTER_ECHO.ordinal()));
        infos.add(new MusicEffectInfo(names[8], MusicFilterType.MUSIC_FILTER_ROOM.ordinal()));
        infos.add(new MusicEffectInfo(names[9], MusicFilterType.MUSIC_FILTER_DANCE.ordinal()));
        infos.add(new MusicEffectInfo(names[10], MusicFilterType.MUSIC_FILTER_KTV.ordinal()));
        infos.add(new MusicEffectInfo(names[11], MusicFilterType.MUSIC_FILTER_FACTORY.ordinal()));
        infos.add(new MusicEffectInfo(names[12], MusicFilterType.MUSIC_FILTER_ARENA.ordinal()));
        infos.add(new MusicEffectInfo(names[13], MusicFilterType.MUSIC_FILTER_ELECTRI.ordinal()));
        return infos;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement IRecordCallback.
        mCallback = (IRecordCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_audio_record_effect_layout, container, false);
        return mRoot;
    }

    private void initView() {
        ((TextView) $(R.id.tvTitle)).setText(R.string.vemultitrack_recorder_sound_effects);
        mRecyclerView = (RecyclerView) $(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new VoiceChangerAdapter(getContext());
        mAdapter.setEnableRepeatClick(true);
        mAdapter.setOnItemClickListener((OnItemClickListener<MusicEffectInfo>) (position, item) -> {
            // The item's type id is an enum ordinal from initData and is turned back into a
            // MusicFilterType. Example: the third item holds MUSIC_FILTER_GIRL's ordinal, so the
            // host receives that type with position 2.
            MusicFilterType type = MusicFilterType.valueOf(item.getTypeId());
            // The effect reaches the recorder only during an active recording; otherwise the host
            // alone keeps the choice.
            if (AudioRecordEntry.isRecording()) {
                AudioRecordEntry.setEffectFilter(getContext(), type);
            }
            mCallback.setFilterType(type, position);
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        mAdapter.addData(initData(), nEffectIndex);
        $(R.id.ivCancel).setOnClickListener(v -> getActivity().onBackPressed());
        $(R.id.ivSure).setOnClickListener(v -> getActivity().onBackPressed());
    }
}
