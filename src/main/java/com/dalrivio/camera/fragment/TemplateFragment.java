/*
 * Shows a camera template picker: a sort strip on top and a ViewPager2 with one
 * RecorderTempFragment page per sort, the first a favorites sort from TemplateViewModel, then
 * sorts fetched by AESortModel. Loading goes sorts, then data for the first network sort, then an
 * optional auto-pick of its first item, which is parsed from a local file or downloaded and
 * parsed, then loaded through RecorderAETemplateUtils. Page picks, the none button and the
 * auto-pick all end in apply, which starts or stops segmentation on the listener's BeautyModel and
 * publishes the template to CameraViewModel, whose observer drives the like button. mCurrentAEInfo
 * is the shared current template; mAETemplateInfo, when set, replaces it in initAETemp.
 * setTemplateListener must come before sorts arrive, as onData and segmentation call the listener
 * directly.
 */
package com.dalrivio.camera.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.Music;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.base.BaseFragment;
import com.dalrivio.camera.R;
import com.dalrivio.camera.adapter.RVSortAdapter;
import com.dalrivio.camera.api.manager.NetWorkConfiguration;
import com.dalrivio.camera.model.AESortModel;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.model.BeautyModel;
import com.dalrivio.camera.model.ISortApi;
import com.dalrivio.camera.model.PreProcessInfo;
import com.dalrivio.camera.model.SortModel;
import com.dalrivio.camera.utils.AETemplateUtils;
import com.dalrivio.camera.utils.RecorderAETemplateUtils;
import com.dalrivio.camera.viewmodel.CameraViewModel;
import com.dalrivio.camera.viewmodel.TemplateViewModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 模板（AE）
 */
public class TemplateFragment extends BaseFragment {
    private RecyclerView mRvSort;
    private ViewPager2 mViewPager;
    private AudioManager mAudioManager;
    /**
     * Mute state applied to the device music stream; release resets it to false and unmutes.
     */
    private boolean mMute = false;
    private ImageView mIvVoice;
    private DataPageAdapter pageAdapter;
    /**
     * Current template shared by the load, download, pick and clear paths; apply reads it, not its
     * argument, to choose segmentation, so it is set before each apply.
     */
    private AETemplateInfo mCurrentAEInfo;
    private TemplateListener mTemplateListener;
    private AESortModel mSortModel;
    /**
     * Sort id whose data gave the auto-picked first template; setAETemplateInfo does nothing until
     * it is set.
     */
    private String mFirstSortId;
    private String mDataUrl;
    private String mTypeUrl;
    /**
     * True when the fragment was created with a template, which then replaces mCurrentAEInfo each
     * time initAETemp runs while mAETemplateInfo is non-null.
     */
    private boolean mIsSameStyle;
    /**
     * Template that initAETemp puts in place of mCurrentAEInfo; set from arguments, replaced by
     * each page pick, swapped for its parsed copy after a download and cleared by release.
     */
    private AETemplateInfo mAETemplateInfo;
    /**
     * URL of the auto-picked first template; a finished download with this URL refreshes the first
     * page.
     */
    private String mFirstDownUrl;
    private RVSortAdapter mSortAdapter;
    private NetWorkConfiguration mUIConfig;
    private static final String CONFIGURATION = "configuration";
    private static final String AE_TEMPLATE_INFO = "aetemplateinfo";
    private View mLikeView;
    private ImageView ivLike;
    private TextView tvLike;
    private CameraViewModel mViewModel;
    private TemplateViewModel mTemplateViewModel;
    private ImageView mNone;

    /**
     * Both values go into the arguments as Parcelables, so they come back after the fragment is
     * recreated; a null templateInfo turns same-style mode off.
     */
    public static TemplateFragment newInstance(NetWorkConfiguration mUIConfig, AETemplateInfo templateInfo) {
        TemplateFragment fragment = new TemplateFragment();
        Bundle args = new Bundle();
        args.putParcelable(CONFIGURATION, mUIConfig);
        args.putParcelable(AE_TEMPLATE_INFO, templateInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUIConfig = getArguments().getParcelable(CONFIGURATION);
        mAETemplateInfo = getArguments().getParcelable(AE_TEMPLATE_INFO);
        mIsSameStyle = mAETemplateInfo != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vecamera_preview_template_layout, container, false);
        // Both view models are scoped to the activity, so the favorites list and the current
        // template are shared with anything else that gets them from the same activity.
        mTemplateViewModel = new ViewModelProvider(requireActivity()).get(TemplateViewModel.class);
        mLikeView = $(R.id.likeView);
        ivLike = $(R.id.ivLike);
        tvLike = $(R.id.tvLike);

        // mUIConfig is read without a null check, so newInstance must have been given a
        // configuration.
        mTypeUrl = mUIConfig.mTypeUrl;
        mDataUrl = mUIConfig.mAppDataUrl;

        mViewModel = new ViewModelProvider(requireActivity()).get(CameraViewModel.class);

        mLikeView.setOnClickListener(v -> {
            // The liked state is read back from the label text that like() last set, not from the
            // view model; favorites are keyed by template URL.
            if (tvLike.getText().toString().equals(getString(com.dalrivio.common.R.string.vecommon_like_p))) {
                //已收藏
                AETemplateInfo templateInfo = mViewModel.getTemplateInfoMutableLiveData().getValue();
                if (templateInfo != null) {
                    mTemplateViewModel.removeLike(templateInfo.getUrl());
                }
                like(false);
            } else {
                like(true);
                AETemplateInfo templateInfo = mViewModel.getTemplateInfoMutableLiveData().getValue();
                if (templateInfo != null) {
                    mTemplateViewModel.addLike(templateInfo.getUrl(), templateInfo.getName(), templateInfo.getIconPath(), templateInfo.getUpdatetime());
                }
            }
        });

        // Any change to the favorites list refreshes page 0, which holds the favorites sort.
        mTemplateViewModel.getLiveData().observe(getViewLifecycleOwner(), lists -> refreshViewPagerData());
        // Observers deliver only once the view lifecycle is started, after this method returns, so
        // mNone, assigned in initView below, is set by then. A null template hides the like
        // button; otherwise the like state is looked up by URL.
        mViewModel.getTemplateInfoMutableLiveData().observe(getViewLifecycleOwner(), aeTemplateInfo -> {
            if (aeTemplateInfo == null) {
                mLikeView.setVisibility(View.GONE);
                mNone.setBackgroundResource(R.drawable.vecamera_template_none_n);
            } else {
                mNone.setBackgroundResource(R.drawable.vecamera_template_none_p);
                like(mTemplateViewModel.isLike(aeTemplateInfo.getUrl()));
                mLikeView.setVisibility(View.VISIBLE);
            }
        });

        // initView must run before loadSort, which uses mRvSort and, through initViewPager,
        // mViewPager.
        initView();
        loadSort();
        return mRoot;
    }

    private void refreshViewPagerData() {
        if (mTemplateViewModel.hasLikeSort()) {
            pageAdapter.fragments.get(0).refresh();
        } else {
            pageAdapter.fragments.get(0).refresh();
        }
    }

    /**
     * Puts a page for the list's first sort at the front and moves the pager one page right so the
     * same sort stays on screen, e.g. from item 2 to item 3. Setting the adapter again makes
     * ViewPager2 rebuild its pages from the changed list.
     */
    private void addLikePage() {
        int currentPosition = mViewPager.getCurrentItem() + 1;
        mSortAdapter.addAll(mTemplateViewModel.getMutableSortList().getValue(), currentPosition);
        pageAdapter.fragments.add(0, pageAdapter.createItem(mTemplateViewModel.getMutableSortList().getValue().get(0)));
        pageAdapter.notifyDataSetChanged();
        mViewPager.setAdapter(pageAdapter);
        mViewPager.setCurrentItem(currentPosition);
        fixLimit();
    }

    private void fixLimit() {
    }

    /**
     * Mirror of addLikePage: drops the front page and moves the pager one page left, e.g. from
     * item 3 to item 2, with the sort strip reloaded from the list.
     */
    private void removeLikePage() {
        int currentPosition = mViewPager.getCurrentItem() - 1;
        mSortAdapter.addAll(mTemplateViewModel.getMutableSortList().getValue(), currentPosition);
        pageAdapter.fragments.remove(0);
        pageAdapter.notifyDataSetChanged();
        mViewPager.setAdapter(pageAdapter);
        mViewPager.setCurrentItem(currentPosition);
        fixLimit();
    }

    private void initView() {
        mRvSort = (RecyclerView) byId(R.id.rv_sort);
        mViewPager = (ViewPager2) byId(R.id.view_pager_temp);
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mIvVoice = (ImageView) byId(R.id.btnVoiceSwitch);
        // Each tap flips mMute and applies it to the whole music stream, not just this screen.
        mIvVoice.setOnClickListener(v -> {
            mMute = !mMute;
            setMusicStreamMute();
        });
        byId(R.id.btnTempClose).setOnClickListener(v -> {
            if (mTemplateListener != null) {
                mTemplateListener.onSure();
            }
        });

        mNone = $(R.id.ivNone);
        // Clearing order: current is nulled before apply so startSegmentation stops segmentation,
        // apply(null) empties the camera template, pause(true) unloads the template, and the
        // current page drops its selection.
        mNone.setOnClickListener(v -> {
            mNone.setBackgroundResource(R.drawable.vecamera_template_none_n);
            int position = mViewPager.getCurrentItem();
            mCurrentAEInfo = null;
            apply(null);
            pause(true);
            if (pageAdapter != null) {
                pageAdapter.setSelectedItem(position, null);
            }
        });

    }

    /**
     * Without an AudioManager the stream is left as is, but the icon still follows mMute.
     */
    private void setMusicStreamMute() {
        if (mAudioManager != null) {
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, mMute);
        }
        mIvVoice.setImageResource(mMute ? R.drawable.vecamera_recorder_voice_no : R.drawable.vecamera_recorder_voice);
    }

    /**
     * Sets both icon and label; the label text is what the like click handler later reads back as
     * the liked state.
     */
    private void like(boolean like) {
        ivLike.setImageResource(like ? R.drawable.vecamera_like_p : R.drawable.vecamera_like_n);
        tvLike.setText(like ? com.dalrivio.common.R.string.vecommon_like_p : com.dalrivio.common.R.string.vecommon_like);
    }

    private void loadSort() {
        mSortAdapter = new RVSortAdapter();
        mRvSort.setAdapter(mSortAdapter);
        // Strip positions equal page indexes, since both are built from the same sort list.
        mSortAdapter.setOnItemClickListener((position, item) -> {
            mViewPager.setCurrentItem(position);
        });
        mSortModel = new AESortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSuccess(List list) {

            }

            @Override
            public void onSort(ArrayList<ISortApi> sortApis) {
                // A null or empty sort list leaves the pager unbuilt, so setAETemplateInfo keeps
                // returning early.
                if (sortApis != null && sortApis.size() > 0) {
                    mTemplateViewModel.loadLikeList();
                    //收藏分类在前，其后是网络分类
                    List<ISortApi> mSortModelApis = new ArrayList<>();
                    // With network sorts [A, B] the list becomes [favorites, A, B]; the pager
                    // opens on index 1, which is A, and data is requested for A.
                    mSortModelApis.add(mTemplateViewModel.createLikeSort());
                    mSortModelApis.addAll(sortApis);
                    mTemplateViewModel.getMutableSortList().setValue(mSortModelApis);
                    initViewPager(1);
                    mSortModel.getRecorderAE(sortApis.get(0).getId());
                }
            }

            @Override
            public void onData(List dataList, String id) {
                // Only a non-empty result records the sort id; autoItem decides whether its first
                // template is loaded at once.
                if (dataList != null && dataList.size() > 0) {
                    mFirstSortId = id;
                    if (mTemplateListener.autoItem()) {
                        mCurrentAEInfo = (AETemplateInfo) dataList.get(0);
                        mFirstDownUrl = mCurrentAEInfo.getUrl();
                        loadInitAETemplate();
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        }, mTypeUrl, mDataUrl, "recorderAE");
        mSortModel.getApiSort();
    }


    /**
     * 第一个是收藏分类，所以默认选中 1
     */
    private void initViewPager(int currentIndex) {
        mSortAdapter.addAll(mTemplateViewModel.getMutableSortList().getValue(), currentIndex);
        pageAdapter = new DataPageAdapter(this);
        mViewPager.setAdapter(pageAdapter);
        // Unregistering first keeps a repeat call from adding the callback twice; adding it back
        // only after 500 ms keeps the first jump to currentIndex from reaching onPageSelected.
        mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        mViewPager.postDelayed(() -> mViewPager.registerOnPageChangeCallback(mPageChangeCallback), 500);
        mViewPager.setCurrentItem(currentIndex, false);
        fixLimit();
    }

    /**
     * Segmentation runs only when the current template's first pre-process entry asks for it; a
     * null template, a null or empty list, or a first entry without segmentation stops it.
     */
    private void startSegmentation() {
        List<PreProcessInfo> preProcessInfoList = null;
        if (mCurrentAEInfo != null) {
            preProcessInfoList = mCurrentAEInfo.getProcessInfoList();
        }
        if (preProcessInfoList == null || preProcessInfoList.size() <= 0 || !preProcessInfoList.get(0).isSegment()) {
            stopSegmentation();
        } else {
            mTemplateListener.getBeautyModel().startSegmentation();
        }
    }

    private void stopSegmentation() {
        mTemplateListener.getBeautyModel().stopSegmentation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The beauty model follows the fragment's resume and pause only when a listener is set.
        if (mTemplateListener != null) {
            mTemplateListener.getBeautyModel().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTemplateListener != null) {
            mTemplateListener.getBeautyModel().onPause();
        }
    }

    /**
     * Tears down the beauty model, recycles the loaded template, stops segmentation, unmutes the
     * music stream and drops the same-style template so later initAETemp calls keep
     * mCurrentAEInfo.
     */
    public void release() {
        if (mTemplateListener != null) {
            mTemplateListener.getBeautyModel().release();
        }
        RecorderAETemplateUtils.recycle();
        stopSegmentation();
        mMute = false;
        setMusicStreamMute();
        mAETemplateInfo = null;
    }

    /**
     * Selects a template from outside. Nothing happens until the auto-picked first template, its
     * sort id and the pager all exist; a null argument selects the current template again.
     */
    public void setAETemplateInfo(AETemplateInfo templateInfo) {
        if (mCurrentAEInfo == null) {
            // 还没有加载出来呢
            return;
        }
        if (mFirstSortId == null) {
            // 还没有加载出来呢
            return;
        }
        if (pageAdapter == null) {
            // 子页面还没有加载出来呢
            return;
        }
        if (templateInfo != null) {
            mCurrentAEInfo = templateInfo;
        }
        // Posted so it runs after the current UI work; the checked index that setCurrent leaves
        // for the template's group picks both the page shown and the page whose item is marked.
        mRvSort.post(() -> {
            mSortAdapter.setCurrent(mCurrentAEInfo.getGroupId());
            mViewPager.setCurrentItem(mSortAdapter.getChecked());
            pageAdapter.setSelectedItem(mSortAdapter.getChecked(), mCurrentAEInfo);
        });

    }

    /**
     * startSegmentation reads mCurrentAEInfo, so callers set it first; setValue has to run on the
     * main thread and wakes the template observer set up in onCreateView.
     */
    private void apply(AETemplateInfo templateInfo) {
        startSegmentation();
        mViewModel.getTemplateInfoMutableLiveData().setValue(templateInfo);
    }

    /**
     * Parses the auto-picked template's local file in ThreadPoolUtils' background step, then
     * continues in onEnd.
     */
    private void loadInitAETemplate() {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            private AETemplateInfo mSource;
            private AETemplateInfo mParsed;

            @Override
            public void onBackground() {
                // The template is captured once so onEnd can tell whether a pick replaced it while
                // parsing ran.
                AETemplateInfo tmp = mCurrentAEInfo;
                mSource = tmp;
                String filePath = RecorderTempFragment.getAEFilePath(tmp);
                File file = new File(filePath);
                if (file.exists()) {
                    try {
                        // The parsed info takes its name, icon, URL, group and update time from
                        // the list item, and its zip path points at the local file.
                        AETemplateInfo templateInfo = AETemplateUtils.parseAE(filePath);
                        if (templateInfo != null) {
                            templateInfo.setName(tmp.getName());
                            templateInfo.setIconPath(tmp.getIconPath());
                            templateInfo.setZipFile(filePath);
                            templateInfo.setUrl(tmp.getUrl());
                            templateInfo.setGroupId(tmp.getGroupId());
                            templateInfo.setUpdatetime(tmp.getUpdatetime());
                            mParsed = templateInfo;
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onEnd() {
                // A template picked meanwhile was applied by its pick and stays.
                if (mCurrentAEInfo != mSource) {
                    return;
                }
                // A missing file or a failed parse leaves the list item current, and initAETemp
                // handles it from there.
                if (mParsed != null) {
                    mCurrentAEInfo = mParsed;
                }
                initAETemp();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mViewPager != null) {
            // Detaches the page callback with the view so no page event reaches the strip after
            // the view is gone.
            mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        }
    }

    /**
     * Keeps the sort strip in step with swipes: the page index is checked and scrolled to at the
     * same strip position.
     */
    private ViewPager2.OnPageChangeCallback mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            mSortAdapter.setChecked(position);
            mRvSort.scrollToPosition(position);
        }
    };

    /**
     * Music of the current template, or null when none is chosen.
     */
    public Music getMusic() {
        if (mCurrentAEInfo != null) {
            return mCurrentAEInfo.getMusic();
        }
        return null;
    }

    /**
     * Loads mCurrentAEInfo into the recorder: with a data path it is loaded and applied; without
     * one it is downloaded, parsed, and this method runs again. A null current does nothing.
     */
    public void initAETemp() {
        if (mCurrentAEInfo == null) {
            return;
        }
        // In same-style mode this template wins over any list pick each time the method runs.
        if (mIsSameStyle && mAETemplateInfo != null) {//相同风格
            mCurrentAEInfo = mAETemplateInfo;
        }
        if (TextUtils.isEmpty(mCurrentAEInfo.getDataPath())) {
            //从远程获取
            int checkNetworkInfo = CoreUtils.checkNetworkInfo(getContext());
            // Downloads only when checkNetworkInfo returns non-zero; at zero nothing is loaded or
            // applied.
            if (checkNetworkInfo != 0) {
                final String localPath = RecorderTempFragment.getAEFilePath(mCurrentAEInfo);
                AETemplateInfo tmp = mCurrentAEInfo;
                // The URL's hashCode is the download id, and the file goes to the same path
                // getAEFilePath gives the background parse, so a later load finds it locally.
                DownLoadUtils downloadUtils = new DownLoadUtils(getContext(), tmp.getUrl().hashCode(), tmp.getUrl(), localPath);
                downloadUtils.DownFile(new IDownListener() {
                    @Override
                    public void Finished(long l, String s) {
                        File f = new File(localPath);
                        // Only the download of the auto-picked first template refreshes the first
                        // page for its sort.
                        if (TextUtils.equals(mFirstDownUrl, tmp.getUrl()) && pageAdapter != null && pageAdapter.fragments.size() > 0) {
                            pageAdapter.fragments.get(0).updateItem(mFirstSortId);
                        }
                        if (f.exists()) {
                            mCurrentAEInfo = initNextAETemplate(f.getAbsolutePath(), tmp);
                            // Worked case: same-style template X has no data path; it downloads
                            // and parses into P, and since mAETemplateInfo is still X it becomes
                            // P, so the rerun below swaps in P and loads it instead of fetching X
                            // again. A null parse leaves mCurrentAEInfo null and the rerun stops.
                            if (mCurrentAEInfo != null && mAETemplateInfo == tmp) {
                                mAETemplateInfo = mCurrentAEInfo;
                            }
                            initAETemp();
                        }
                    }

                    @Override
                    public void onProgress(long l, int i) {

                    }

                    @Override
                    public void onFailed(long l, int i) {

                    }

                    @Override
                    public void Canceled(long l) {

                    }
                });
            }
        } else {
            // Only a completed load reaches apply; on failure no template is published.
            RecorderAETemplateUtils.load(mCurrentAEInfo, new RecorderAETemplateUtils.LoadListener() {
                @Override
                public void onLoadComplete(AETemplateInfo aeTemplateInfo) {
                    apply(aeTemplateInfo);
                }

                @Override
                public void onLoadFailed(String msg) {

                }
            });
        }
    }

    /**
     * Same parse and metadata copy as the background step in loadInitAETemplate; returns null when
     * parsing throws or gives null.
     */
    private AETemplateInfo initNextAETemplate(String filePath, AETemplateInfo tmp) {
        try {
            AETemplateInfo templateInfo = AETemplateUtils.parseAE(filePath);
            if (templateInfo != null) {
                templateInfo.setName(tmp.getName());
                templateInfo.setIconPath(tmp.getIconPath());
                templateInfo.setZipFile(filePath);
                templateInfo.setUrl(tmp.getUrl());
                templateInfo.setGroupId(tmp.getGroupId());
                templateInfo.setUpdatetime(tmp.getUpdatetime());
                return templateInfo;
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 暂停
     *
     * @param isClear 是否清空当前模板
     */
    public void pause(boolean isClear) {
        // true unloads by loading null; false loads the current template again through initAETemp.
        if (isClear) {
            RecorderAETemplateUtils.load(null, null);
        } else {
            initAETemp();
        }
    }

    /**
     * Holds prebuilt pages in sort-list order, and createFragment returns those same instances, so
     * index i of fragments, of the strip and of the pager is the same sort.
     */
    private class DataPageAdapter extends FragmentStateAdapter {
        public ArrayList<RecorderTempFragment> fragments = new ArrayList<>();

        public DataPageAdapter(@NonNull Fragment fragment) {
            super(fragment);
            // The sort list must already be set, which onSort does before initViewPager.
            int templateListSize = mTemplateViewModel.getMutableSortList().getValue().size();
            for (int i = 0; i < templateListSize; i++) {
                fragments.add(createItem(mTemplateViewModel.getMutableSortList().getValue().get(i)));
            }
        }

        public RecorderTempFragment createItem(ISortApi sort) {
            RecorderTempFragment fragment = RecorderTempFragment.newInstance(mDataUrl, sort.getId());
            fragment.setListener((info, sortId) -> {
                // Index 0 is favorites, so the green-screen hint checks only network sorts,
                // matched by sort name.
                if (mSortAdapter.getChecked() > 0) {//除去收藏外的分类才生效
                    ISortApi sortApi = mSortAdapter.get(mSortAdapter.getChecked());
                    if (sortApi.getName().equals("绿幕")) {
                        onToast(getString(R.string.vecamera_green_screen));
                    }
                }
                // A pick sets both the current and the same-style template, so later initAETemp
                // runs keep this pick; the sort id becomes its group, which setAETemplateInfo uses
                // to find its page.
                mCurrentAEInfo = info;
                mAETemplateInfo = info;
                mCurrentAEInfo.setGroupId(sortId);
                apply(mCurrentAEInfo);
                // postValue hands the sort id to observers later on the main thread, so it may be
                // called from any thread.
                mTemplateViewModel.getLiveCheckSortId().postValue(sortId);
            });
            return fragment;
        }

        public void setSelectedItem(int position, AETemplateInfo currentAEInfo) {
            // position must be a valid page index; the page marks the given template, or none for
            // null.
            fragments.get(position).setSelectedItem(currentAEInfo);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    private View byId(int id) {
        return mRoot.findViewById(id);
    }

    /**
     * Must be set before sorts load: onData, segmentation and release's stopSegmentation call it.
     */
    public void setTemplateListener(TemplateListener mTemplateListener) {
        this.mTemplateListener = mTemplateListener;
    }

    /**
     * Host callbacks: onSure for the close button, the beauty model for lifecycle and
     * segmentation, and autoItem to choose whether the first template loads on its own.
     */
    public interface TemplateListener {

        void onSure();

        BeautyModel getBeautyModel();

        boolean autoItem();
    }
}
