/*
 * Shows two horizontal rows built in code: filter categories above and the filters of the chosen
 * category below. Both rows are filled by SortModel callbacks, and choosing a category asks
 * SortModel for that category's filters. Choosing a filter applies it at once when its LUT file
 * exists on the device. Otherwise the file is downloaded to the temp folder, recorded in
 * FilterData, and applied only if the panel is still showing. mGroupId and mLookupIndex, kept by
 * the base class, mark the current category and filter and drive the highlighting in both rows.
 */
package com.dalrivio.publik.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.publik.model.ISortApi;
import com.dalrivio.camera.model.WebFilterInfo;
import com.dalrivio.publik.database.FilterData;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Filter (LUT) list of the editor: categories and filters from the catalog at the given url, the
 * original (no filter) first. A filter not on the device is downloaded, kept in the filter
 * database, then applied.
 */
public class FilterFragmentLookup extends FilterFragmentLookupBase {

    private static final String ARG_URL = "arg_url";
    private static final String ARG_HIDE_TITLE = "arg_hide_title";
    /**
     * LUT filter of the engine.
     */
    private static final int FILTER_LUT = 65538;

    /**
     * Filled only by the SortModel callbacks and read by TextAdapter; the filter row shows one
     * item more than mFilters holds, for the original.
     */
    private final List<ISortApi> mSorts = new ArrayList<>();
    private final List<WebFilterInfo> mFilters = new ArrayList<>();
    private SortModel mSortModel;
    private RecyclerView.Adapter<?> mSortAdapter;
    private RecyclerView.Adapter<?> mFilterAdapter;
    /**
     * Position of the filter being downloaded, or -1 when none; at most one download runs at a
     * time.
     */
    private int mDownloading = -1;

    /**
     * url: the filter catalog; hideTitle: the panel shows no title of its own.
     */
    public static FilterFragmentLookup newInstance(String url, boolean hideTitle) {
        FilterFragmentLookup fragment = new FilterFragmentLookup();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_HIDE_TITLE, hideTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the shared database before any download can store a filter through replace.
        FilterData.getInstance().initilize(mContext);
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        // The model is created here, but loading only starts in onCreateView, once both adapters
        // exist.
        mSortModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> datas) {
                mSorts.clear();
                mSorts.addAll(datas);
                if (mSortAdapter != null) {
                    mSortAdapter.notifyDataSetChanged();
                }
                if (!mSorts.isEmpty()) {
                    // Loads the filters of the remembered category, or of the first category when
                    // the remembered one is not among the new ones.
                    loadFilters(findSort(mGroupId));
                }
            }

            @Override
            public void onData(List datas, String sortId) {
                mFilters.clear();
                // Items that are not WebFilterInfo are dropped. sortId is not checked, so the
                // latest answer always replaces the shown filters.
                for (Object o : datas) {
                    if (o instanceof WebFilterInfo) {
                        mFilters.add((WebFilterInfo) o);
                    }
                }
                if (mFilterAdapter != null) {
                    mFilterAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(List list) {
            }

            @Override
            public void onFailed() {
                onToast(com.dalrivio.publik.R.string.please_check_network);
            }
        }, url, url, com.dalrivio.camera.utils.ModeDataUtils.getFilter());
    }

    private int findSort(String groupId) {
        for (int i = 0; i < mSorts.size(); i++) {
            if (TextUtils.equals(mSorts.get(i).getId(), groupId)) {
                return i;
            }
        }
        // No match, including a null mGroupId on first load, falls back to the first category. For
        // example, ids [a, b] with group b give 1, and with group c give 0.
        return 0;
    }

    private void loadFilters(int sortIndex) {
        ISortApi sort = mSorts.get(sortIndex);
        // mGroupId is set before the request, so the category row highlights the new category
        // right away.
        mGroupId = sort.getId();
        mSortModel.getFilterData(sort.getId(), sort.getName(), sort.getBgColorValue());
        if (mSortAdapter != null) {
            mSortAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView sorts = new RecyclerView(getContext());
        sorts.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new TextAdapter(false);
        sorts.setAdapter(mSortAdapter);
        root.addView(sorts);
        RecyclerView filters = new RecyclerView(getContext());
        filters.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mFilterAdapter = new TextAdapter(true);
        filters.setAdapter(mFilterAdapter);
        root.addView(filters);
        mRoot = root;
        // Categories are fetched only now, after both adapters exist, so onSort and onData can
        // refresh them.
        mSortModel.getApiSort();
        return root;
    }

    @Override
    protected void onRestore() {
        // On restore, the current category's filters are requested again if categories were
        // already loaded.
        if (!mSorts.isEmpty()) {
            loadFilters(findSort(mGroupId));
        }
        if (mFilterAdapter != null) {
            mFilterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Position 0 is the original; position p is the filter p - 1 of the list.
     */
    private void onFilterClick(int position) {
        if (position == 0) {
            applyLookup(new VisualFilterConfig(0), 0, mGroupId);
            mFilterAdapter.notifyDataSetChanged();
            return;
        }
        // Shifts past the original at position 0; for example, position 3 is index 2 of mFilters.
        WebFilterInfo info = mFilters.get(position - 1);
        String local = info.getLocalPath();
        // A file recorded earlier but since removed counts as missing and is downloaded again.
        if (!TextUtils.isEmpty(local) && new File(local).exists()) {
            applyLookup(new VisualFilterConfig(FILTER_LUT, local), position, mGroupId);
            mFilterAdapter.notifyDataSetChanged();
            return;
        }
        // While a download runs, clicks on filters that would need another download are ignored;
        // filters already on the device still apply.
        if (mDownloading >= 0) {
            return;
        }
        mDownloading = position;
        // The category at click time is captured, so the filter is applied with that category even
        // if another was picked during the download.
        final String groupId = mGroupId;
        String url = info.getUrl();
        // The file is named by the MD5 of the url, so the same filter always downloads to the same
        // file.
        String target = new File(PathUtils.getTempPath(), "filter_" + MD5.getMD5(url)).getAbsolutePath();
        // position is passed as the download id, and Finished casts that id back to int as the
        // filter's position.
        new DownLoadUtils(mContext, position, url, target).DownFile(new IDownListener() {
            @Override
            public void onFailed(long id, int errorCode) {
                // Clearing mDownloading on failure, finish and cancel lets the next click start a
                // new download.
                mDownloading = -1;
                onToast(com.dalrivio.publik.R.string.please_check_network);
            }

            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void Finished(long id, String path) {
                mDownloading = -1;
                info.setLocalPath(path);
                // The path is stored even when the panel is hidden, so a later click finds the
                // file and applies it without downloading.
                FilterData.getInstance().replace(info);
                if (isRunning) {
                    applyLookup(new VisualFilterConfig(FILTER_LUT, path), (int) id, groupId);
                    mFilterAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void Canceled(long id) {
                mDownloading = -1;
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mSortModel != null) {
            mSortModel.recycle();
        }
        super.onDestroy();
    }

    /**
     * Row of names: the categories, or the filters (with the original first).
     */
    private class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * true gives the filter row, with the original first; false gives the category row.
         */
        private final boolean mIsFilter;

        TextAdapter(boolean isFilter) {
            mIsFilter = isFilter;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // 10 dp of padding; at density 3.0 that is 30 pixels.
            int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            boolean checked;
            if (mIsFilter) {
                view.setText(position == 0 ? getString(com.dalrivio.publik.R.string.original)
                        : mFilters.get(position - 1).getName());
                // mLookupIndex is compared with row positions, the same numbering that
                // onFilterClick passes to applyLookup.
                checked = position == mLookupIndex;
                // getAdapterPosition is read at click time rather than using the bound position,
                // so the click stays correct after items move without a rebind.
                view.setOnClickListener(v -> onFilterClick(holder.getAdapterPosition()));
            } else {
                ISortApi sort = mSorts.get(position);
                view.setText(sort.getName());
                checked = TextUtils.equals(sort.getId(), mGroupId);
                view.setOnClickListener(v -> loadFilters(holder.getAdapterPosition()));
            }
            view.setTextColor(checked ? Color.WHITE : Color.GRAY);
        }

        @Override
        public int getItemCount() {
            // One extra item holds the original, so even an empty filter list shows one row item.
            return mIsFilter ? mFilters.size() + 1 : mSorts.size();
        }
    }
}
