/*
 * Shows one category's background images in a four-column grid. onCreateView reads the url, sort
 * id and page index from the arguments. It then asks a SortModel of type "bg_books" for that
 * category. The model callback copies the ICategoryApi entries into mList and refreshes the grid.
 * A tap gives the image a white background and passes this page's index and the image's file to
 * the ClickListener. setListRecovery removes that mark. onDestroyView recycles the model and drops
 * the adapter.
 */
package com.pelvovik.fragment.book;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.mvp.model.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One category page of the background panel: the category's background images ("bg_books") in a
 * grid. A tap checks the image and reports its file to the listener together with this page's
 * index, so the host can clear the other pages (setListRecovery).
 */
public class ListBackgroundFragment extends BaseFragment {
    private static final String KEY_URL = "effect_url";
    private static final String KEY_SORT_ID = "sort_id";
    private static final String KEY_SORT_NAME = "sort_name";
    private static final String KEY_SITE = "caption_site";
    private static final String TYPE = "bg_books";

    /**
     * captionSite is stored as this page's index and is handed back as the id in onItemImage.
     */
    public static ListBackgroundFragment newInstance(String effectUrl, ISortApi api, int captionSite) {
        ListBackgroundFragment fragment = new ListBackgroundFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, effectUrl);
        args.putString(KEY_SORT_ID, api.getId());
        args.putString(KEY_SORT_NAME, api.getName());
        args.putInt(KEY_SITE, captionSite);
        fragment.setArguments(args);
        return fragment;
    }

    private ClickListener mClickListener;
    private final List<ICategoryApi> mList = new ArrayList<>();
    private ImageAdapter mAdapter;
    private SortModel mSortModel;
    private int mSite;

    public void setClickListenr(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Clears the checked image of this page.
     */
    public void setListRecovery() {
        // Does nothing while there is no view, because the adapter only exists between
        // onCreateView and onDestroyView.
        if (mAdapter != null) {
            mAdapter.setChecked(-1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_book_fragment_list_background, container, false);
        Bundle args = getArguments();
        String url = args != null ? args.getString(KEY_URL) : null;
        String sortId = args != null ? args.getString(KEY_SORT_ID) : null;
        // Without arguments the page index falls back to 0.
        mSite = args != null ? args.getInt(KEY_SITE) : 0;

        RecyclerView recyclerView = mRoot.findViewById(R.id.recyclerView);
        // Four columns, which matches the parent width divided by 4 used for each cell height.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new ImageAdapter();
        recyclerView.setAdapter(mAdapter);

        mSortModel = new SortModel(getContext(), null, url, TYPE, new SortModel.DataCallBack() {
            @Override
            public void onData(List datas, String id) {
                mList.clear();
                // The callback gets a raw List, so entries that are not ICategoryApi are dropped
                // rather than cast.
                for (Object o : datas) {
                    if (o instanceof ICategoryApi) {
                        mList.add((ICategoryApi) o);
                    }
                }
                // Data can arrive after onDestroyView has cleared the adapter. In that case only
                // mList is updated.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String failMsg) {
                // A null failure message shows no toast.
                if (failMsg != null) {
                    onToast(failMsg);
                }
            }
        });
        // Without a sort id nothing is requested, and the grid stays empty.
        if (sortId != null) {
            mSortModel.getCategory(sortId);
        }
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSortModel != null) {
            mSortModel.recycle();
            mSortModel = null;
        }
        // Clearing the adapter makes setListRecovery and late data callbacks skip the view.
        mAdapter = null;
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Index into mList of the checked image, or -1 when none is checked.
         */
        private int mChecked = -1;

        void setChecked(int position) {
            // A full refresh also redraws the previously checked cell, clearing its white frame.
            mChecked = position;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Cells are as tall as one column is wide. For example, a 1080 px wide parent gives
            // 270 px cells. Before the parent is laid out its width is 0, and cells fall back to
            // wrap content.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 4 dp of padding leaves a border where the background colour shows through as the
            // frame. For example, at density 2.75 the padding is 11 px, truncated by the int cast.
            int padding = (int) (4 * parent.getResources().getDisplayMetrics().density);
            imageView.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            ICategoryApi item = mList.get(position);
            Glide.with(imageView).load(item.getCover()).into(imageView);
            // The checked image gets a white frame.
            imageView.setBackgroundColor(position == mChecked ? Color.WHITE : Color.TRANSPARENT);
            imageView.setOnClickListener(v -> {
                // The position is read at click time because the bound position can be stale. It
                // is negative while the holder is not bound, and the bounds check also guards
                // against a list that has been reloaded.
                int pos = holder.getAdapterPosition();
                if (pos < 0 || pos >= mList.size()) {
                    return;
                }
                // The image is checked before the listener is told, so the host's setListRecovery
                // on other pages does not touch this one.
                setChecked(pos);
                if (mClickListener != null) {
                    mClickListener.onItemImage(mSite, mList.get(pos).getFile());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    public interface ClickListener {
        /**
         * @param id    index of this page in the panel
         * @param model the checked background image (its file url)
         */
        void onItemImage(int id, String model);
    }
}
