/*
 * Shows a paged list of sounds for one category and reports the picked sound to an
 * OnSelectionListener. setSound and setTypeName store the category id, url, type and title, and
 * init builds a fresh SortModel that fetches page 1. Each onData callback appends that page to
 * mWebInfoList, records the current and last page numbers and refreshes the adapter and its
 * footer. A scroll listener, added in onResume and removed in onPause, requests the next page when
 * scrolling stops on the last row. Tapping an existing item sets its music's time range from the
 * adapter's min and max before it is handed to the listener.
 */
package com.dalrivio.camera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.Music;
import com.dalrivio.base.BaseFragment;
import com.dalrivio.bean.MusicData;
import com.dalrivio.camera.R;
import com.dalrivio.camera.adapter.SoundAdapter;
import com.dalrivio.camera.model.SortModel;
import com.dalrivio.camera.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CloudSoundFragment extends BaseFragment {

    private RecyclerView rvSound;
    private SoundAdapter mSoundAdapter;
    /**
     * Kept so onCreateView can show the title when setTypeName runs before the view exists.
     */
    private String mName;
    private TextView mTvName;
    private OnSelectionListener mSelectListener;

    private SortModel mSortModel;
    /**
     * Passed to both the SortModel and every getMusic call; it stays "audio" unless setSound
     * supplies another type.
     */
    private String mMusicType = "audio";
    /**
     * Holds every page received since the last init or cancel. Both of those clear it.
     */
    private final ArrayList<MusicData> mWebInfoList = new ArrayList<>();
    /**
     * Page last requested or received; init and setSound reset it to 1, and the scroll listener
     * advances it.
     */
    private int mCurrentPage;

    private int mLastPage;

    private String id_2;

    private String mSoundUrl;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vecamera_fragment_edit_cloud_sound, container, false);
        initView();
        init();
        mTvName.setText(mName);
        // Preview is paused even without a listener, but the list is cleared and completion
        // reported only when a listener is set.
        $(R.id.tvCancel)
                .setOnClickListener(v -> {
                    mSoundAdapter.onPause();
                    if (mSelectListener != null) {
                        mWebInfoList.clear();
                        mSelectListener.onComplete();
                    }
                });
        return mRoot;
    }

    private void init() {
        // With no context no request is made and the mask stays visible.
        if (getContext() == null) {
            $(R.id.mask).setVisibility(View.VISIBLE);
            return;
        }
        // Any older model is recycled before being replaced, then paging state and the list are
        // reset before page 1 is requested.
        if (mSortModel != null) {
            mSortModel.recycle();
        }
        mSortModel = new SortModel(new SortModel.PageCallBack<MusicData>() {
            @Override
            public void onSuccess(List list) {

            }

            @Override
            public void onFailed() {
                $(R.id.mask).setVisibility(View.VISIBLE);
            }

            @Override
            public void onData(List<MusicData> list, String folderName, int currentPage, int lastPage) {
                // For example currentPage 1 and lastPage 3 leave the footer in LOADING, so
                // reaching the end later asks for page 2.
                mCurrentPage = currentPage;
                mLastPage = lastPage;
                if (list != null) {
                    // Pages are appended, not replaced, and the whole accumulated list goes to
                    // addStyles.
                    mWebInfoList.addAll(list);
                }
                update();
                // The mask is hidden once the callback runs, even if the list was null.
                $(R.id.mask).setVisibility(View.GONE);
            }

            private void update() {
                if (mLastPage > mCurrentPage) {
                    mSoundAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING);
                } else {
                    mSoundAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING_NO);
                }

                if (mSoundAdapter != null) {
                    mSoundAdapter.addStyles(mWebInfoList);
                }
            }
        }, null, mSoundUrl, mMusicType);
        mCurrentPage = 1;
        mLastPage = 1;
        mWebInfoList.clear();
        mSortModel.getMusic(mMusicType, id_2, mCurrentPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same listener instance is added on each resume and removed on each pause, so it is
        // not attached twice.
        if (rvSound != null) {
            rvSound.addOnScrollListener(mOnScrollListener);
        }
    }

    @Override
    public void onPause() {
        if (mSoundAdapter != null) {
            mSoundAdapter.onStop();
            // -1 leaves no row checked after the fragment leaves the foreground.
            mSoundAdapter.setChecked(-1);
        }
        super.onPause();
        if (rvSound != null) {
            rvSound.removeOnScrollListener(mOnScrollListener);
        }
    }

    @Override
    public void onDestroy() {
        if (mSortModel != null) {
            mSortModel.recycle();
        }
        if (mSoundAdapter != null) {
            mSoundAdapter.recycle();
        }
        super.onDestroy();
    }

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Refreshed in onScrolled and read once scrolling stops.
        int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // With 20 rows, loading starts only when scrolling has stopped with index 19 visible
            // and lastPage exceeds currentPage. The counter is advanced before the request, and
            // the footer shows LOADING_ING meanwhile.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == mSoundAdapter.getItemCount()) {
                if (mLastPage > mCurrentPage) {
                    mCurrentPage++;
                    mSoundAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING_ING);
                    mSortModel.getMusic(mMusicType, id_2, mCurrentPage);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManger = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisibleItem = layoutManger.findLastVisibleItemPosition();
        }
    };

    private void initView() {
        mTvName = (TextView) $(R.id.tv_name);
        rvSound = (RecyclerView) $(R.id.rv_music);
        mSoundAdapter = new SoundAdapter(getContext(), Glide.with(this));
        rvSound.setAdapter(mSoundAdapter);

        mSoundAdapter.setOnItemClickListener(new SoundAdapter.ItemClickListener<MusicData>() {
            @Override
            public void onItemClick(int position, MusicData itemModel) {
                if (mSelectListener != null) {
                    // Items that are null or not present are ignored.
                    if (itemModel != null && itemModel.isExists()) {
                        mSoundAdapter.recycle();
                        int max = mSoundAdapter.getMax();
                        int min = mSoundAdapter.getMin();

                        Music music = itemModel.getMusic();
                        // A max of -1 means no end was chosen, so the range runs from min to the
                        // full duration. Otherwise both bounds pass through Utils.ms2s.
                        if (max == -1) {
                            music.setTimeRange(Utils.ms2s(min), music.getDuration());
                        } else {
                            music.setTimeRange(Utils.ms2s(min), Utils.ms2s(max));
                        }
                        mSelectListener.onSelection(itemModel);
                    }


                }
            }

            @Override
            public void onPreview(int position) {
                LinearLayoutManager manager = (LinearLayoutManager) rvSound.getLayoutManager();
                int itemPosition = manager.findLastVisibleItemPosition();
                // Only when the previewed item is the last visible one and another item follows is
                // the list scrolled to that next item, 100 ms later.
                if (position == itemPosition) {
                    int realPosition = position + 1;
                    if (realPosition < mSoundAdapter.getItemCount()) {
                        rvSound.postDelayed(() -> rvSound.smoothScrollToPosition(realPosition), 100);
                    }
                }
            }
        });
    }


    public void setListener(OnSelectionListener selectListener) {
        this.mSelectListener = selectListener;
    }

    /**
     * 设置Id_2
     *
     * @param id_2  当前id_2
     * @param url_2 当前url_2
     */
    public void setSound(String id_2, String url_2, String type) {
        // The list is reloaded at once only if the view has been built. Otherwise onCreateView's
        // call to init uses these stored values.
        this.id_2 = id_2;
        mSoundUrl = url_2;
        mCurrentPage = 1;

        mMusicType = type;
        mLastPage = 1;
        if (mSoundAdapter != null) {
            init();
        }
    }

    public void setTypeName(String name) {
        this.mName = name;
        if (mTvName != null) {
            mTvName.setText(name);
        }
    }

    public interface OnSelectionListener {

        void onSelection(MusicData musicInfo);

        void onComplete();
    }
}
