/*
 * Lets the user pick an audio document with the system picker and adds its resolved file path to
 * the type-3 view model. The import button first needs the media-audio permission: until
 * PermissionHandler reports success, a tap requests it, and success both sets the flag and reloads
 * the list. A picked URI is resolved in two stages, first UriUtils.getAbsolutePath and then, when
 * that gives no existing file or throws, fixPath with getFilePathFromContentUri. A parse-error
 * toast appears only when both stages fail.
 */
package com.dalrivio.music.fragment.importfragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.helper.UriUtils;
import com.dalrivio.music.R;
import com.dalrivio.music.databinding.VemusicImportFileLayoutBinding;
import com.dalrivio.permission.PermissionHandler;

/**
 * 系统自带音频文件选择
 */
public class ImportFileFragment extends BaseImportFragment {
    private static final String TAG = "ImportVideoFragment";

    public static ImportFileFragment newInstance() {
        Bundle args = new Bundle();
        ImportFileFragment fragment = new ImportFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private VemusicImportFileLayoutBinding mBinding;
    private ActivityResultLauncher<String[]> mMusicContracts;
    /**
     * Not saved in any state, so a new fragment instance goes through the permission check again
     * on its first tap.
     */
    private boolean bPermissionSuccess = false;
    private PermissionHandler mPermissionHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemusicImportFileLayoutBinding.inflate(inflater, container, false);
        mPermissionHelper = new PermissionHandler(requireActivity(), this, new PermissionHandler.Callback() {
            @Override
            public void onSuccess() {
                bPermissionSuccess = true;
                refresh();
            }

            @Override
            public void onCancel() {
                bPermissionSuccess = false;
                Toast.makeText(getContext(), R.string.vemusic_permission_media_audio_failed, Toast.LENGTH_SHORT).show();
            }
        });

        init();
        mBinding.rvData.setAdapter(mAdapter);
        // Registered in onCreateView, before the fragment reaches STARTED, as the Activity Result
        // API requires; registering later throws.
        mMusicContracts = registerForActivityResult(new ActivityResultContracts.OpenDocument(), uri -> {
            Context context = getContext();
            // Context is null once the fragment is detached, and the result is then dropped.
            if (uri != null && context != null) {
                //兼容性处理
                try {
                    String path = UriUtils.getAbsolutePath(context, uri);
                    // A non-empty path is not enough, because the file must also exist before the
                    // first stage is accepted.
                    if (!TextUtils.isEmpty(path) && FileUtils.isExist(path)) {
                        mViewModel.addItem(getContext(), path);
                    } else {
                        fixPath(uri);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onCreate: " + e.getMessage());
                    fixPath(uri);
                }
            }
        });
        mBinding.btnImport.setOnClickListener(v -> {
            if (bPermissionSuccess) {
                clickSAF();
            } else {
                mPermissionHelper.checkPermission(mPermissionHelper.loadMediaAudioPermission());
            }
        });
        // Loads the existing list straight away, without waiting for the permission result.
        refresh();
        return mBinding.getRoot();
    }

    private void clickSAF() {
        if (mMusicContracts != null) {
            // The OpenDocument contract takes an array of MIME types, and here it offers audio of
            // any subtype.
            mMusicContracts.launch(new String[]{"audio/*"});
        }
    }

    private void fixPath(Uri uri) {
        // Second resolution stage, which asks UriUtils for a path from the content URI with the
        // "audio" argument.
        String path = UriUtils.getFilePathFromContentUri(getContext(), uri, "audio");
        if (!TextUtils.isEmpty(path)) {
            mViewModel.addItem(getContext(), path);
        } else {
            Toast.makeText(getContext(), getString(com.dalrivio.common.R.string.vecommon_error_parsing), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    int initType() {
        // Type 3 identifies this source to the adapter and view model.
        return 3;
    }
}
