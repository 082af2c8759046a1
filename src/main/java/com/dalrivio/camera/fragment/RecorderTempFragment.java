/*
 * Shows one category of effect templates in a recycler list for the recorder and turns a tap into
 * a loaded template that is handed to the listener. refresh builds the list, either from the view
 * model's liked entries or from the sort model's callback, and loadAETemplate then parses any zip
 * already cached on disk and passes the list to the adapter. Tapping an entry with no data path
 * first copies it from assets (the segmentation category) or downloads it, parses it, swaps it
 * into the list and selects it again. Entries with a data path are loaded through
 * RecorderAETemplateUtils, after switching the record aspect type to 4 through CameraViewModel
 * when needed. The URL and sort id come from the arguments set by newInstance, which onAttach
 * reads before onCreateView uses them.
 */
package com.dalrivio.camera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.base.BaseFragment;
import com.dalrivio.camera.R;
import com.dalrivio.camera.adapter.TempRecorderAdapter;
import com.dalrivio.camera.model.AESortModel;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.model.ISortApi;
import com.dalrivio.camera.model.SortModel;
import com.dalrivio.camera.model.bean.LikeInfo;
import com.dalrivio.camera.utils.AETemplateUtils;
import com.dalrivio.camera.utils.PathUtils;
import com.dalrivio.camera.utils.RecorderAETemplateUtils;
import com.dalrivio.camera.viewmodel.CameraViewModel;
import com.dalrivio.camera.viewmodel.TemplateViewModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RecorderTempFragment extends BaseFragment {
    /**
     * Argument keys for the Bundle that newInstance writes and onAttach reads back.
     */
    private static final String AE_DATA_URL = "ae_type_url";
    private static final String AE_SORT_ID = "sort_id";
    private RecyclerView mRvTemplate;
    private TempRecorderAdapter mAdapter;
    private DownLoadUtils mDownLoadUtils;
    private OnTempListener mListener;
    private CameraViewModel mViewModel;

    /**
     * Entries shown by the adapter; click positions index straight into this list, and refresh
     * replaces the whole list instead of clearing it.
     */
    private ArrayList<AETemplateInfo> mAEInfos = new ArrayList<>();
    private String mUrl = null;

    /**
     * The values are stored as fragment arguments so they are still there when the system
     * recreates the fragment; onAttach copies them into fields.
     */
    public static RecorderTempFragment newInstance(String mUrl, String sortId) {
        RecorderTempFragment fragment = new RecorderTempFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AE_DATA_URL, mUrl);
        bundle.putString(AE_SORT_ID, sortId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String mSortId;
    private TemplateViewModel mTemplateViewModel;

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        Bundle arg = getArguments();
        // With no arguments mUrl ends up null while mSortId keeps whatever value it had.
        mUrl = null;
        if (arg != null) {
            mUrl = arg.getString(AE_DATA_URL);
            mSortId = arg.getString(AE_SORT_ID);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vecamera_fragment_recorder_temp, container, false);
        mTemplateViewModel = new ViewModelProvider(requireActivity()).get(TemplateViewModel.class);
        // When another category reports a different checked sort id, this fragment clears its own
        // checked item, so only one category shows a selection; a null id or this fragment's own
        // id leaves the mark. LiveData delivers only once the view lifecycle has started, so
        // mAdapter, created below in initRecycler, is set by then.
        mTemplateViewModel.getLiveCheckSortId().observe(getViewLifecycleOwner(), sortId -> {
            if (sortId != null) {
                if (mSortId != null && !TextUtils.equals(mSortId, sortId)) {
                    mAdapter.clearChecked();
                }
            }
        });
        mViewModel = new ViewModelProvider(requireActivity()).get(CameraViewModel.class);
        // Second half of a deferred selection: once the camera reports it is prepared after the
        // aspect switch in onSelectItem, the stored template is applied. Both values are then
        // reset, so a later prepared signal does not apply the same template again.
        mViewModel.getPreparedForDelay().observe(getViewLifecycleOwner(), prepared -> {
            if (prepared) {
                AETemplateInfo info = mViewModel.getDelayAETemplate().getValue();
                if (info != null)
                    onSelectImp(info);
                mViewModel.getDelayAETemplate().setValue(null);
                mViewModel.getPreparedForDelay().setValue(false);
            }
        });
        initRecycler();
        // refresh returns early while mAdapter is null, which is why initRecycler must run first.
        refresh();
        return mRoot;
    }

    /**
     * The "_like" sort id maps liked entries to templates (url, cover as icon, name, update time)
     * on a background thread; any other id asks AESortModel for the list at mUrl. Both paths end
     * in loadAETemplate.
     */
    public void refresh() {
        if (mAdapter == null) {
            return;
        }
        if ("_like".equals(mSortId)) {
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                // Filled on the background thread and read in onEnd.
                List<AETemplateInfo> dst = new ArrayList<>();

                @Override
                public void onBackground() {
                    List<LikeInfo> reDat = mTemplateViewModel.loadLikeList();
                    if (reDat != null) {
                        int count = reDat.size();
                        for (int i = 0; i < count; i++) {
                            LikeInfo info = reDat.get(i);
                            AETemplateInfo temp = new AETemplateInfo();
                            temp.setUrl(info.getUrl());
                            temp.setIconPath(info.getCover());
                            temp.setName(info.getName());
                            temp.setUpdatetime(info.getUpdateTime());
                            dst.add(temp);
                        }
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    // The list is replaced on the onEnd callback, not in onBackground. It is a new
                    // list, so a template load still running on the old one can't change it.
                    mAEInfos = new ArrayList<>(dst);
                    loadAETemplate();
                }
            });
        } else {
            AESortModel sortModel = new AESortModel(new SortModel.SortAndDataCallBack() {
                @Override
                public void onSuccess(List list) {

                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onData(List list, String sortId) {
                    // Only onData changes the list; a null list, and the empty success and failure
                    // callbacks, leave the current entries and display as they are.
                    if (list != null) {
                        mAEInfos = new ArrayList<>(list);
                        loadAETemplate();
                    }
                }

                @Override
                public void onSort(ArrayList<ISortApi> list) {
                }
            }, null, mUrl, "recorderAE");
            sortModel.getRecorderAE(mSortId);
        }

    }

    /**
     * Each click passes the adapter position to onSelectItem, which uses it as an index into
     * mAEInfos.
     */
    private void initRecycler() {
        mRvTemplate = $(R.id.rv_data);
        mAdapter = new TempRecorderAdapter(Glide.with(this), mContext);
        mRvTemplate.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((position, view) -> onSelectItem(position));
    }

    /**
     * The cache name is the MD5 of the URL followed by the update time, so a template with update
     * time 12 is stored as the hash plus "12.zip". A new update time gives a new name and so a
     * fresh download. The asset copy, the download and the disk scan in loadAETemplate all build
     * the name here, which is how they find the same file.
     */
    public static String getAEFilePath(AETemplateInfo mCurrentAEInfo) {
        return PathUtils.getAEPath() + "/" + MD5.getMD5(mCurrentAEInfo.getUrl()) + mCurrentAEInfo.getUpdatetime() + ".zip";
    }

    private AETemplateInfo mCurrentAEInfo;

    /**
     * Three cases: segmentation entries, entries with no data path (downloaded first), and entries
     * with a data path (applied). A data path is present only on entries that were parsed from a
     * cached zip.
     */
    private void onSelectItem(int position) {
        mCurrentAEInfo = mAEInfos.get(position);
        if (mCurrentAEInfo == null) return;
        if ("segmentation".equals(mSortId)) {
            if (TextUtils.isEmpty(mCurrentAEInfo.getDataPath())) {
                // Segmentation templates ship in the assets; copy them out before parsing. The
                // tapped entry is kept, as another tap may change mCurrentAEInfo before the copy ends.
                final AETemplateInfo info = mCurrentAEInfo;
                ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                    @Override
                    public void onBackground() {
                        // The copy runs only when the file is absent, so an existing file acts as
                        // the cache.
                        String targetFile = getAEFilePath(info);
                        File targetFile1 = new File(targetFile);
                        if (!targetFile1.exists()) {
                            // getActivity is null once the fragment is detached; then nothing is
                            // copied and the parse in onEnd fails, leaving the entry unchanged.
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                CoreUtils.assetRes2File(activity.getAssets(), info.getUrl(), targetFile);
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        String targetFile = getAEFilePath(info);
                        File targetFile1 = new File(targetFile);
                        // On parse failure temp is null, the list entry stays unchanged and
                        // nothing is selected.
                        final AETemplateInfo temp = initNextAETemplate(targetFile1.getAbsolutePath(), info);
                        if (temp != null) {
                            mAEInfos.set(position, temp);
                            mAdapter.upItem(temp, position);
                            // Selection runs again on the entry now in the list, which has a data
                            // path and so reaches the load branch.
                            onSelectItem(position);
                        }
                    }
                });
                return;
            }
            // Segmentation templates are loaded directly, without the aspect-type switch the other
            // categories go through.
            RecorderAETemplateUtils.load(mCurrentAEInfo, new RecorderAETemplateUtils.LoadListener() {
                @Override
                public void onLoadComplete(AETemplateInfo info) {
                    if (mListener != null) {
                        mListener.onItemClick(info, mSortId);
                    }
                }

                @Override
                public void onLoadFailed(String err) {
                    Toast.makeText(mContext, getResources().getText(R.string.vecamera_ae_template_error), Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        if (TextUtils.isEmpty(mCurrentAEInfo.getDataPath())) {
            // A result of 0 is treated as no network: a message is shown and no download starts.
            if (CoreUtils.checkNetworkInfo(getContext()) == 0) {
                onToast(getString(com.dalrivio.music.R.string.vemusic_please_check_network));
            } else {
                String zipFile = getAEFilePath(mCurrentAEInfo);
                // The download id is the URL's hashCode, and the zip is written straight to the
                // cache path, so a finished download is found by later scans.
                mDownLoadUtils = new DownLoadUtils(getContext(), mCurrentAEInfo.getUrl().hashCode(),
                        mCurrentAEInfo.getUrl(), zipFile);
                mDownLoadUtils.setConfig(0, 10, 300);
                // The adapter shows progress for this position until downEnd or downFailed is
                // called.
                mAdapter.downStart(position);
                mDownLoadUtils.DownFile(new IDownListener() {
                    @Override
                    public void onFailed(long id, int code) {
                        // Each final callback (failed, canceled, finished) clears mDownLoadUtils.
                        mDownLoadUtils = null;
                        // A code of -1 shows the network message, other failures the download
                        // message; either only while isRunning is true.
                        if (code == -1) {
                            if (isRunning) {
                                onToast(getString(com.dalrivio.music.R.string.vemusic_please_check_network));
                            }
                        } else {
                            if (isRunning) {
                                onToast(getString(R.string.vecamera_download_failed));
                            }
                        }
                        mAdapter.downFailed(position);
                    }

                    @Override
                    public void Canceled(long id) {
                        mDownLoadUtils = null;
                        if (isRunning) {
                            onToast(getString(R.string.vecamera_download_failed));
                        }
                        mAdapter.downFailed(position);
                    }

                    @Override
                    public void onProgress(long id, int progress) {
                        mAdapter.downProgress(position, progress);
                    }

                    @Override
                    public void Finished(long id, String targetFolder) {
                        // When isRunning is false nothing in the list is updated, but the file
                        // stays on disk and the next loadAETemplate scan picks it up.
                        mDownLoadUtils = null;
                        if (isRunning) {
                            mAdapter.downEnd(position);
                            // The path is computed again from the entry now at this position, and
                            // the new entry keeps that entry's display fields.
                            File targetFile = new File(getAEFilePath(mAEInfos.get(position)));
                            if (targetFile.exists()) {
                                final AETemplateInfo temp = initNextAETemplate(targetFile.getAbsolutePath(), mAEInfos.get(position));
                                if (temp != null) {
                                    mAEInfos.set(position, temp);
                                    mAdapter.upItem(temp, position);
                                    if (isRunning) {
                                        // The parsed entry has a data path, so this call reaches
                                        // the apply branch.
                                        onSelectItem(position);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } else {
            final AETemplateInfo info = mAEInfos.get(position);
            // Switch the record aspect first; the template is applied once the camera is prepared
            if (mViewModel.getRecordAspType().getValue() != 4) {
                RecorderAETemplateUtils.load(null, null);
                mViewModel.getRecordAspType().setValue(4);
                mViewModel.getDelayAETemplate().setValue(info);
            } else {
                onSelectImp(mAEInfos.get(position));
            }

        }
    }

    /**
     * Loads the template through RecorderAETemplateUtils and reports it to the listener with this
     * fragment's sort id; a failed load only shows a toast.
     */
    private void onSelectImp(AETemplateInfo info) {
        RecorderAETemplateUtils.load(info, new RecorderAETemplateUtils.LoadListener() {
            @Override
            public void onLoadComplete(AETemplateInfo info) {
                if (mListener != null) {
                    mListener.onItemClick(info, mSortId);
                }
            }

            @Override
            public void onLoadFailed(String err) {
                onToast(getString(R.string.vecamera_ae_template_error));
            }
        });
    }


    /**
     * Parses the zip, then copies name, icon, URL and update time from the list entry and records
     * the zip path. Returns null when parsing throws or gives no result.
     */
    private AETemplateInfo initNextAETemplate(String targetFile, AETemplateInfo item) {
        try {
            final AETemplateInfo temp = AETemplateUtils.parseAE(targetFile);
            if (temp != null) {
                temp.setName(item.getName());
                temp.setIconPath(item.getIconPath());
                temp.setZipFile(targetFile);
                temp.setUrl(item.getUrl());
                temp.setUpdatetime(item.getUpdatetime());
                return temp;
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Re-scans the cache only when the given id is this fragment's category, so other category
     * fragments keep their lists.
     */
    public void updateItem(String sortID) {
        if (TextUtils.equals(mSortId, sortID)) {
            loadAETemplate();
        }
    }


    private void loadAETemplate() {

        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            // The template currently held by the camera view model, read when the task is created;
            // dst becomes the index of the entry with the same URL, or stays -1 when none matches.
            AETemplateInfo tmp = mViewModel.getTemplateInfoMutableLiveData().getValue();
            int dst = -1;
            // The list as it is when the load is requested. A refresh puts a new list in mAEInfos
            // and loads that one, so this loop never reads a list the main thread is refilling.
            final ArrayList<AETemplateInfo> infos = mAEInfos;

            @Override
            public void onBackground() {
                for (int i = 0; i < infos.size(); i++) {
                    AETemplateInfo item = infos.get(i);
                    String targetFile = RecorderTempFragment.getAEFilePath(item);
                    if (!FileUtils.isExist(targetFile)) {
                        continue;
                    }
                    try {
                        if (FileUtils.isExist(targetFile)) {
                            final AETemplateInfo temp = AETemplateUtils.parseAE(targetFile);
                            if (temp != null) {
                                temp.setName(item.getName());
                                temp.setIconPath(item.getIconPath());
                                temp.setZipFile(targetFile);
                                temp.setUrl(item.getUrl());
                                temp.setUpdatetime(item.getUpdatetime());
                                // Entries are replaced in place in the captured list. Entries with
                                // no cached file stay as refresh produced them, without a data
                                // path, so tapping them starts a download.
                                infos.set(i, temp);
                                if (tmp != null && TextUtils.equals(tmp.getUrl(), item.getUrl())) {
                                    dst = i;
                                }
                            }
                        } else {
                            Log.e(TAG, "onBackground: " + targetFile + " not exist");
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onEnd() {
                // A refresh replaced the list meanwhile; its own load shows the new entries.
                if (infos != mAEInfos) {
                    return;
                }
                // The adapter gets the list and the index of the current template, so that entry
                // can be marked.
                mAdapter.addData(mAEInfos, dst);
                // The prompt view is shown only when the list is empty.
                if (mAEInfos.size() > 0) {
                    $(R.id.tv_prompt).setVisibility(View.GONE);
                } else
                    $(R.id.tv_prompt).setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Receives each template that finishes loading; while it is null, loads still run but no one
     * is told.
     */
    public void setListener(OnTempListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Does nothing before onCreateView has created the adapter.
     */
    public void setSelectedItem(AETemplateInfo item) {
        if (mAdapter != null) {
            mAdapter.setSelectedItem(item);
        }
    }

    public interface OnTempListener {
        void onItemClick(AETemplateInfo info, String sortID);
    }

}
