/*
 * Shows a book-style picker: a horizontal category strip above a swipeable pager built from a
 * category list that SortModelEx fetches with the type and data URLs from the arguments. Category
 * taps move the pager and pager swipes highlight the category, so both paths keep mCurFragmentItem
 * and mCurrentID in step. Picking an item either hands its local file to the host
 * VideoHandlerListener and closes, or asks the pager to download it first. The none button opens
 * SelectMediaActivity and takes the first returned path in onActivityResult, and each time the
 * fragment is shown again, selection returns to the first page.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.ImageBean;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.FileUtils;

import java.util.ArrayList;

public class BooksStyleFragment extends BaseFragment {
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    private static final String MIN_VER = "param_min_ver";
    /**
     * Request code passed to SelectMediaActivity and matched in onActivityResult; only a RESULT_OK
     * reply with this code is handled.
     */
    private static final int CODE_FOR_BOOKS = 200;
    private RecyclerView mRvSort;
    private final ArrayList<ISortApi> mSortList = new ArrayList<>();
    private ViewPager2 mViewPager;
    /**
     * Index of the pager page treated as current; set on category taps, swipes and selectNone, and
     * used to look up the picked item in onSelectedMedia.
     */
    private int mCurFragmentItem = 0;
    private EditDataPageAdapter mPageAdapter;
    private VideoHandlerListener mListener;
    private SortAdapter mSortAdapter;
    private SortModelEx mModel;
    private String mTypeUrl, mDataUrl;
    /**
     * Id of the category in view, updated on taps, swipes, item picks and page data arrival.
     */
    private String mCurrentID;
    /**
     * Category id and in-page position of the last tapped item; onSelectedMedia reads the position
     * back from the pager.
     */
    private String mCheckID;
    private int mCheckPosition;
    private CustomLoadingView mLoadingView;
    /**
     * Minimum version passed to every category fetch; getInt falls back to 0 when the bundle lacks
     * it, as bundles built by newInstance do.
     */
    private int mMinVer;

    public static BooksStyleFragment newInstance(String typeUrl, String dataUrl) {
        BooksStyleFragment fragment = new BooksStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, typeUrl);
        bundle.putString(DATA_URL, dataUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement VideoHandlerListener, otherwise this cast throws
        // ClassCastException on attach.
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
            mMinVer = getArguments().getInt(MIN_VER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_books_style, container, false);
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(R.string.vemultitrack_books);

        // initView must run before init, since init configures mRvSort and reports errors through
        // mLoadingView, both looked up by initView.
        initView();
        init();

        return mRoot;
    }

    private void init() {
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvSort.setAdapter(mSortAdapter);
        // The strip keeps a leading entry before the categories, so a tap at strip position 3
        // selects pager page 2.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, object) -> {
            // 索引1对应 pagerIndex 0
            int pagerIndex = position - 1;
            mCurrentID = object;

            int lastItem = mCurFragmentItem;
            // 切换到对应页面
            if (mViewPager.getCurrentItem() != pagerIndex) {
                mViewPager.setCurrentItem(pagerIndex, true);
            }

            if (mPageAdapter != null) {
                // This uses the page saved before the switch, because setChecked needs the old page
                // to clear it.
                mPageAdapter.setChecked(lastItem, pagerIndex);
                // 滚动到顶部
                mPageAdapter.scrollToPosition(pagerIndex, 0);
            }
            mCurFragmentItem = pagerIndex;
        });
        // Binds the still-empty list first so the strip has an adapter before data arrives; onSort
        // rebinds it with the fetched categories.
        mSortAdapter.addAll(mSortList, 1);
        // Without both URLs no model is created, so the error is shown at once and a later reload
        // request returns false.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        } else {
            mModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "books_style", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String error) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(error);
                }

                @Override
                public void onSort(ArrayList<ISortApi> sort) {
                    // The list is cleared before refilling so a reload replaces rather than
                    // appends; a null or empty result leaves it empty and is reported as a
                    // data_null failure instead of building an empty pager.
                    mSortList.clear();
                    if (sort != null && sort.size() > 0) {
                        mSortList.addAll(sort);
                    }
                    mSortAdapter.addAll(mSortList, 1);
                    if (mSortList.size() <= 0) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        initPager();
                    }
                }
            });
            // Starts the fetch; results come back through the callback above, which builds the
            // pager only on a non-empty list.
            mModel.getApiSort(mMinVer);
        }
    }


    private void initView() {
        mRvSort = (RecyclerView) $(R.id.rv_sort);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                // Retry works only once a model exists, meaning both URLs were present; otherwise
                // false is returned.
                if (mModel != null) {
                    mModel.getApiSort(mMinVer);
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });

        // Clears the checked item in the current category with position -1, then opens the media
        // picker under CODE_FOR_BOOKS; the chosen file comes back through onActivityResult.
        $(R.id.ivNone).setOnClickListener(v -> {
            if (mPageAdapter != null) {
                mPageAdapter.setPosition(mCurrentID, -1);
            }
            SelectMediaActivity.addMedia(getContext(), true, 2, 1, CODE_FOR_BOOKS);
        });
    }

    private void initPager() {
        // A reload replaces the pager, so the previous adapter is recycled first and the current
        // page goes back to 0.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        mCurFragmentItem = 0;

        mPageAdapter = new EditDataPageAdapter(this, mSortList, mDataUrl,
                "books_style", false, 5, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int position, Object object, ISortApi info) {
                // Marks the tapped item in its category, records it as the checked item, then
                // applies or downloads it through onSelectedMedia.
                mPageAdapter.setPosition(info.getId(), position);
                String id = info.getId();
                mCurrentID = id;
                mCheckID = mCurrentID;
                mCheckPosition = position;

                onSelectedMedia();
            }

            @Override
            public void onData(int position, ArrayList datalist) {
                // Pages load independently; only the page in view hides the loading overlay and
                // sets mCurrentID, so pages finishing later in the background do not change it.
                if (position == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mSortList.get(position).getId();
                }
            }
        });
        mPageAdapter.setVideo(mListener.getEditor(), mListener.getEditorVideo());
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // One offscreen slot per category keeps every created page alive, so loaded data and check
        // state survive swipes.
        mViewPager.setOffscreenPageLimit(mSortList.size());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                //滑动页面后，
                mCurFragmentItem = position;
                // Swipes land here, so the strip highlight follows the pager by category id rather
                // than by index.
                mCurrentID = mSortList.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);

                // position为0，就是实际的none选项
                if (position <= 1) {
                    // For example page 3 scrolls the strip to row 4, while pages 0 and 1 scroll to
                    // their own index.
                    mRvSort.scrollToPosition(position);
                } else {
                    //none项有偏移
                    mRvSort.scrollToPosition(position + 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    private void onSelectedMedia() {
        mSortAdapter.setCurrent(mCurrentID);
        // The cast requires the item at mCurFragmentItem and mCheckPosition to be an ImageBean.
        ImageBean bean = (ImageBean) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        // A file already on disk is sent to the host and the fragment closes; otherwise the pager
        // starts the download for that cell.
        if (FileUtils.isExist(bean.getLocalPath())) {
            mListener.addMedia(bean.getLocalPath());
            mListener.onSure(false);
        } else {
            mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
        }
    }

    private void selectNone() {
        // Returns early when called before init has created the sort adapter.
        if (mSortAdapter == null) {
            return;
        }
        // Strip index 1 matches pager page 0 under the position minus one mapping.
        mSortAdapter.setLastCheck(1);
        // 为none选中状态
        mRvSort.scrollToPosition(0);

        int lastItem = mCurFragmentItem;
        mViewPager.setCurrentItem(0, true);

        // This uses the page saved before the switch to uncheck the previous page.
        mPageAdapter.setChecked(lastItem, 0);

        // Read back from the strip after setLastCheck, so the cleared selection below targets the
        // category the strip now marks.
        mCurrentID = mSortAdapter.getCurrent();

        mPageAdapter.setPosition(mCurrentID, -1);
        //滚动到顶部
        mPageAdapter.scrollToPosition(0, 0);
        mCurFragmentItem = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first returned path is used.
        if (requestCode == CODE_FOR_BOOKS && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<String> olist = data.getStringArrayListExtra("album_result");
                if (olist != null && olist.size() > 0) {
                    mListener.addMedia(olist.get(0));
                    mListener.onSure(false);
                }
            }
        }
    }

    @Override
    public int onBackPressed() {
        // Closing goes through the host's onSure(false); -1 is returned to the caller of this
        // override.
        mListener.onSure(false);
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Posted so selectNone runs after the current UI message; skipped until the pager
            // exists, since selectNone uses mPageAdapter without a check.
            if (mPageAdapter != null)
                mViewPager.post(this::selectNone);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model exists only when both URLs were present, hence the null check.
        if (mModel != null) {
            mModel.recycle();
        }
    }
}
