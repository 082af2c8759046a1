/*
 * Shows a toolbox screen whose entries start image-to-text, audio-to-text and video-to-text flows.
 * Picking local audio first asks for media-audio permission, then opens the Storage Access
 * Framework picker that onViewCreated registers; the picked URI is turned into a file path and
 * passed to ConvertToTextActivity. Video-album audio comes back under request code 100, goes to
 * ExtractAudioActivity under 101, and that result path also ends at ConvertToTextActivity. Images
 * picked under code 602 open ImageToTextActivity. Because the permission callback calls clickSAF,
 * the picker opens only after onViewCreated has registered mMusicContracts.
 */
package com.pelvovik.demo.recorder.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.contracts.SAFContract;
import com.pelvovik.contracts.SAFRequst;
import com.pelvovik.demo.recorder.activity.ConvertToTextActivity;
import com.pelvovik.demo.recorder.activity.ExtractAudioActivity;
import com.pelvovik.demo.recorder.activity.ImageToTextActivity;
import com.pelvovik.demo.recorder.dialog.IllustrateDialog;
import com.pelvovik.demo.recorder.dialog.ImportAudioDialog;
import com.pelvovik.demo.recorder.dialog.MemorandumDialog;
import com.pelvovik.demo.recorder.dialog.VideoToTextDialog;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.ResultHelper;
import com.pelvovik.utils.UriUtils;
import com.dalrivio.permission.PermissionHandler;

import java.util.ArrayList;

/**
 * 工具箱
 */
public class ToolboxFragment extends BaseFragment {
    /**
     * Tool type passed to ConvertToTextActivity.newInstance by every audio-to-text path in this
     * fragment.
     */
    public static final int TOOL_AUDIO_TO_TEXT = 200;
    private TextView mIvRight;
    private TextView mTvTitle;

    /**
     * Stays null until onViewCreated registers it, so clickSAF checks for null before launching.
     */
    private ActivityResultLauncher<SAFRequst> mMusicContracts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static ToolboxFragment newInstance() {

        ToolboxFragment fragment = new ToolboxFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_toolbox, container, false);
        // The handler's onSuccess opens the audio picker once permission is granted; onCancel does
        // nothing, so refusing permission just ends the flow.
        mPermissionHelper = new PermissionHandler(requireActivity(), this, new PermissionHandler.Callback() {
            @Override
            public void onSuccess() {
                clickSAF();
            }

            @Override
            public void onCancel() {
            }
        });
        return mRoot;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Runs when the picker returns: a null result (nothing picked) is ignored, and so is a
        // result that arrives after the fragment has lost its context.
        mMusicContracts = registerForActivityResult(new SAFContract(), result -> {
            if (result != null) {
                Context context = getContext();
                if (context != null) {
                    // Only the first picked URI is used.
                    Uri uri = result.getUriList().get(0);
                    try {
                        // Permission on the URI is granted before the path lookup reads it.
                        ResultHelper.grantUriPermission(getContext(), result, uri);
                        String path = UriUtils.getAbsolutePath(context, uri);
                        // A direct path is used only if it is non-empty and the file exists.
                        // Otherwise the path comes from UriUtils.getFilePathFromContentUri with
                        // the "audio" type.
                        if (!TextUtils.isEmpty(path) && FileUtils.isExist(path)) {
                            ConvertToTextActivity.newInstance(getActivity(), TOOL_AUDIO_TO_TEXT, path);
                        } else {
                            String filePathFromContentUri = UriUtils.getFilePathFromContentUri(getContext(), uri, "audio");
                            ConvertToTextActivity.newInstance(getActivity(), TOOL_AUDIO_TO_TEXT, filePathFromContentUri);
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        Log.e(TAG, "initView: " + e.getMessage());
                    }
                }
            }
        });
    }

    private PermissionHandler mPermissionHelper;

    /**
     * Sets the title, hides the left and right header buttons, and connects each tool entry to its
     * flow.
     */
    private void initView() {
        mTvTitle = (TextView) $(R.id.tv_title);
        mIvRight = (TextView) $(R.id.iv_right);
        mTvTitle.setText(getResources().getString(R.string.vemultitrack_recorder_menu_toolbox));
        $(R.id.iv_left).setVisibility(View.GONE);
        mIvRight.setVisibility(View.GONE);
        //录音转文字
        $(R.id.tv_recording_to_tex).setOnClickListener(v -> onToast(R.string.vemultitrack_unrealized));
        //图片转文字
        $(R.id.tv_image_to_tex).setOnClickListener(v -> {
            // The picked image comes back in onActivityResult under request code 602.
            SelectMediaActivity.addMedia(getContext(), true, 2, 1, 602);
        });
        //音频转文字
        $(R.id.tv_audio_to_tex).setOnClickListener(v -> onAudioToText());
        //视频转文字
        $(R.id.tv_video_to_tex).setOnClickListener(v -> {
            // Confirming the dialog starts music extraction with request code 100, the same path
            // as the video-album option in onAudioToText.
            VideoToTextDialog.show(getActivity(), () -> {
                SdkEntry.extractMusic(mContext, 100);
            });
        });
    }

    /**
     * Offers four audio sources. Only local files and the video album lead on to conversion; the
     * other two only show an information dialog.
     */
    private void onAudioToText() {
        ImportAudioDialog.show(getActivity(), new ImportAudioDialog.OnImportAudioListener() {
            @Override
            public void onLocalFiles() {
                // The picker is not opened here; it opens from the permission handler's onSuccess.
                mPermissionHelper.checkPermission(mPermissionHelper.loadMediaAudioPermission());
            }

            @Override
            public void onVideoAlbum() {
                SdkEntry.extractMusic(mContext, 100);
            }

            @Override
            public void onThirdPartyImport() {
                IllustrateDialog.show(getActivity());
            }

            @Override
            public void onVoiceMemo() {
                MemorandumDialog.show(getActivity());
            }
        });
    }


    /**
     * Launches the picker filtered to any audio MIME type.
     */
    private void clickSAF() {
        if (mMusicContracts != null) {
            mMusicContracts.launch(new SAFRequst(new String[]{"audio/*"}, false));
        }
    }


    /**
     * Routes results by request code: 100 is the album pick, 101 is the extracted audio, and 602
     * is the picked image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // The first album path is handed to ExtractAudioActivity, which is started from
                // the host activity with request code 101.
                ArrayList<String> paths = data.getStringArrayListExtra("album_result");
                if (paths.size() > 0) {
                    String mPath = paths.get(0);
                    Intent intent = new Intent(mContext, ExtractAudioActivity.class);
                    intent.putExtra("album_result", mPath);
                    ((Activity) mContext).startActivityForResult(intent, 101);
                }
            }
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                // The extracted audio path under "album_result" goes straight to conversion.
                String retPath = data.getStringExtra("album_result");
                ConvertToTextActivity.newInstance(getActivity(), TOOL_AUDIO_TO_TEXT, retPath);
            }
        } else if (requestCode == 602 && resultCode == Activity.RESULT_OK && data != null) {
            // The path list is null-checked here; the first image is opened with request code 301.
            ArrayList<String> paths = data.getStringArrayListExtra("album_result");
            if (paths != null && paths.size() > 0) {
                String mPath = paths.get(0);
                ImageToTextActivity.addMedia(getActivity(), mPath, 301);
            }
        }
    }
}
