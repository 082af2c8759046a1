/*
 * Builds the sticker panel in code: a close button, a horizontal category strip and a five-column
 * sticker grid. Once the view exists, AESortModel loads the categories for the given catalog
 * addresses and the first category is requested at once. Each data reply becomes grid entries,
 * after checking StickerViewModel for an already unpacked copy of each sticker. Tapping a sticker
 * either applies it through the activity-scoped StickerViewModel or first downloads its zip, and
 * every running download is tracked so onDestroy can cancel it. Closing, by the button or the back
 * key, is passed to the Callback.
 */
package com.dalrivio.camera.fragment.sticker;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.bumptech.glide.Glide;
import com.dalrivio.base.BaseFragment;
import com.dalrivio.camera.R;
import com.dalrivio.camera.adapter.RVSortAdapter;
import com.dalrivio.camera.adapter.StickerDataAdapter;
import com.dalrivio.camera.api.manager.NetWorkConfiguration;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.model.AESortModel;
import com.dalrivio.camera.model.ISortApi;
import com.dalrivio.camera.model.SortModel;
import com.dalrivio.camera.viewmodel.StickerViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Face-sticker panel of the recorder: the sticker categories of the catalog ("face_sticker"), the
 * stickers of the chosen one (first entry: none), download on first use, and the chosen sticker
 * put on the camera picture through StickerViewModel.
 */
public class StickerFragment extends BaseFragment {

    /**
     * Whether the recorder offers stickers at all.
     */
    public static boolean enableSticker = true;

    /**
     * Passed to AESortModel as the catalog type whose categories and data are requested.
     */
    public static final String TYPE = "face_sticker";
    private static final String PARAM_CONFIG = "param_net_config";

    public interface Callback {
        /**
         * The panel asks to be closed.
         */
        void onSure();
    }

    public static StickerFragment newInstance(NetWorkConfiguration config) {
        StickerFragment fragment = new StickerFragment();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_CONFIG, config);
        fragment.setArguments(args);
        return fragment;
    }

    private Callback mCallback;
    /**
     * Null when no arguments were given; AESortModel then receives null addresses.
     */
    private NetWorkConfiguration mConfig;
    private StickerViewModel mViewModel;
    private AESortModel mSortModel;
    private RVSortAdapter mSortAdapter;
    private StickerDataAdapter mDataAdapter;
    /**
     * Category whose stickers were requested last; data replies for any other category are
     * dropped.
     */
    private String mCurrentSortId;
    /**
     * The download started most recently, cleared by onDownEnd when that download ends.
     */
    private DownLoadUtils mDownLoadUtils;
    /**
     * Every download that has not yet reported an end, so onDestroy can cancel all of them.
     */
    private final List<DownLoadUtils> mDownLoads = new ArrayList<>();

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = getString(R.string.vecamera_menu_prop);
        if (getArguments() != null) {
            mConfig = getArguments().getParcelable(PARAM_CONFIG);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Translucent black; being clickable, the panel consumes taps on its empty parts instead
        // of letting them reach views beneath it.
        root.setBackgroundColor(Color.argb(0xcc, 0, 0, 0));
        root.setClickable(true);

        ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int pad = (int) (8 * density);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(v -> onSure());
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        root.addView(close, closeParams);

        RecyclerView rvSort = new RecyclerView(context);
        rvSort.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mSortAdapter = new RVSortAdapter();
        rvSort.setAdapter(mSortAdapter);
        // The category strip is 40dp high and spans the full width.
        root.addView(rvSort, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())));

        RecyclerView rvData = new RecyclerView(context);
        // Stickers are laid out five per row.
        rvData.setLayoutManager(new GridLayoutManager(context, 5));
        mDataAdapter = new StickerDataAdapter(Glide.with(this), context);
        rvData.setAdapter(mDataAdapter);
        root.addView(rvData, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (200 * density)));
        mRoot = root;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model comes from the activity, so the applied sticker is shared with other
        // users of StickerViewModel in the same activity.
        mViewModel = new ViewModelProvider(requireActivity()).get(StickerViewModel.class);
        // Tapping a category requests its stickers and makes it the current category.
        mSortAdapter.setOnItemClickListener((position, data) -> loadStickers(((ISortApi) data).getId()));
        mDataAdapter.setOnItemClickListener((position, data) -> onSelect(position, (AETemplateInfo) data));

        String typeUrl = mConfig != null ? mConfig.mTypeUrl : null;
        String dataUrl = mConfig != null ? mConfig.mAppDataUrl : null;
        mSortModel = new AESortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> list) {
                mSortAdapter.addAll(list, 0);
                if (!list.isEmpty()) {
                    // The first category is loaded without a tap, so the grid fills as soon as the
                    // categories arrive.
                    loadStickers(list.get(0).getId());
                }
            }

            @Override
            public void onData(List list, String id) {
                // Drops stale replies: if category A is still loading when category B is tapped,
                // A's reply carries id A, which no longer equals mCurrentSortId, so it is ignored.
                if (!TextUtils.equals(id, mCurrentSortId)) {
                    return;
                }
                List<AETemplateInfo> templates = new ArrayList<>();
                // The first entry takes the sticker off.
                templates.add(new AETemplateInfo());
                for (Object item : list) {
                    AETemplateInfo info = (AETemplateInfo) item;
                    // A sticker already unpacked on disk gets its data path here, so tapping it
                    // applies it without a download.
                    File dir = mViewModel.getItemDir(info.getUrl());
                    String data = StickerViewModel.checkDir(dir);
                    if (data != null) {
                        info.setDataPath(data);
                    }
                    templates.add(info);
                }
                // The index from indexOfCurrent tells the adapter which entry to show as chosen.
                mDataAdapter.addData(templates, indexOfCurrent(templates));
            }

            @Override
            public void onSuccess(List list) {
            }

            @Override
            public void onFailed() {
                // The toast is shown only while isRunning is set.
                if (isRunning) {
                    onToast(getString(R.string.vecamera_download_failed));
                }
            }
        }, typeUrl, dataUrl, TYPE);
        // Starts the chain of requests: categories first, then the first category's data from
        // onSort.
        mSortModel.getApiSort();
    }

    /**
     * Returns 0 (the none entry) when no sticker is applied. Otherwise it returns the first entry
     * from index 1 on with the applied sticker's URL, or -1 when that sticker is not in this
     * category; for example, the applied URL at the third downloaded item gives 3.
     */
    private int indexOfCurrent(List<AETemplateInfo> templates) {
        AETemplateInfo current = mViewModel.getTemplateInfoMutableLiveData().getValue();
        if (current == null) {
            return 0;
        }
        for (int i = 1; i < templates.size(); i++) {
            if (TextUtils.equals(templates.get(i).getUrl(), current.getUrl())) {
                return i;
            }
        }
        return -1;
    }

    private void loadStickers(String sortId) {
        // Set before the request so the reply can be matched against it in onData.
        mCurrentSortId = sortId;
        mSortModel.getTemplateData(sortId);
    }

    /**
     * The none entry takes the sticker off; a downloaded sticker goes on at once; another one is
     * downloaded first.
     */
    private void onSelect(int position, AETemplateInfo info) {
        // The none entry is a fresh AETemplateInfo with no URL, so it clears both the live data
        // and the sticker.
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            mViewModel.getTemplateInfoMutableLiveData().setValue(null);
            mViewModel.setSticker(null);
            return;
        }
        if (!TextUtils.isEmpty(info.getDataPath())) {
            apply(info);
            return;
        }
        // The zip is written to the adapter's per-sticker path, which is then handed to setItem
        // when the download finishes.
        final String zip = StickerDataAdapter.getStickerFilePath(info);
        mDataAdapter.downStart(position);
        // The URL's hash code is used as the download id.
        final DownLoadUtils downLoadUtils = new DownLoadUtils(requireContext(), info.getUrl().hashCode(), info.getUrl(), zip);
        mDownLoadUtils = downLoadUtils;
        mDownLoads.add(downLoadUtils);
        mDownLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onFailed(long id, int errorType) {
                // Each ending path calls onDownEnd first, so a finished, failed or cancelled
                // download is never cancelled again in onDestroy.
                onDownEnd(downLoadUtils);
                info.setDownLoading(false);
                mDataAdapter.downFailed(position);
                if (isRunning) {
                    onToast(getString(R.string.vecamera_download_failed));
                }
            }

            @Override
            public void Canceled(long id) {
                onDownEnd(downLoadUtils);
                info.setDownLoading(false);
                mDataAdapter.downFailed(position);
            }

            @Override
            public void onProgress(long id, int progress) {
                mDataAdapter.downProgress(position, progress);
            }

            @Override
            public void Finished(long id, String file) {
                onDownEnd(downLoadUtils);
                info.setDownLoading(false);
                // setItem is given the zip and is expected to fill the data path; the check below
                // reports failure if it did not.
                mViewModel.setItem(info, new File(zip));
                mDataAdapter.downEnd(position);
                if (!TextUtils.isEmpty(info.getDataPath())) {
                    apply(info);
                } else if (isRunning) {
                    onToast(getString(R.string.vecamera_download_failed));
                }
            }
        });
    }

    private void onDownEnd(DownLoadUtils downLoadUtils) {
        mDownLoads.remove(downLoadUtils);
        // The field is cleared only if it still points at this download, so a newer download
        // started in the meantime stays referenced.
        if (mDownLoadUtils == downLoadUtils) {
            mDownLoadUtils = null;
        }
    }

    private void apply(AETemplateInfo info) {
        mViewModel.getTemplateInfoMutableLiveData().setValue(info);
        // Uses the directory checkDir finds inside the data path, or the data path itself when
        // checkDir returns null.
        String dir = StickerViewModel.checkDir(new File(info.getDataPath()));
        mViewModel.setSticker(dir != null ? dir : info.getDataPath());
    }

    private void onSure() {
        if (mCallback != null) {
            mCallback.onSure();
        }
    }

    @Override
    public int onBackPressed() {
        onSure();
        return -1;
    }

    @Override
    public void onDestroy() {
        // Iterates over a copy, so that a cancel reporting back at once through onDownEnd cannot
        // change the list being looped over.
        for (DownLoadUtils downLoad : new ArrayList<>(mDownLoads)) {
            downLoad.setCancel();
        }
        mDownLoads.clear();
        mDownLoadUtils = null;
        if (mSortModel != null) {
            // Releases the category model built in onViewCreated; it is null if the view was never
            // created.
            mSortModel.recycle();
        }
        super.onDestroy();
    }
}
