/*
 * Shows AE templates grouped into categories, lets the user pick one and hands it to the host
 * editor, downloading the template archive first when it is not on disk. Categories come from the
 * view model's sort LiveData; the first real category loads automatically, and each later category
 * click asks the view model for that group, which answers from its cache or the network. Template
 * clicks go through onSelectedImp, which either applies a local template or starts downAE.
 * Download callbacks post messages to mHandler, and MSG_WEB_DOWN_END refreshes the list and runs
 * onSelectedImp again so the now local template can be applied.
 */
package com.dalrivio.lite.demo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.dalrivio.lite.ILiteVideoEditorHandler;
import com.dalrivio.lite.R;
import com.dalrivio.lite.adapter.MusicAEAdapter;
import com.dalrivio.publik.adapter.SortAdapter;
import com.dalrivio.publik.database.MVData;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.dalrivio.publik.ui.loading.CustomLoadingView;
import com.dalrivio.publik.utils.AETemplateUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 1.思路:MVAE 类型作为分组,请求接口,设置分组信息
 * 2.点击进入加载:点击分组,加载该组下所有的AE资源.
 * 3.已经加载的分组不需要请求(防止重复请求)
 */
public class MusicAEFragment extends BaseFragment {

    private Context mContext;
    /**
     * The attached context itself; onAttach casts it, so a host that does not implement this
     * interface fails with a ClassCastException.
     */
    private ILiteVideoEditorHandler mHlrVideoEditor;

    /**
     * Message codes handled by the callback built in initHandler; each must differ from the others
     * for the switch there to route correctly.
     */
    private final int MSG_WEB_FAILED = 54;
    private final int MSG_WEB_DOWN_START = 55;
    private final int MSG_WEB_DOWN_END = 56;
    private final int MSG_WEB_DOWN_FAILED = -58;
    /**
     * Template passed to loadSort, which puts it in group "0"; onSelectedImp keeps it in step with
     * the latest pick.
     */
    private AETemplateInfo mDefaultAE = null;
    /**
     * Used by onSortResult to re-check the chosen template when its group is shown again; a "none"
     * click sets it to null.
     */
    private AETemplateInfo mSelectedTemplate;

    private SortAdapter mSortAdapter;
    private MusicAEAdapter mAEAdapter;
    private RecyclerView mRvSort, mRcAE;
    private CustomLoadingView mLoadingView;
    /**
     * Maps a template URL to its last download progress; a key's presence means that URL is
     * downloading, which stops downAE from starting it twice. The adapter reads the same map
     * through the supplier passed at creation.
     */
    private HashMap<String, Integer> mDownloadMap = new HashMap<>();
    private Handler mHandler = null;
    private String mUrl;
    private String mTypeUrl;
    /**
     * Id of the last real category shown (never the "none" entry), used to drop download-end
     * messages for a group no longer on screen.
     */
    private String mTempItem;
    private MusicAEFragmentViewModel mViewModel;
    /**
     * Position of the last clicked category; -2 means none has been clicked yet.
     */
    private int mTemPosition = -2;

    public void setDefaultAE(AETemplateInfo templateInfo) {
        mDefaultAE = templateInfo;
        mSelectedTemplate = templateInfo;
    }

    public MusicAEFragment() {
    }

    public MusicAEFragment(String typeUrl, String url) {
        // Null or blank arguments become "", so onCreateView can gate loading with
        // TextUtils.isEmpty alone.
        mUrl = TextUtils.isEmpty(url) ? "" : url.trim();
        mTypeUrl = TextUtils.isEmpty(typeUrl) ? "" : typeUrl.trim();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
        mHlrVideoEditor = ((ILiteVideoEditorHandler) context);
    }

    private void onSortResult(List<AETemplateInfo> list) {

        // Stays -1 when nothing is selected or the selected template is not in this group, so the
        // adapter shows no checked item.
        int selectIndex = -1;

        if (mSelectedTemplate != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == mSelectedTemplate.getId()) {
                    selectIndex = i;
                    break;
                }
            }
        }

        mAEAdapter.addStyles(list, selectIndex);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here and closed in onDestroy, so the pair spans the whole fragment lifetime, not
        // just the view.
        MVData.getInstance().initilize(getContext());
        TAG = "MusicAEFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the observers below, because the sort observer posts MSG_WEB_FAILED
        // through mHandler; onDestroyView nulls the handler, so each new view gets a fresh one.
        initHandler();
        mRoot = inflater.inflate(R.layout.velite_fragment_music_ae_layout, container, false);
        mViewModel = new ViewModelProvider(this).get(MusicAEFragmentViewModel.class);
        mViewModel.getLiveSortData().observe(getViewLifecycleOwner(), list -> {
            if (list != null) {
                // An empty list shows the load error; a null list, posted when the category data
                // was empty, leaves the screen unchanged.
                if (list.isEmpty()) {
                    if (mHandler != null) {
                        mHandler.obtainMessage(MSG_WEB_FAILED).sendToTarget();
                    }
                } else {

                    // Index 0 is the "none" entry added by the view model, so with more than one
                    // entry the first real category is selected and loaded; for example [none, A,
                    // B] loads A, while [none] alone loads group "0", which holds only the default
                    // template.
                    mSortAdapter.addAll(list,list.size()>1?1:0);
                    String id = list.get(list.size()>1?1:0).getId();
                    mTempItem = id;
                    mViewModel.loadItem(id);
                }
            }
        });
        // Fires for both cached and newly parsed groups, and in both cases reveals the template
        // list and hides the loading view.
        mViewModel.getLiveItemData().observe(getViewLifecycleOwner(), iGroup -> {
            if (iGroup != null) {
                onSortResult(iGroup.mAETemplateInfoList);
            }
            $(R.id.ll_ae).setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        });
        mLoadingView = $(com.dalrivio.publik.R.id.loading);
        $(R.id.rlBottomMenu).setVisibility(View.GONE);
        mRvSort = ($(R.id.rv_ae_sort));
        mRvSort.setAdapter(mSortAdapter = new SortAdapter(getContext(), Glide.with(this)));
        /* 启用分类红点*/
        mSortAdapter.setPoint();
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, item) -> {

            // Only real categories update mTempItem, so after a "none" click it still names the
            // group whose templates are listed.
            if (position > 0) {
                mTempItem = item;
            }
            mTemPosition = position;

            // The "none" entry clears the editor's template and the list check instead of loading
            // a group.
            if (position <= 0) {
                mSelectedTemplate = null;
                mHlrVideoEditor.setAETemplateInfo(null);
                mAEAdapter.clearChecked();
                mSortAdapter.setSelectNone(false);
            } else {
                // Looks up the id by position in the same list the adapter was filled with, so
                // positions must match that list.
                String id = mViewModel.getLiveSortData().getValue().get(position).getId();
                mViewModel.loadItem(id);
            }

        });
        mRcAE = ($(R.id.rv_ae));
        mRcAE.setVisibility(View.VISIBLE);
        mRcAE.setAdapter(mAEAdapter =
                new MusicAEAdapter(getContext(), () -> mDownloadMap, Glide.with(this)));
        mAEAdapter.setOnItemClickListener((OnItemClickListener<AETemplateInfo>) (position, item) -> {

            // After a "none" click, picking a template passes the last real category id to
            // setCurrent before the selection is restored.
            if (mTemPosition == 0) {
                mSortAdapter.setCurrent(mTempItem);
            }

            onSelectedImp(item.getGroupId(), position);

            // Selects the category whose id matches the template's group, which keeps the category
            // row in step when the clicked template belongs to another group.
            for (int i = 0; i < mSortAdapter.getSortApis().size(); i++) {
                if (item.getGroupId().equals(mSortAdapter.getSortApis().get(i).getId())) {
                    mSortAdapter.selectSort(i);
                }
            }
        });
        // Both URLs only gate loading here; the view model takes its endpoints from the SDK UI
        // config.
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mUrl)) {
            mViewModel.loadSort(mDefaultAE);
        } else {
            mLoadingView.loadError(getString(com.dalrivio.publik.R.string.vepub_url_null));
        }
        mSortAdapter.setSelectNone(true);
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels every running download and forgets their progress, so download callbacks that
        // arrive after this, which also check mHandler, change nothing.
        if (null != mDownloadMap) {
            DownLoadUtils.forceCancelAll();
            mDownloadMap.clear();
        }
        if (null != mHandler) {
            mHandler.removeMessages(MSG_WEB_DOWN_START);
            mHandler.removeMessages(MSG_WEB_DOWN_END);
            mHandler.removeMessages(MSG_WEB_DOWN_FAILED);
            // Passing null removes all remaining callbacks and messages, including MSG_WEB_FAILED,
            // not just the three removed above.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler = null;
        MVData.getInstance().close();
    }

    /**
     * 选择AE
     *
     * @param position 点击之后位置
     */
    private void onSelectedImp(String item, int position) {
        // A negative position clears the selection and checks item 0 instead.
        if (position >= 0) {
            IGroup group = getGroup(item);
            if (group != null) {
                // Position indexes the group's own template list, which matches the adapter only
                // while that group is displayed.
                AETemplateInfo a = group.mAETemplateInfoList.get(position);
                if (a != null) {
                    // A non-empty data path means the archive is already parsed from disk; it is
                    // sent to the editor only when the adapter's last clicked position is this
                    // one.
                    if (!TextUtils.isEmpty(a.getDataPath())) {
                        if (mAEAdapter.lastPosition == position) {
                            mHlrVideoEditor.setAETemplateInfo(a);
                        }
                    } else {
                        // A network status of 0 is taken as offline: the item is still checked,
                        // and a toast asks for a connection instead of downloading.
                        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
                            mAEAdapter.setCheckItem(position);
                            onToast(R.string.veliteuisdk_please_open_wifi);
                        } else {
                            downAE(item, position, a);
                            mAEAdapter.setCheckItem(position);
                        }
                    }
                    // Recorded even while a download is pending, so onSortResult re-checks it and
                    // a later loadSort places it in group "0".
                    mSelectedTemplate = a;
                    mDefaultAE = a;
                    mSortAdapter.setSelectNone(true);
                }
            } else {
                Log.e(TAG, "onSelectedImp: groupId : " + item);
            }
        } else {
            mDefaultAE = null;
            mHlrVideoEditor.setAETemplateInfo(null);
            mAEAdapter.setCheckItem(0);
        }

    }

    /**
     * 下载AE文件
     *
     * @param item     标签item
     * @param position 下载的Item位置
     * @param src      AE
     */
    private void downAE(String item, final int position, final AETemplateInfo src) {
        final String url = src.getUrl();
        if (!mDownloadMap.containsKey(url)) { //不包含将启动下载
            // Uses url.hashCode() as the download id and the view model's MD5-named zip path as
            // the target, so onParseJson2 finds the same file on later loads.
            DownLoadUtils downloadUtils = new DownLoadUtils(getContext(), url.hashCode(), url, mViewModel.getAEFilePath(url));
            downloadUtils.DownFile(new IDownFileListener() {

                @Override
                public void onProgress(long id, int progress) {
                    // Progress is recorded only while the fragment is running and its view's
                    // handler still exists.
                    if (isRunning && null != mHandler) {
                        mDownloadMap.put(url, progress);
                        mAEAdapter.setdownProgress(position, progress);
                    }
                }

                @Override
                public void Finished(long id, String path) {
                    LogUtil.i(TAG, "Finished : " + path);
                    if (isRunning && null != mHandler) {
                        mDownloadMap.remove(url);

                        try {
                            // The parsed template lacks the list metadata, so URL, cover, name and
                            // group are copied from the entry being replaced.
                            AETemplateInfo a = AETemplateUtils.parseAE(path);
                            if (a != null) {

                                a.setUrl(src.getUrl());
                                a.setCoverUrl(src.getCoverUrl());
                                a.setName(src.getName());
                                a.setGroupId(item);
                                IGroup group = getGroup(item);
                                if (group != null) {
                                    // Replacing the entry in the cached group means later getGroup
                                    // lookups see the data path, so onSelectedImp can apply it
                                    // directly.
                                    group.mAETemplateInfoList.set(position, a);
                                    // The list is refreshed only when the finished group is still
                                    // the one on screen; otherwise only the cache changes.
                                    if (TextUtils.equals(mTempItem, item)) {
                                        mHandler.obtainMessage(MSG_WEB_DOWN_END, position, 0, item).sendToTarget();
                                    }
                                }

                            } else {
                                Log.w(TAG, "Finished: " + path);
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            // A parse failure marks the item as failed, the same way a cancel
                            // does.
                            mHandler.obtainMessage(MSG_WEB_DOWN_FAILED, position, 0, url).sendToTarget();
                        }

                    }
                }

                @Override
                public void Canceled(long id) {
                    Log.e(TAG, "Canceled: " + id);
                    if (isRunning && null != mHandler) {
                        mDownloadMap.remove(url);
                        mHandler.obtainMessage(MSG_WEB_DOWN_FAILED, position, 0, url).sendToTarget();
                    }
                }
            });
            if (isRunning && null != mHandler) {
                // Marks the URL as in progress at value 1 right away, so a second click before the
                // first progress callback does not start another download.
                mDownloadMap.put(url, 1);
                mHandler.obtainMessage(MSG_WEB_DOWN_START, position, 0, url).sendToTarget();
            }
        } else {
            Log.e(TAG, "download " + url + "  is mDownloading");
        }
    }

    /**
     * 用于异步消息回调
     */
    private void initHandler() {
        // Runs on the thread that created it, where adapter and view updates are made; returning
        // false leaves each message to the Handler's own handling as well.
        mHandler = new Handler(message -> {
            switch (message.what) {
                case MSG_WEB_FAILED:
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(getString(com.dalrivio.publik.R.string.load_http_failed));
                    break;
                case MSG_WEB_DOWN_START:
                    mAEAdapter.setdownStart(message.arg1);
                    break;
                case MSG_WEB_DOWN_END:
                    int index = message.arg1;
                    String item = (String) message.obj;
                    IGroup group = getGroup(item);

                    // Reloads the updated group with the finished item as the checked index, then
                    // marks its download ended.
                    mAEAdapter.addStyles(group.mAETemplateInfoList, index);
                    mAEAdapter.setdownEnd(index);

                    // The entry now has a data path, so this applies it to the editor when it is
                    // still the last clicked position.
                    onSelectedImp(item, index);
                    break;
                case MSG_WEB_DOWN_FAILED:
                    int i = message.arg1;
                    mAEAdapter.setdownFailed(i);

                    break;
            }
            return false;
        });
    }


    /**
     * 获取Item下的素材
     */
    private IGroup getGroup(String item) {
        // An empty id yields null without touching the map, so callers treat it like an unknown
        // group.
        if (TextUtils.isEmpty(item)) {
            return null;
        }
        return mViewModel.getMap().get(item);
    }

}
