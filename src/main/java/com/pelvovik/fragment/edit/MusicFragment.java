/*
 * Lets the user pick a music track from a local page plus optional cloud category pages, and hands
 * it to a host with timing based on the editor's playhead. onCreateView inflates a pad or phone
 * layout and registers a trim-result launcher. It then either asks SortModel for categories (when
 * both URLs are set) or builds the local page alone. The resulting mISortApis drives both the
 * horizontal category strip and MPageAdapter's pages, and taps and swipes keep the two in step.
 * Local picks, cloud picks and trim results all end in addMusic, which reports to the
 * VideoHandlerListener or the OnMusicListener and then closes the fragment.
 */
package com.pelvovik.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.TrimMediaActivity;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.CloudSoundFragment;
import com.pelvovik.fragment.LocalFragment;
import com.pelvovik.listener.OnSelectionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.UriUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.util.ArrayList;

/**
 * 音乐编辑
 */
public class MusicFragment extends BaseFragment {
    private CustomLoadingView mLoadingView;
    private RecyclerView mRvSortSound;     //某个类型的列表数据，一般都是网络上的数据
    private SortAdapter mSortAdapter;
    private VideoHandlerListener mListener;
    private ViewPager2 mViewpager;
    private MPageAdapter mPagerAdapter;
    private SortModel mSortModel;
    /**
     * Category list shared by the strip and the pager; whenever the shown code fills it, the first
     * entry is the local entry with id "-1".
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();

    /**
     * Page that setChecked last made current; used as the page to pause on the next switch and as
     * the target of hide/show handling.
     */
    private int mCurFragmentItem;

    private static final String TYPE_URL = "type";
    private static final String DATA_URL = "data";

    private String mTypeUrl, mDataUrl;
    private boolean isPad = false;

    private static final String ENABLE_CALLBACK = "enableCallback";
    private boolean bLocalVideo = false; //控制 是否显示 裁视频
    private static final String PARAM_LOCAL_VIDEO = "_local_video";

    /**
     * Passes enableCallback false, so a host activity that implements VideoHandlerListener stays
     * the listener.
     */
    public static MusicFragment newInstance(String typeUrl, String dataUrl) {
        return newInstance(typeUrl, dataUrl, false);
    }

    /**
     * With enableCallback true, onAttach clears mListener, so results go to the OnMusicListener
     * unless setListener is called later.
     */
    public static MusicFragment newInstance(String typeUrl, String dataUrl, boolean enableCallback) {
        MusicFragment fragment = new MusicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, typeUrl);
        bundle.putString(DATA_URL, dataUrl);
        bundle.putBoolean(ENABLE_CALLBACK, enableCallback);
        fragment.setArguments(bundle);
        return fragment;
    }

    //是否启用本地视频
    public static MusicFragment newInstance(String typeUrl, String dataUrl, boolean localVideo, boolean enableCallback) {
        MusicFragment fragment = new MusicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, typeUrl);
        bundle.putString(DATA_URL, dataUrl);
        // Later passed to LocalFragment.setLocalVideo when the local page is built.
        bundle.putBoolean(PARAM_LOCAL_VIDEO, localVideo);
        bundle.putBoolean(ENABLE_CALLBACK, enableCallback);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(VideoHandlerListener listener) {
        mListener = listener;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity replaces any listener set earlier through setListener; if it does not
        // implement the interface, the earlier one stays.
        if (context instanceof VideoHandlerListener) {
            mListener = (VideoHandlerListener) context;
        }

        Bundle bundle = getArguments();
        if (null != bundle) {
            mTypeUrl = bundle.getString(TYPE_URL);
            mDataUrl = bundle.getString(DATA_URL);
            bLocalVideo = bundle.getBoolean(PARAM_LOCAL_VIDEO);
            // Checked after the instanceof step so the enableCallback flag can cancel the activity
            // listener.
            if (bundle.getBoolean(ENABLE_CALLBACK)) {
                mListener = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_music, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_music, container, false);
        }

        // Only the first media of the returned scene is used, and its trim start, trim end and
        // duration are converted with Utils.s2ms. For a URI path, the name is taken from the
        // resolved absolute path.
        mMusicTrimLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                Scene sc = result.getData().getParcelableExtra("intent_extra_scene");
                if (sc != null) {
                    MediaObject info = sc.getAllMedia().get(0);
                    if (info != null) {
                        String path = info.getMediaPath();
                        String name;
                        if (UriUtils.isUri(path)) {
                            name = com.dalrivio.helper.UriUtils.getAbsolutePath(requireContext(), path);
                            // Keeps the text after the last slash, e.g. "/storage/music/a.mp3"
                            // gives "a.mp3"; with no slash, lastIndexOf returns -1 and the whole
                            // string is kept.
                            name = name.substring(name.lastIndexOf("/") + 1);
                        } else {
                            name = path.substring(path.lastIndexOf("/") + 1);
                        }
                        AudioMusicInfo audioMusicInfo = new AudioMusicInfo(path, name, Utils.s2ms(info.getTrimStart()), Utils.s2ms(info.getTrimEnd()), Utils.s2ms(info.getDuration()));
                        addMusic(audioMusicInfo);
                    }
                }
            }
        });
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_music);
        // The confirm button closes without adding anything; here the OnMusicListener wins over
        // the VideoHandlerListener, while addMusic and onBackPressed check mListener first.
        $(R.id.btnSure).setOnClickListener(v -> {
            if (mMusicListener != null) {
                mMusicListener.onCancel();
            } else {
                if (mListener != null)
                    mListener.onSure(false);
            }
        });
        // initView must run first because init uses mRvSortSound and mLoadingView.
        initView();
        init();
        return mRoot;
    }


    private void init() {
        // With no activity attached, no adapter or pages are built at all.
        if (getActivity() != null) {
            mRvSortSound.setLayoutManager(new CenterLayoutManager(getContext(), CenterLayoutManager.HORIZONTAL, false));
            mSortAdapter = new SortAdapter(Glide.with(this), getContext());
            mSortAdapter.setOnItemClickListener((position, data) -> {
                setChecked(position);
            });
            mRvSortSound.setAdapter(mSortAdapter);

            // The cloud path needs both URLs; otherwise only the local page is built and the
            // category strip is hidden.
            if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
                mSortModel = new SortModel(getContext(), mTypeUrl, mDataUrl, "cloud_music", new SortModel.SortCallBack() {
                    @Override
                    public void onFailed(String errMsg) {

                        // A network error is handled like an empty result: the loading view and
                        // strip are hidden and onSort(null) builds the local page alone. Any other
                        // error leaves the loading view showing the message, so the user can retry
                        // through reloadLoading.
                        if (mContext.getString(R.string.please_check_network).equals(errMsg)) {
                            mLoadingView.setVisibility(View.GONE);
                            mRvSortSound.setVisibility(View.GONE);
                            $(R.id.edit_line).setVisibility(View.GONE);
                            onSort(null);
                        } else {
                            mLoadingView.setVisibility(View.VISIBLE);
                            mLoadingView.loadError(errMsg);
                        }
                    }

                    @Override
                    public void onSort(ArrayList<ISortApi> data) {
                        // The list is rebuilt on each call so a reload does not duplicate entries;
                        // the "-1" entry becomes the LocalFragment in MPageAdapter.
                        mISortApis.clear();
                        mISortApis.add(new ISortApi("-1", getString(R.string.local)));
                        if (null != data && data.size() > 0) {
                            mISortApis.addAll(data);
                        }

                        mSortAdapter.addAll(mISortApis, 1);

                        if (mISortApis.size() <= 0) {
                            onFailed(getString(R.string.data_null));
                        } else {
                            // Each successful sort builds a fresh pager adapter, because
                            // MPageAdapter copies mISortApis only in its constructor.
                            initViewPager();
                        }
                    }
                });
                mSortModel.getApiSort();
            } else {
                $(R.id.title).setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mRvSortSound.setVisibility(View.GONE);
                $(R.id.edit_line).setVisibility(View.GONE);

                // With no URLs the list is just the local entry, so initViewPager selects page 0.
                mISortApis.clear();
                mISortApis.add(new ISortApi("-1", getString(R.string.local)));
                mSortAdapter.addAll(mISortApis, 0);
                initViewPager();
            }
        }
    }

    private void initView() {
        mRvSortSound = $(R.id.rv_sort_sound);
        mViewpager = $(R.id.viewpager);
        mLoadingView = $(R.id.loading);
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                // Reloading works only on the cloud path; with no model it returns false.
                if (mSortModel != null) {
                    mSortModel.getApiSort();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
    }

    private void initViewPager() {
        mPagerAdapter = new MPageAdapter(this);
        mViewpager.setAdapter(mPagerAdapter);
        // The limit equals the page count, so every category page stays alive while the user
        // swipes.
        mViewpager.setOffscreenPageLimit(mISortApis.size());

        // Reset first so setChecked treats page 0 as the page to pause.
        mCurFragmentItem = 0;
        // Opens on the first cloud category when there is one, e.g. [local, pop, rock] opens page
        // 1; with only the local entry it opens page 0.
        setChecked(mISortApis.size() <= 1 ? 0 : 1);
        mRvSortSound.scrollToPosition(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The swipe callback is registered only while resumed, so the strip follows the pager only
        // in that state.
        mViewpager.registerOnPageChangeCallback(mPageChangeCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        mViewpager.unregisterOnPageChangeCallback(mPageChangeCallback);
    }

    private final ViewPager2.OnPageChangeCallback mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            mSortAdapter.setChecked(position);
            mRvSortSound.smoothScrollToPosition(position);
            if (position == 0) {
                // createFragment returns the stored instance from the adapter's list, not a new
                // one, so postCheck reaches the live local page.
                Fragment f = mPagerAdapter.createFragment(0);
                if (f instanceof LocalFragment) {
                    ((LocalFragment) f).postCheck();
                }
            }
        }
    };

    /**
     * Called from strip taps and initViewPager. It moves the pager only if needed, pauses the
     * previous page, resumes the new one and records the new index.
     */
    private void setChecked(int position) {
        if (mViewpager.getCurrentItem() != position) {
            mViewpager.setCurrentItem(position, true);
        }

        if (null != mPagerAdapter) {
            mPagerAdapter.setChecked(mCurFragmentItem, position);
        }
        mCurFragmentItem = position;
    }

    /**
     * Builds one fragment per category when constructed and keeps them in a list that
     * createFragment hands out by position.
     */
    private class MPageAdapter extends FragmentStateAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        /**
         * Id of the first cloud category; only that page's load callback hides the loading view.
         */
        String mSortId = null;

        public MPageAdapter(Fragment fa) {
            super(fa);
            for (int i = 0; i < mISortApis.size(); i++) {
                ISortApi api = mISortApis.get(i);
                if ("-1".equals(api.getId())) {

                    LocalFragment f1 = LocalFragment.newInstance();
                    f1.setLocalVideo(bLocalVideo);
                    // Local music goes straight to addMusic; a picked video is opened in the trim
                    // screen, and its result comes back through mMusicTrimLauncher.
                    f1.setListener(new LocalFragment.OnLocalListener() {
                        @Override
                        public void onMusic(AudioMusicInfo audioMusicInfo) {
                            addMusic(audioMusicInfo);
                        }

                        @Override
                        public void onVideo(String videoPath) {
                            try {
                                // If the MediaObject constructor throws InvalidArgumentException,
                                // the trim screen is not opened.
                                MediaObject info = new MediaObject(getContext(), videoPath);
                                Intent intent = TrimMediaActivity.onMusicTrim(requireContext(), info);
                                mMusicTrimLauncher.launch(intent);
                            } catch (InvalidArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    fragments.add(f1);
                } else {
                    CloudSoundFragment cloudSoundFragment = new CloudSoundFragment();
                    if (mSortId == null) {
                        mSortId = api.getId();
                    }
                    cloudSoundFragment.setSound(api.getId(), mDataUrl, "cloud_music");
                    cloudSoundFragment.setListener(new OnSelectionListener() {
                        @Override
                        public void onSelection(AudioMusicInfo audioMusicInfo) {
                            addMusic(audioMusicInfo);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    // The second setListener takes a callback with a category id, used to end the
                    // loading state once the first cloud category reports.
                    cloudSoundFragment.setListener(sortid -> {
                        if (TextUtils.equals(sortid, mSortId)) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                    });

                    fragments.add(cloudSoundFragment);
                }
            }
        }

        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        /**
         * Does nothing unless both indices are within the page list. It calls onPause and onResume
         * on the fragments directly, and the local page is never resumed this way.
         */
        public void setChecked(int preIndex, int curIndex) {
            if (preIndex >= 0 && preIndex < fragments.size() && 0 <= curIndex && curIndex < fragments.size()) {
                Fragment preFragment = fragments.get(preIndex);
                if (preFragment != null) {
                    preFragment.onPause();
                }

                Fragment curFragment = fragments.get(curIndex);
                if (curFragment != null && !(curFragment instanceof LocalFragment)) {
                    curFragment.onResume();
                }
            }
        }

        /**
         * Used by onHiddenChanged to pause the current page when this fragment is hidden.
         */
        public void onPause(int position) {
            if (position >= 0 && position < fragments.size()) {
                fragments.get(position).onPause();
            }
        }

        public void onStart(int position) {
            if (position >= 0 && position < fragments.size()) {
                fragments.get(position).onStart();
            }
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }


    /**
     * The music is placed at the playhead and clipped to the project length. E.g. a trim of
     * 2000..12000, a playhead at 5000 and a duration of 10000 give end = min(15000, 10000) =
     * 10000, then 10000 - 5000 + 2000 = 7000. The track plays 2000..7000 on the timeline from 5000
     * to 10000. Without a VideoHandlerListener, start and end are 0.
     */
    private void addMusic(AudioMusicInfo audioMusicInfo) {
        if (null != audioMusicInfo) {
            int start;
            int end;
            if (mListener != null) {
                start = mListener.getCurrentPosition();
                end = Math.min(audioMusicInfo.getEnd() + start - audioMusicInfo.getStart(), mListener.getDuration());

                end -= start;
                end += audioMusicInfo.getStart();
            } else {
                start = 0;
                end = 0;
            }

            String name = audioMusicInfo.getName();
            // The random id lets the host select the new music right after adding it.
            int id = Utils.getRandomId();
            SoundInfo soundInfo = new SoundInfo();
            soundInfo.setName(name);
            soundInfo.setTrimStart(audioMusicInfo.getStart());
            soundInfo.setTrimEnd(end);
            soundInfo.setStart(start);
            soundInfo.setEnd(start + soundInfo.getTrimEnd() - soundInfo.getTrimStart());
            soundInfo.setId(id);
            soundInfo.setPath(audioMusicInfo.getPath());

            if (mListener != null) {
                mListener.getParamHandler().addMusic(soundInfo, true);
                // Only phone layouts move the selection to the new music.
                if (!isPad)
                    mListener.onSelectData(id);
            } else {
                if (mMusicListener != null) {
                    mMusicListener.onAddMusic(soundInfo);
                }
            }
        }

        // The fragment closes after every call, even when audioMusicInfo is null.
        if (mListener != null) {
            mListener.onSure(false);
        } else {
            if (mMusicListener != null) {
                mMusicListener.onCancel();
            }
        }
    }

    /**
     * The local page gets the first chance to handle back, and any result other than -1 means it
     * did. Otherwise the fragment closes through mListener or mMusicListener and returns -1; super
     * is reached only when neither listener is set.
     */
    @Override
    public int onBackPressed() {
        int index = mViewpager.getCurrentItem();
        if (index >= 0 && null != mPagerAdapter && index < mPagerAdapter.fragments.size()) {
            Fragment fragment = mPagerAdapter.fragments.get(index);
            if (fragment instanceof LocalFragment) {
                if (((LocalFragment) fragment).onBackPress() != -1) {
                    return -1;
                }
            }
        }
        if (null != mListener) {
            mListener.onSure(false);
            return -1;
        }
        if (mMusicListener != null) {
            mMusicListener.onCancel();
            return -1;
        }
        return super.onBackPressed();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses the current page and showing calls onStart on it, because pages are driven
        // directly rather than by the pager.
        if (hidden) {
            if (null != mPagerAdapter) {
                mPagerAdapter.onPause(mCurFragmentItem);
            }
        } else {
            if (null != mPagerAdapter) {
                mPagerAdapter.onStart(mCurFragmentItem);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSortModel != null) {
            // Releases the model that was created only on the cloud path.
            mSortModel.recycle();
        }
    }

    /**
     * Used when no VideoHandlerListener is set; it receives the added sound and the close request.
     */
    private OnMusicListener mMusicListener;

    public void setMusicListener(OnMusicListener mMusicListener) {
        this.mMusicListener = mMusicListener;
    }

    public interface OnMusicListener {
        void onAddMusic(SoundInfo info);

        void onCancel();
    }

    /**
     * Trim-screen launcher created in onCreateView and used by the local page's video callback.
     */
    private ActivityResultLauncher<Intent> mMusicTrimLauncher;
}
