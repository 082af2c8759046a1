/*
 * Picks a video through the album contract supplied by MusicEntryHandler, extracts its audio into
 * a timestamp-named .mp3 under the music path and adds that file to the type-2 view model. When
 * the handler returns no contract, no launcher is registered and the import button does nothing.
 * The loading indicator is shown once a result arrives and is hidden again on extraction success
 * or error. mILoading is used without a null check, so the host must implement ILoading.
 */
package com.dalrivio.music.fragment.importfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.helper.DateTimeUtils;
import com.dalrivio.helper.ExtractAudioHelper;
import com.dalrivio.helper.PathUtils;
import com.dalrivio.music.MusicEntryHandler;
import com.dalrivio.music.R;
import com.dalrivio.music.databinding.VemusicImportVideoLayoutBinding;

/**
 * 从相册/拍摄加载视频并转成音频
 */
public class ImportVideoFragment extends BaseImportFragment {
    private static final String TAG = "ImportVideoFragment";

    public static ImportVideoFragment newInstance() {
        Bundle args = new Bundle();
        ImportVideoFragment fragment = new ImportVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private VemusicImportVideoLayoutBinding mBinding;
    private ActivityResultLauncher<Void> mResultLauncher;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemusicImportVideoLayoutBinding.inflate(inflater, container, false);
        init();
        mBinding.rvData.setAdapter(mAdapter);
        // The contract takes no input and returns a String that is passed to the extractor as the
        // video source.
        ActivityResultContract<Void, String> mContract = MusicEntryHandler.getInstance().getAlbumContract();
        if (mContract != null) {
            mResultLauncher = registerForActivityResult(mContract, s -> {
                Log.e(TAG, "onCreateView: " + s);
                // A null or empty result means nothing was picked, so no loading is shown.
                if (!TextUtils.isEmpty(s)) {
                    mILoading.showLoading(getString(R.string.vemusic_parse_url_ing));
                    exportAudio(s);
                }
            });
        }
        mBinding.btnImport.setOnClickListener(v -> {
            if (mResultLauncher != null) {
                // The input type is Void, so null is the only argument.
                mResultLauncher.launch(null);
            }
        });
        refresh();
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    private String getFilePath(boolean isVideo) {
        // The file name comes from the current time, and the extension says which kind of file the
        // caller asked for.
        String name = DateTimeUtils.getDate(System.currentTimeMillis());
        return PathUtils.getMusicPath2(name + (isVideo ? ".mp4" : ".mp3"));
    }

    private void exportAudio(String videoUrl) {
        // Always asks for an .mp3 destination because the output is the extracted audio track.
        String dst = getFilePath(false);
        ExtractAudioHelper.extractAudio(getContext(), videoUrl, dst, new ExtractAudioHelper.Callback() {
            @Override
            public void onProgress(int ratio, int total) {

            }

            @Override
            public void onCompressComplete(String path) {
                mILoading.hideLoading();
                // Adds the path reported by the extractor, not dst, to the list.
                mViewModel.addItem(getContext(), path);
            }

            @Override
            public void onCompressError(int errorCode) {
                onFailed();
            }
        });

    }

    private void onFailed() {
        mILoading.hideLoading();
        Toast.makeText(getContext(), R.string.vemusic_parse_url_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    int initType() {
        // Type 2 identifies this source to the adapter and view model.
        return 2;
    }
}
