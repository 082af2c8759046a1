/*
 * Shared base for the audio import screens: each subclass supplies a type number through initType,
 * and init builds an ImportSoundAdapter and an ImportViewModel keyed by that number, pushing every
 * LiveData update into the adapter. Subclasses must call init from onCreateView, because
 * onViewCreated here installs the click listener on mAdapter and would fail on null. The host
 * context, when it implements the interfaces, provides the selection listener and loading
 * indicator captured in onAttach. A tap on an item sets the music's time range from the adapter's
 * bounds and passes the data on, while refresh asks the view model to load.
 */
package com.dalrivio.music.fragment.importfragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alvaza.Music;
import com.dalrivio.bean.MusicData;
import com.dalrivio.helper.Utils;
import com.pelvovik.listener.ILoading;
import com.dalrivio.music.OnSelectionListener;
import com.dalrivio.music.fragment.adapter.ImportSoundAdapter;
import com.dalrivio.music.fragment.adapter.SoundAdapter;
import com.dalrivio.music.viewmodel.ImportViewModel;

public abstract class BaseImportFragment extends Fragment {
    private static final String TAG = "BaseImportFragment";
    ImportSoundAdapter mAdapter;
    ILoading mILoading;
    ImportViewModel mViewModel;
    OnSelectionListener mSelectListener;

    /**
     * Called once by init, and the same value goes to both the adapter and the view model so that
     * they agree on the source.
     */
    abstract int initType();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Each field stays null when the host does not implement that interface; onItemClick
        // checks mSelectListener before using it.
        if (context instanceof OnSelectionListener) {
            mSelectListener = (OnSelectionListener) context;
        }
        if (context instanceof ILoading) {
            mILoading = (ILoading) context;
        }
    }

    protected void init() {
        mAdapter = new ImportSoundAdapter(getContext(), initType());
        // Scoped to this fragment, so the model and its loaded list outlive a destroyed view and
        // are reused when the view is recreated.
        mViewModel = new ViewModelProvider(this).get(ImportViewModel.class);
        mViewModel.setType(initType());
        // Bound to the view lifecycle so the observer is dropped with the view; each new view
        // registers again through init.
        mViewModel.getLiveData().observe(getViewLifecycleOwner(), musicData -> {
            Log.e(TAG, "onCreateView: >>>" + musicData);
            if (mAdapter != null) {
                mAdapter.addStyles(musicData);
            }
        });
    }

    public void refresh() {
        mViewModel.load(getContext());
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter.setOnItemClickListener(new SoundAdapter.ItemClickListener<MusicData>() {
            @Override
            public void onItemClick(int position, MusicData data) {
                // Ignores taps when no listener is attached, when the row has no data, or when
                // isExists reports false.
                if (mSelectListener != null && data != null && data.isExists()) {
                    mAdapter.recycle();
                    int max = mAdapter.getMax();
                    int min = mAdapter.getMin();
                    Music music = data.getMusic();
                    // A max of -1 stands for the whole clip, so the range ends at the music's full
                    // duration instead of a converted max.
                    if (max == -1) {//选择了全部
                        music.setTimeRange(Utils.ms2s(min), music.getDuration());
                    } else {
                        music.setTimeRange(Utils.ms2s(min), Utils.ms2s(max));
                    }
                    mSelectListener.onSelection(data);
                }
            }

            @Override
            public void onPreview(int position) {

            }
        });
    }
}
