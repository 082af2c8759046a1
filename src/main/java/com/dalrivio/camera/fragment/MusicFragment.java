/*
 * Music picker page with two tabs. The online tab shows a category grid fetched by SortModel;
 * tapping a category opens CloudSoundFragment in the ll_fragment overlay. The local tab lists
 * device songs, read on a background task once the audio permission is granted, plus a system file
 * picker import whose URI is resolved to a file path. Every choice funnels through addMusic, which
 * hands the MusicData to OnMusicListener, hides the overlay and then calls onBackPressed. That
 * call pauses preview playback and ends with the listener's onSure.
 */
package com.dalrivio.camera.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.alvaza.Music;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.base.BaseFragment;
import com.dalrivio.bean.MusicData;
import com.dalrivio.camera.R;
import com.dalrivio.camera.adapter.MusicSortAdapter;
import com.dalrivio.camera.adapter.SoundAdapter;
import com.dalrivio.camera.model.ISortApi;
import com.dalrivio.camera.model.SortModel;
import com.dalrivio.camera.utils.Utils;
import com.dalrivio.helper.UriUtils;
import com.dalrivio.music.utils.AudioUtils;
import com.dalrivio.permission.PermissionHandler;
import com.pelvovik.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐选择页面
 * 废弃此类
 */
@Deprecated
public class MusicFragment extends BaseFragment {

    private RecyclerView mRvSortSound, mRvLocalMusic;
    private AppBarLayout mAppBarLayout;
    private TextView mTvName;
    private TextView mSelectedMusic, mLocalMusic, mExtract, mImportFromFile, mTvTitle;
    private CloudSoundFragment mCloudSoundFragment;
    private LinearLayout mLlLocal;
    /**
     * Registered in onLocalMusic during onCreateView, and launched by clickSAF with an audio MIME
     * filter.
     */
    private ActivityResultLauncher<String[]> mMusicContracts;

    private static final String TYPE_URL = "type";
    private static final String DATA_URL = "data";
    private String mTypeUrl;
    private String mDataUrl;
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private MusicSortAdapter mSortAdapter;
    private SortModel mSortModel;
    private SoundAdapter mSoundAdapter;
    /**
     * Begun once in initView and committed only when onOnlineMusic first creates the cloud
     * fragment. A FragmentTransaction can be committed only once, so later calls reuse the
     * attached fragment without a new transaction.
     */
    private FragmentTransaction mFragmentTransaction;
    /**
     * Set from the first category opened and not changed afterwards.
     */
    private String targetSortId = null;
    /**
     * loadData's background step replaces this list rather than filling it in place. While it is
     * empty, clicking the local tab requests the audio permission again.
     */
    private ArrayList<MusicData> mLocalMusicList = new ArrayList<>();
    private PermissionHandler mPermissionHelper;
    private LoadingDialog mLoadingDialog;
    private OnMusicListener mMusicListener;

    public static MusicFragment newInstance(String typeUrl, String dataUrl) {
        MusicFragment fragment = new MusicFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments both URLs stay null, and loadSortData then hides the category grid.
        Bundle args = getArguments();
        if (null != args) {
            mTypeUrl = args.getString(TYPE_URL);
            mDataUrl = args.getString(DATA_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vecamera_fragment_recorder_music, container, false);
        mPermissionHelper = new PermissionHandler(requireActivity(), this, new PermissionHandler.Callback() {
            @Override
            public void onSuccess() {
                //申请读取音频权限成功---扫描本地音乐
                scanLoadMusic();
            }

            @Override
            public void onCancel() {
                Toast.makeText(getContext(), com.dalrivio.music.R.string.vemusic_permission_media_audio_failed, Toast.LENGTH_SHORT).show();
            }
        });
        // Order matters here. onLocalMusic creates mSoundAdapter and mRvLocalMusic, which
        // initView's tab listeners and onBackPressed use. initView finds mRvSortSound before init
        // configures it. The registerForActivityResult call inside onLocalMusic also has to happen
        // before the fragment starts, and onCreateView satisfies that.
        onLocalMusic();
        initView();
        init();
        return mRoot;
    }

    private void init() {
        if (getActivity() == null) {
            return;
        }
        mRvSortSound.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        mSortAdapter = new MusicSortAdapter(Glide.with(this), getContext());
        // Tapping a category opens its song list in the ll_fragment overlay.
        mSortAdapter.setOnItemClickListener((position, childData) -> onOnlineMusic((ISortApi) childData));
        mRvSortSound.setAdapter(mSortAdapter);
        loadSortData();
    }

    /**
     * 加载 或 重载 在线分类数据
     */
    private void loadSortData() {
        // Without both URLs no request is made. The grid is hidden and the adapter emptied, so
        // onHiddenChanged retries each time the fragment is shown again.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mRvSortSound.setVisibility(View.GONE);
            mISortApis.clear();
            mSortAdapter.addAll(mISortApis, 0);
            return;
        }
        mSortModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onData(List data, String sort) {

            }

            @Override
            public void onFailed() {
                mRvSortSound.setVisibility(View.GONE);
            }

            @Override
            public void onSort(ArrayList<ISortApi> arrayList) {
                mISortApis.clear();
                // A null or empty result still refreshes the adapter with the cleared list, then
                // falls through to onFailed, which hides the grid.
                if (arrayList != null && arrayList.size() > 0) {
                    mISortApis.addAll(arrayList);
                }
                mSortAdapter.addAll(mISortApis, 0);
                if (mISortApis.size() <= 0) {
                    onFailed();
                }
            }

            @Override
            public void onSuccess(List list) {

            }
        }, mTypeUrl, mDataUrl, "cloud_music");
        mSortModel.getApiSort();
    }

    private void addMusic(MusicData data) {
        // Does nothing unless there is both a selection and a listener. The overlay is hidden
        // before onBackPressed, so that call skips its -2 branch and calls onSure. For example,
        // picking a cloud song fires onMusic, then onSure, and the back handling returns 0.
        if (data != null && mMusicListener != null) {
            mMusicListener.onMusic(data);
            $(R.id.ll_fragment).setVisibility(View.GONE);
            onBackPressed();
        }
    }

    public void setMusicListener(OnMusicListener musicListener) {
        mMusicListener = musicListener;
    }

    public void initView() {
        mFragmentTransaction = getChildFragmentManager().beginTransaction();
        $(R.id.iv_sure).setOnClickListener(view -> onBackPressed());
        mRvSortSound = (RecyclerView) $(R.id.rv_sort_sound);
        mAppBarLayout = (AppBarLayout) $(R.id.app_bar);
        mTvName = (TextView) $(R.id.tv_name);
        mTvTitle = (TextView) $(R.id.tvTitle);
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // The floating title shows only when the collapse offset exactly equals the name
            // view's height plus its Y position. For example, with a height of 60 and a Y of 40 it
            // shows at offset -100 and is hidden at every other offset.
            if (Math.abs(verticalOffset) == mTvName.getHeight() + mTvName.getY()) {
                $(R.id.tvTitle).setVisibility(View.VISIBLE);

            } else {
                $(R.id.tvTitle).setVisibility(View.GONE);
            }
        });

        mSelectedMusic = (TextView) $(R.id.tv_selected_music);
        mLocalMusic = (TextView) $(R.id.tv_local_music);
        mSelectedMusic.setSelected(true);
        mSelectedMusic.setOnClickListener(v -> {
            mSelectedMusic.setSelected(true);
            mLocalMusic.setSelected(false);
            mRvLocalMusic.setVisibility(View.GONE);
            mRvSortSound.setVisibility(View.VISIBLE);
            mLlLocal.setVisibility(View.GONE);
            mTvName.setText(getResources().getText(R.string.vecamera_selected_music));
            mTvTitle.setText(getResources().getText(R.string.vecamera_selected_music));

        });
        mLocalMusic.setOnClickListener(v -> {
            // Permission is requested only while the local list is empty, and its success callback
            // runs scanLoadMusic. The tab switches whatever the outcome of that request.
            if (mLocalMusicList == null || mLocalMusicList.isEmpty()) {
                //申请读取音频权限
                mPermissionHelper.checkPermission(mPermissionHelper.loadMediaAudioPermission());
            }
            mSelectedMusic.setSelected(false);
            mLocalMusic.setSelected(true);
            mRvLocalMusic.setVisibility(View.VISIBLE);
            mRvSortSound.setVisibility(View.GONE);
            mLlLocal.setVisibility(View.VISIBLE);
            mTvName.setText(getResources().getText(R.string.vecamera_local_music));
            mTvTitle.setText(getResources().getText(R.string.vecamera_local_music));
        });
    }

    @Override
    public int onBackPressed() {
        // Preview playback is paused on every back press, before deciding whether to just close
        // the overlay.
        mSoundAdapter.onPause();

        // With the cloud overlay open, back only hides it and returns -2. Otherwise the listener
        // is told to finish and 0 is returned.
        if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE) {
            $(R.id.ll_fragment).setVisibility(View.GONE);
            return -2;
        }
        if (mMusicListener != null) {
            mMusicListener.onSure();
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSortModel != null) {
            mSortModel.recycle();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the page reappears, categories are reloaded only if none are shown. Local songs
            // are re-read on every show, without the loading dialog.
            if (mSortAdapter != null && mSortAdapter.getItemCount() == 0) {
                loadSortData();
            }
            loadData();
        }
    }


    /*****************************************本地音乐begin**********************************************/

    /**
     * 扫描加载本地音乐库
     */
    private void scanLoadMusic() {
        // 开启子线程加载本地音乐库
        mLocalMusicList.clear();
        // The dialog is closed again in loadData's onEnd.
        showLoading(getString(R.string.vecamera_local_music_loading));
        loadData();
    }


    /**
     * 加载本地音频数据
     */
    private void loadData() {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                // Assigns a new list object, so the clear() in scanLoadMusic only affected the
                // previous list.
                mLocalMusicList = AudioUtils.getAllSongs(mContext);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The result reaches the adapter here, not in onBackground, and only if the
                // adapter exists.
                hideLoading();
                if (mSoundAdapter != null) {
                    mSoundAdapter.addStyles(mLocalMusicList);
                    mSoundAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING_NO);
                }
            }
        });
    }

    /**
     * 显示加载
     */
    public void showLoading(String text) {
        // Built on first use as a non-cancelable dialog. hideLoading nulls it, so each loading
        // cycle builds a fresh dialog. A dialog that is already showing only gets its text
        // updated.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(mContext)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setListener(null)
                    .create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(text);
    }

    /**
     * 关闭加载进度
     */
    private void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    private void onLocalMusic() {
        // OpenDocument yields null when the picker is cancelled, and that case is ignored. The
        // absolute path is tried first. An empty path, a missing file or any exception falls back
        // to fixPath.
        mMusicContracts = registerForActivityResult(new ActivityResultContracts.OpenDocument(), uri -> {
            Context context = getContext();
            if (uri != null && context != null) {
                try {
                    String path = UriUtils.getAbsolutePath(context, uri);
                    if (!TextUtils.isEmpty(path) && FileUtils.isExist(path)) {
                        onSelect(path);
                    } else {
                        fixPath(uri);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onCreate: " + e.getMessage());
                    fixPath(uri);
                }
            }
        });

        mLlLocal = (LinearLayout) $(R.id.ll_local);
        mExtract = (TextView) $(R.id.tv_extract);
        mImportFromFile = (TextView) $(R.id.tv_import_from_file);
        mRvLocalMusic = (RecyclerView) $(R.id.rv_local_music);

        //导出截取音乐
        mExtract.setOnClickListener(v -> {

        });

        //导入文件音乐
        mImportFromFile.setOnClickListener(v -> clickSAF());

        mRvLocalMusic.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mSoundAdapter = new SoundAdapter(mContext, Glide.with(this));
        mRvLocalMusic.setAdapter(mSoundAdapter);
        // A tap reads the adapter's trim bounds for the chosen song. A max of -1 means no end was
        // set, so the range runs from min to the full duration; otherwise both bounds go through
        // Utils.ms2s. For example, min 5000 with max -1 gives the range ms2s(5000) to
        // getDuration().
        mSoundAdapter.setOnItemClickListener((position, childData) -> {
            //APP裁剪音乐
            mSoundAdapter.recycle();
            int max = mSoundAdapter.getMax();
            int min = mSoundAdapter.getMin();
            MusicData item = (MusicData) childData;
            Music music = item.getMusic();
            if (max == -1) {
                music.setTimeRange(Utils.ms2s(min), music.getDuration());
            } else {
                music.setTimeRange(Utils.ms2s(min), Utils.ms2s(max));
            }
            addMusic(item);
        });
    }

    /**
     * 点击SAF导入
     */
    private void clickSAF() {
        if (mMusicContracts != null) {
            // Does nothing until onLocalMusic has registered the launcher.
            mMusicContracts.launch(new String[]{"audio/*"});
        }
    }

    /**
     * 修复path
     */
    private void fixPath(Uri uri) {
        // Second attempt at resolving the URI. An empty result shows a parsing error toast, and no
        // music is chosen.
        String path = UriUtils.getFilePathFromContentUri(getContext(), uri, "audio");
        if (!TextUtils.isEmpty(path)) {
            onSelect(path);
        } else {
            Toast.makeText(getContext(), getString(com.dalrivio.common.R.string.vecommon_error_parsing), Toast.LENGTH_SHORT).show();
        }
    }

    private void onSelect(String path) {
        // Builds the MusicData from the path alone, with no trim range set.
        MusicData item = new MusicData(path);
        addMusic(item);
    }


   /***************************************本地音乐end**********************************************/

    /**
     * 展示在线列表.
     *
     * @param data 数据
     */
    private void onOnlineMusic(ISortApi data) {
        // The cloud fragment is created and attached only for the first category. Later taps
        // reconfigure the same instance.
        if (mCloudSoundFragment == null) {
            mCloudSoundFragment = new CloudSoundFragment();
            mFragmentTransaction.replace(R.id.ll_fragment, mCloudSoundFragment);
            mFragmentTransaction.commitAllowingStateLoss();
        }
        if (targetSortId == null) {
            targetSortId = data.getId();
        }
        mCloudSoundFragment.setSound(data.getId(), mDataUrl, "cloud_music");
        mCloudSoundFragment.setTypeName(data.getName());
        // The listener is replaced on each tap. A selection goes through addMusic, and completion
        // just hides the overlay.
        mCloudSoundFragment.setListener(new CloudSoundFragment.OnSelectionListener() {
            @Override
            public void onSelection(MusicData musicData) {
                addMusic(musicData);
            }

            @Override
            public void onComplete() {
                $(R.id.ll_fragment).setVisibility(View.GONE);
            }
        });
        // The overlay is made visible only after the fragment has been configured for this
        // category.
        $(R.id.ll_fragment).setVisibility(View.VISIBLE);
    }

    /**
     * onMusic receives the chosen item. onSure is called when the page is left through
     * onBackPressed, including right after a selection.
     */
    public interface OnMusicListener {
        void onMusic(MusicData data);

        void onSure();
    }
}
