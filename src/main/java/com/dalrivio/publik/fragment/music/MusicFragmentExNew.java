/*
 * Music picker with two tabs: a two-column grid of online categories and a one-column list of
 * songs found on the device. The host context must implement IVideoMusicEditor and IParamHandler,
 * and the arguments supply the URLs used to fetch categories and cloud songs. Picking a category
 * opens CloudSoundFragmentNew in the flData container, and picking any song forwards an
 * AudioMusicInfo to the selection listener and pauses the editor. getMusic rebuilds the local list
 * on a pool thread, filling the shared list field and handing results back through mHandler
 * messages, while mLoading lets only one scan run at a time.
 */
package com.dalrivio.publik.fragment.music;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.publik.IVideoMusicEditor;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.MusicDataAdapter;
import com.dalrivio.publik.adapter.MusicSortAdapter;
import com.dalrivio.publik.adapter.MyMusicAdapter;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.SoundSelectionFragment;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.model.AudioMusicInfo;
import com.dalrivio.publik.model.IMusicApi;
import com.dalrivio.camera.model.MusicItem;
import com.dalrivio.camera.model.MusicItems;
import com.dalrivio.publik.model.MyMusicInfo;
import com.dalrivio.publik.model.WebMusicInfo;
import com.dalrivio.publik.mvp.model.MoreMusicModel;
import com.dalrivio.publik.utils.IParamData;
import com.dalrivio.publik.utils.IParamHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicFragmentExNew extends BaseFragment{
    private IVideoMusicEditor mHlrVideoEditor;
    private IParamData mParamData;

    private String mBGMUrl;
    private static final String UICONFIG = "uiconfig";
    private UIConfiguration mUIConfig;
    private String mCloudMusicUrl = null;
    private String mMusicTypeUrl = null;
    private SoundSelectionFragment.OnSelectionListener mSelectListener;
    /**
     * Category names from the last onSound callback; initSort indexes them by the clicked grid
     * position, so they must line up with the list given to the sort adapter.
     */
    private ArrayList<String> mClassification = new ArrayList<>();
    private MoreMusicModel mModel;
    private String mLocalMusic = null;
    private MusicItems mAllLocalMusicItems;
    private MusicDataAdapter mMusicAdapter;
    private MusicSortAdapter mMusicSortAdapter;
    /**
     * Path of the last chosen local song, handed to the adapter on NOTIFI and emptied there if the
     * file no longer exists.
     */
    private String mlastMusic = "";
    private RecyclerView mRvLocalMusic;
    private RecyclerView mMusicSort;

    /**
     * Flat tree shared between the scan thread, which fills it, and the NOTIFI handler, which
     * gives it to the adapter: one header node followed by one child node per song.
     */
    private ArrayList<MyMusicAdapter.TreeNode> list = new ArrayList<>();

    /**
     * Created without a looper, so messages run on the thread that built the fragment. The
     * background scan in getMusic posts CLEAR and NOTIFI here so the adapter is changed on that
     * thread. LOAD_COMPLETE marks the scan as finished so another one may start.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAR:
                    mMusicAdapter.clear();
                    break;
                case NOTIFI:
                    // A remembered path whose file is gone, such as a song deleted since the last
                    // pick, is reset to empty before the adapter receives it.
                    if (!TextUtils.isEmpty(mlastMusic)) {
                        File file = new File(mlastMusic);
                        if (!file.exists()) {
                            mlastMusic = "";
                        }
                    }
                    mMusicAdapter.replace(list, mlastMusic);

                    break;
                case LOAD_COMPLETE:
                    // This is cleared only after NOTIFI has been handled, since the scan queues
                    // the two messages in that order.
                    mLoading = false;
                    break;
            }
        }
    };
    private TextView tvTitle;
    private TextView tvSortName;
    private TextView tvCancel;
    private RadioButton mSelected;
    private RadioButton mLocal;

    /**
     * Stores the UI configuration under uiconfig, where onAttach reads it back; a fragment made
     * without it gets no URLs.
     */
    public static MusicFragmentExNew newInstance(UIConfiguration config) {
        Bundle args = new Bundle();
        MusicFragmentExNew fragment = new MusicFragmentExNew();
        args.putParcelable(UICONFIG,config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast throws ClassCastException unless the host implements that interface.
        mHlrVideoEditor = (IVideoMusicEditor) context;
        mParamData = ((IParamHandler) context).getParamData();
        if (getArguments()!=null) {
            mUIConfig = getArguments().getParcelable(UICONFIG);
            // newMusicUrl is trimmed here, so the configuration must carry a non-null value for
            // it.
            mBGMUrl = mUIConfig.newMusicUrl.trim();
            mMusicTypeUrl = mUIConfig.soundTypeUrl;
            mCloudMusicUrl = mUIConfig.soundUrl;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_music_fragment_new, container, false);
        // initView builds both lists and starts the local scan; getWebMusic then requests the
        // category list.
        initView();
        getWebMusic();
        return mRoot;
    }

    private void initLocal() {
        mLocalMusic = getString(R.string.local_music);
        mAllLocalMusicItems = new MusicItems(getContext());
        mRvLocalMusic = (RecyclerView) $(R.id.flLocal);
        // A one-column vertical grid, so local songs show as a plain list.
        mRvLocalMusic.setLayoutManager(new GridLayoutManager(mContext, 1, RecyclerView.VERTICAL, false));
        mMusicAdapter = new MusicDataAdapter(getContext(), Glide.with(mContext));
        // Choosing a local song switches back to the selected tab, forwards the info when a
        // listener is set, and pauses the editor.
        mMusicAdapter.setSoundListener(new SoundSelectionFragment.OnSelectionListener() {
            @Override
            public void onSelection(AudioMusicInfo info) {
                mSelected.setChecked(true);
                mLocal.setChecked(false);
                $(R.id.rv_music).setVisibility(View.VISIBLE);
                $(R.id.flLocal).setVisibility(View.GONE);
                if (mSelectListener != null) {
                    mSelectListener.onSelection(info);
                }
                mHlrVideoEditor.pause();
            }

            @Override
            public void onCancel() {

            }
        });
        mRvLocalMusic.setAdapter(mMusicAdapter);
        mRvLocalMusic.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The title shows only once the app bar has moved above its start, meaning its Y
                // is negative; at a Y of 0 or more it is hidden.
                if ($(R.id.appbar).getY()>=0) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
        });
        getMusic();
    }

    /**
     * Runs from initLocal and again on every onResume, so the local list is rebuilt each time no
     * scan is already running.
     * CLEAR is queued first, then a background task builds the tree and posts NOTIFI to publish
     * list.
     */
    private void getMusic() {
        // The flag is set here and cleared by LOAD_COMPLETE, so a call made while a scan is
        // running, such as the onResume right after onCreateView, simply returns.
        if (mLoading) {
            return;
        }
        mLoading = true;
        // CLEAR is queued before the task starts, so the adapter is emptied before NOTIFI delivers
        // the new list.
        mHandler.sendEmptyMessage(CLEAR);
        list.clear();
        ThreadPoolUtils.executeEx(() -> {
            // Positions restart for each scan: the header gets section 2 and list position 0, and
            // songs follow from 1, so three songs get 1, 2 and 3.
            mListPosition = 0;
            mSectionPosition = 2;
            // The header node is type 1, carries the local music label as its text and has no
            // child data.
            MyMusicAdapter.TreeNode parent = new MyMusicAdapter.TreeNode();
            parent.childs = null;
            parent.type = 1;
            parent.text = mLocalMusic;
            parent.tag = 2;
            parent.sectionPosition = mSectionPosition;
            parent.listPosition = mListPosition++;

            if (null != mMusicAdapter)
                mMusicAdapter.addTreeNode(parent);
            list.add(parent);

            // MusicItems.loadMusicItems is called with type 1 and null paths.
            scanLoadMusic(1, null);
            // Both messages are sent from the pool thread after the tree is complete, so the
            // handler sees the full list.
            mHandler.sendEmptyMessage(NOTIFI);
            mHandler.sendEmptyMessage(LOAD_COMPLETE);
        });
    }

    private void scanLoadMusic(int type, ArrayList<String> paths) {
        // Each non-null scanned item becomes a WebMusicInfo holding path, title and duration,
        // wrapped in MyMusicInfo as a type 0 child node in the same section as the header.
        mAllLocalMusicItems.loadMusicItems(type, paths);
        for (int i = 0; i < mAllLocalMusicItems.size(); i++) {
            MusicItem musicItem = mAllLocalMusicItems.get(i);
            if (null != musicItem) {
                WebMusicInfo info = new WebMusicInfo();
                info.setLocalPath(musicItem.getPath());
                info.setMusicName(musicItem.getTitle());
                info.setDuration(musicItem.getDuration());
                MyMusicAdapter.TreeNode child = new MyMusicAdapter.TreeNode();
                child.childs = new MyMusicInfo(info);
                child.tag = 2;
                child.type = 0;
                child.sectionPosition = mSectionPosition;
                child.listPosition = mListPosition++;
                if (null != mMusicAdapter)
                    mMusicAdapter.addTreeNode(child);
                list.add(child);
            }
        }
    }

    private void initSort() {
        mMusicSort = (RecyclerView) $(R.id.rv_music);
        // A two-column vertical grid of categories.
        mMusicSort.setLayoutManager(new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false));
        mMusicSortAdapter = new MusicSortAdapter(mContext, Glide.with(mContext));
        mMusicSortAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                // A category click shows the flData container and opens a cloud list for that
                // category name with the cloud sound URL, added through changeFragment with false
                // and true.
                $(R.id.flData).setVisibility(View.VISIBLE);
                CloudSoundFragmentNew fragmentNew = new CloudSoundFragmentNew();
                fragmentNew.setListener(new SoundSelectionFragment.OnSelectionListener() {
                    @Override
                    public void onSelection(AudioMusicInfo info) {
                        // On selection the info is forwarded, the container hidden, the child
                        // fragment removed and the editor paused; on cancel the container is only
                        // hidden and the fragment removed.
                        if (mSelectListener != null) {
                            mSelectListener.onSelection(info);
                        }
                        $(R.id.flData).setVisibility(View.GONE);
                        removeFragment(fragmentNew);
                        mHlrVideoEditor.pause();
                    }

                    @Override
                    public void onCancel() {
                        $(R.id.flData).setVisibility(View.GONE);
                        removeFragment(fragmentNew);
                    }
                });
                fragmentNew.setSound(mClassification.get(position), mCloudMusicUrl, "cloud_music");
                changeFragment(R.id.flData, fragmentNew, false, true);
            }
        });
        mMusicSort.setAdapter(mMusicSortAdapter);
        mMusicSort.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if ($(R.id.appbar).getY()>=0) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void getWebMusic() {
        // Categories arrive asynchronously through mCallBack.onSound; mModel is kept so onDestroy
        // can recycle it.
        mModel = new MoreMusicModel(mCallBack);
        mModel.getSoundType(mMusicTypeUrl, "cloud_music");
    }

    private MoreMusicModel.IMusicCallBack mCallBack = new MoreMusicModel.IMusicCallBack() {
        @Override
        public void onSound(ArrayList<String> classification, ArrayList<IMusicApi> list) {
            // Replaces the category names and fills the grid with the list and -1; the other
            // callbacks ignore their results.
            mClassification = classification;
            mMusicSortAdapter.addAll(list, -1);
        }

        @Override
        public void onRdCloudMusic(ArrayList<IMusicApi> list) {

        }

        @Override
        public void onSuccess(List list) {

        }

        @Override
        public void onFailed() {

        }
    };

    private void initView() {
        mSelected = (RadioButton) $(R.id.btn_selected);
        tvTitle = (TextView) $(R.id.tvTitle);
        tvSortName = (TextView) $(R.id.tvSortName);
        tvCancel = (TextView) $(R.id.tvCancel);
        mLocal = (RadioButton) $(R.id.btn_local);
        // The cancel text runs the same path as the back button.
        tvCancel.setOnClickListener((v) -> onBackPressed());
        // The tab buttons only swap which list is visible and set both title texts; neither
        // reloads data.
        mSelected.setOnClickListener((v) -> {
            tvTitle.setText(getResources().getString(R.string.vepub_splice_selected_music));
            tvSortName.setText(getResources().getString(R.string.vepub_splice_selected_music));
            $(R.id.flLocal).setVisibility(View.GONE);
            $(R.id.rv_music).setVisibility(View.VISIBLE);
        });
        mLocal.setOnClickListener((v) -> {
            tvTitle.setText(getResources().getString(R.string.vepub_splice_local_music));
            tvSortName.setText(getResources().getString(R.string.vepub_splice_local_music));
            $(R.id.flLocal).setVisibility(View.VISIBLE);
            $(R.id.rv_music).setVisibility(View.GONE);
        });
        // initSort runs before initLocal, so the category adapter exists before the local scan
        // starts.
        initSort();
        initLocal();
    }

    @Override
    public void onPause() {
        if (mMusicAdapter != null) {
            // Passed on to the local adapter before super runs.
            mMusicAdapter.onPause();
        }
        super.onPause();
    }

    /**
     * Message codes for mHandler; mSectionPosition and mListPosition are written on the scan
     * thread, and mLoading keeps scans from overlapping.
     */
    private final int CLEAR = 1;
    private final int NOTIFI = 2;
    private final int LOAD_COMPLETE = 3;
    private int mSectionPosition = 0;
    private int mListPosition = 0;
    private boolean mLoading = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMusicAdapter != null) {
            mMusicAdapter.onDestroy();
        }
        // mModel is created by getWebMusic during onCreateView, so this call relies on the view
        // having been made.
        mModel.recycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Local music is rescanned on each resume, so songs added in the meantime appear; the call
        // is skipped while a scan is running.
        getMusic();
    }

    public void setListener(SoundSelectionFragment.OnSelectionListener listener) {
        mSelectListener = listener;
    }

    @Override
    public int onBackPressed() {
        // Back resets to the selected tab, releases the local adapter, pauses and exits the
        // editor, then reports onCancel; mSelectListener must be set because it is called without
        // a null check.
        mSelected.setChecked(true);
        mLocal.setChecked(false);
        $(R.id.rv_music).setVisibility(View.VISIBLE);
        $(R.id.flLocal).setVisibility(View.GONE);
        if (mMusicAdapter != null) {
            mMusicAdapter.onDestroy();
        }
        mHlrVideoEditor.pause();
        mHlrVideoEditor.onBack();
        mSelectListener.onCancel();
        return super.onBackPressed();
    }

}
