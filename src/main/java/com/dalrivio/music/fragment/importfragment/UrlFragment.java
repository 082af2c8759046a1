/*
 * Turns a media link typed by the user into a local audio file for the type-1 view model. onSearch
 * passes the text to check, which posts it to the configured parse service in the background and
 * reads an audio or video URL from the JSON reply. onEnd then hands that URL to download, or
 * reports failure. A downloaded audio file is added directly; a downloaded video goes through
 * exportAudio, whose extracted .mp3 is added and whose video file is then deleted. The loading
 * text moves from parsing to downloading, and every path ends in hideLoading. A second LiveData
 * observer shows an empty-state hint from a ViewStub whenever the list is null or empty.
 */
package com.dalrivio.music.fragment.importfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.AlvaZa;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;
import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.base.net.HttpClient;
import com.dalrivio.common.api.SdkEntry;
import com.dalrivio.helper.DateTimeUtils;
import com.dalrivio.helper.ExtractAudioHelper;
import com.dalrivio.helper.PathUtils;
import com.dalrivio.music.R;
import com.dalrivio.music.databinding.VemusicUrlDownLayoutBinding;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络音频
 */
public class UrlFragment extends BaseImportFragment {
    private static final String TAG = "UrlFragment";
    private VemusicUrlDownLayoutBinding mBinding;

    public static UrlFragment newInstance() {
        Bundle args = new Bundle();
        UrlFragment fragment = new UrlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemusicUrlDownLayoutBinding.inflate(inflater, container, false);
        init();
        mBinding.rvData.setAdapter(mAdapter);
        mBinding.ivDown.setOnClickListener(v -> onSearch());

        // Runs alongside the base observer that fills the adapter, and only toggles the hint.
        mViewModel.getLiveData().observe(getViewLifecycleOwner(), musicData -> {
            Log.e(TAG, "onCreateView: >>>" + mHint + " " + musicData);
            // Guards against a value delivered after onDestroyView has cleared the binding.
            if (mBinding == null)
                return;
            if (musicData == null || musicData.isEmpty()) {
                // A ViewStub inflates only once; later calls to setVisibility on the stub are
                // passed to the view it inflated.
                if (mHint == null) {
                    mHint = mBinding.vStubHint.inflate();
                } else {
                    mBinding.vStubHint.setVisibility(View.VISIBLE);
                }
            } else {
                mBinding.vStubHint.setVisibility(View.GONE);
            }
        });
        refresh();
        return mBinding.getRoot();
    }


    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touching the field only edits it. Returning false lets the EditText take focus and
        // place the cursor.
        mBinding.etUrl.setOnTouchListener((v, event) -> false);
        mBinding.etUrl.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearch();
                return true;
            }
            return false;
        });
    }

    /**
     * Stays null until the first empty list, and records that the stub has been inflated.
     */
    private View mHint;

    private void onSearch() {
        String url = mBinding.etUrl.getText().toString();
        if (TextUtils.isEmpty(url)) return;
        check(url);
    }

    private void check(String url) {
        mILoading.showLoading(getString(R.string.vemusic_parse_url_ing));
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            // These fields carry the result from onBackground to onEnd, which reads them to decide
            // between download and failure.
            String resultUrl;
            boolean isVideo = false;

            @Override
            public void onBackground() {
                // Form fields sent: the raw link, the platform, the app version code and a fixed
                // hasInit flag.
                String result = HttpClient.post(SdkEntry.getSdkService().getNetConfig().mParseUrl,
                        new NameValuePair("media", url),
                        new NameValuePair("os", "android"),
                        new NameValuePair("ver", "" + AlvaZa.getVersionCode()),
                        new NameValuePair("hasInit", "1"));
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing code reads as -1, so it fails like any other non-200 reply.
                        int code = jsonObject.optInt("code", -1);
                        if (code == 200) {
                            JSONObject o = jsonObject.optJSONObject("data");
                            if (o != null) {
                                // getString throws when the key is absent, which lands in the
                                // catch with resultUrl still null; video_url is tried only when
                                // audio_url is present but empty.
                                resultUrl = o.getString("audio_url");
                                if (TextUtils.isEmpty(resultUrl)) {
                                    resultUrl = o.getString("video_url");
                                    isVideo = true;
                                }
                                if (!TextUtils.isEmpty(resultUrl)) {
                                    String trim = resultUrl.toLowerCase();
                                    if (!trim.startsWith("http://") && !trim.startsWith("https://")) {
                                        resultUrl = "https://" + resultUrl;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public void onEnd() {
                super.onEnd();
                // An empty result covers every failure above: no reply, a non-200 code, no data
                // object, no usable URL or a JSON error.
                if (!TextUtils.isEmpty(resultUrl)) {
                    download(resultUrl, isVideo);
                } else {
                    onFailed();
                }
            }
        });
    }

    private void download(String url, boolean isVideo) {
        mILoading.showLoading(getString(R.string.vemusic_parse_url_downloading));
        // A video is saved as .mp4 and audio as .mp3, named from the current time.
        String path = getFilePath(isVideo);
        // The task id is derived from the URL, so the same link always maps to the same id.
        int taskId = url.hashCode();
        DownLoadUtils mDownLoadUtils = new DownLoadUtils(getContext(), taskId, url, path);
        mDownLoadUtils.DownFile(new IDownFileListener() {
            @Override
            public void Canceled(long l) {
                onFailed();
            }

            @Override
            public void Finished(long l, String s) {
                Log.e(TAG, "Finished: " + l + " >" + s);
                // For a video the loading indicator stays up, because extraction hides it when it
                // finishes.
                if (isVideo) {
                    exportAudio(path);
                } else {
                    mILoading.hideLoading();
                    mViewModel.addItem(getContext(), path);
                }
            }

            @Override
            public void onProgress(long l, int i) {

            }
        });
    }

    private String getFilePath(boolean isVideo) {
        String name = DateTimeUtils.getDate(System.currentTimeMillis());
        return PathUtils.getMusicPath2(name + (isVideo ? ".mp4" : ".mp3"));
    }

    private void exportAudio(String videoUrl) {
        // videoUrl here is the local path of the downloaded video, and the output always goes to a
        // new .mp3 path.
        String dst = getFilePath(false);
        ExtractAudioHelper.extractAudio(getContext(), videoUrl, dst, new ExtractAudioHelper.Callback() {
            @Override
            public void onProgress(int ratio, int total) {

            }

            @Override
            public void onCompressComplete(String path) {
                mILoading.hideLoading();
                mViewModel.addItem(getContext(), path);
                // The downloaded video is removed on a pool thread once its audio has been
                // extracted, leaving only the .mp3.
                ThreadPoolUtils.executeEx(() -> {
                    File file = new File(videoUrl);
                    file.delete();
                });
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
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    int initType() {
        // Type 1 identifies this source to the adapter and view model.
        return 1;
    }
}
