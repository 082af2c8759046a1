/*
 * Voice picker screen: it loads categories from a type URL and shows them as horizontal tabs over
 * a ViewPager2 with one selection page per category. The host must implement IAnchor, which
 * supplies the current voice and text and receives the chosen voice and a final onSure. onAttach
 * reads both URLs, initView starts SortModelEx, and onSort fills the tabs, builds the pager and
 * jumps to the category of the current voice. Tab clicks go through checkPage and swipes through
 * the page callback, and both keep mCurFragmentItem on the page shown.
 */
package com.pelvovik.demo.textToSpeech.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.pelvovik.demo.textToSpeech.adapter.TTSDataPageAdapter;
import com.pelvovik.demo.textToSpeech.adapter.TTSSortAdapter;
import com.pelvovik.demo.textToSpeech.listener.IAnchor;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;

import java.util.ArrayList;

public class AnchorListFragment extends BaseFragment {
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";

    private TextView mTvBack;
    private RecyclerView mRvSort;
    private ViewPager2 mViewPager;
    private TTSSortAdapter mSortAdapter;
    private TTSDataPageAdapter mPageAdapter;
    private CustomLoadingView mLoadingView;

    /**
     * Index of the page shown; onHiddenChanged pauses this page and setCheckedNew keeps its
     * selection.
     */
    private int mCurFragmentItem = 0;

    private IAnchor mIAnchor;

    private String mTypeUrl;
    private String mDataUrl;

    private ArrayList<ISortApi> mSortApis = new ArrayList<>();
    private SortModelEx mSortModelEx;

    /**
     * The URLs travel in the arguments Bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static AnchorListFragment newInstance(String typeUrl,String dataUrl) {
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        AnchorListFragment fragment = new AnchorListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement IAnchor.
        mIAnchor = (IAnchor) context;
        if (null != getArguments() ) {
            mTypeUrl =  getArguments().getString(TYPE_URL);
            mDataUrl =  getArguments().getString(DATA_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_anchor_list, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }




    /**
     * Keeps the tab list, the pager and the page adapter on the same category. The previously shown
     * page is read before the switch, so setChecked still receives it.
     */
    private void checkPage(int position) {
        mRvSort.smoothScrollToPosition(position);
        int oldItem = mCurFragmentItem;
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position,true);
        }
        if (null != mPageAdapter) {
            mPageAdapter.setChecked(oldItem, position);
            // The newly shown page's list is also brought back to its first entry.
            mPageAdapter.scrollToPosition(position, 0);
        }
        mCurFragmentItem = position;
    }

    private void initView() {
        mTvBack = (TextView) $(R.id.tv_back);
        mTvBack.setOnClickListener(v -> onBackPressed());
        mTvBack.setText(getResources().getString(R.string.vemultitrack_tts_anchor_list));

        mViewPager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);


        mRvSort = (RecyclerView) $(R.id.rv_sort);
        mRvSort.setLayoutManager(new LinearLayoutManager(mContext,
                RecyclerView.HORIZONTAL, false));
        mSortAdapter = new TTSSortAdapter(mContext);
        mRvSort.setAdapter(mSortAdapter);
        // The object passed with a tab click is ignored; only the position matters.
        mSortAdapter.setOnItemClickListener((position, obj) -> {
            checkPage(position);
        });

        // Without both URLs an error is shown and nothing is loaded, so the pager is never built
        // and mPageAdapter stays null.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null),false);
            return;
        }
        // The same "edge_tts_language" id is passed to the page adapter, so the tabs and the pages
        // work from one id.
        mSortModelEx = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "edge_tts_language", new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> sortModelExes) {
                mSortApis.clear();
                if (null != sortModelExes && sortModelExes.size() > 0) {
                    mSortApis.addAll(sortModelExes);
                }

                // A null or empty result is routed to onFailed, so initPager only runs with at
                // least one category.
                if (mSortApis.size() <= 0) {
                    onFailed(getString(R.string.data_null));
                } else {
                    mLoadingView.setVisibility(View.GONE);
                    int count = 0;

                    // Finds the first category whose id equals the current voice's sort id; if it
                    // is the third category, count becomes 2, and with no match it stays 0.
                    ItemVoice itemVoice = mIAnchor.getAnchor();
                    if (null != itemVoice && !TextUtils.isEmpty(itemVoice.getSortId())) {
                        for (int index = 0, size = mSortApis.size(); index < size; index++) {
                            ISortApi sortApi = mSortApis.get(index);
                            if (TextUtils.equals(itemVoice.getSortId(), sortApi.getId())) {
                                count = index;
                                break;
                            }
                        }
                    }

                    // The tab highlight is set before the pager exists, so the right tab shows at
                    // once.
                    mSortAdapter.addAll(mSortApis,count);
                    initPager();
                    // Page 0 is already shown after initPager, so only a later category needs the
                    // jump, which is posted 50 ms after the adapter has been set.
                    if (count > 0) {
                        int finalCount = count;
                        mRvSort.postDelayed(()-> checkPage(finalCount),50);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(msg);
            }
        });
        // Starts the load; its result arrives through onSort or onFailed.
        mSortModelEx.getApiSort();

    }

    /**
     * Returns early when the fragment has no activity.
     */
    private void initPager(){
        if (null == getActivity()) {
            return;
        }

        // The old adapter's page list is emptied before a new adapter replaces it.
        if (null != mPageAdapter) {
            mPageAdapter.recycler();
        }
        mPageAdapter = new TTSDataPageAdapter(this, mSortApis, mDataUrl, "edge_tts_language", new TTSDataSelectionFragment.OnSelectionListener() {
            @Override
            public ItemVoice getAnchor() {
                return mIAnchor.getAnchor();
            }

            @Override
            public String getText() {
                return mIAnchor.getText();
            }

            @Override
            public void onItemClick(int position, Object obj, ISortApi sortApi) {
                    // The picked object is cast to ItemVoice, so a page passing any other type
                    // throws here.
                    ItemVoice itemVoice = (ItemVoice) obj;
                    mIAnchor.refreshAnchor(itemVoice);
                // Other pages drop their selection, then onBackPressed closes the screen and sends
                // onSure to the host.
                mPageAdapter.setCheckedNew( mCurFragmentItem);
                onBackPressed();

            }

            @Override
            public void onAudition(int position, Object obj, ISortApi sortApi) {
            }

            @Override
            public void onData(int size, ArrayList data) {

            }
        });

        mViewPager.setAdapter(mPageAdapter);
        // The limit equals the number of categories, so every page stays alive once created; the
        // list is never empty here, so the limit is at least 1.
        mViewPager.setOffscreenPageLimit(mSortApis.size());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the tab highlight, scrolls the tabs and records the page, just
                // as checkPage does for a tab click.
                mSortAdapter.setChecked(position);
                mRvSort.smoothScrollToPosition(position);
                mCurFragmentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the current page is paused when the screen is hidden; nothing is resumed when it is
        // shown again.
        if (hidden) {
            if (null != mPageAdapter) {
                mPageAdapter.onPause(mCurFragmentItem);
            }
        }
    }


    @Override
    public int onBackPressed() {
        // The host is told the selection is finished before the base class handles the back
        // action.
        if (null != mIAnchor) {
            mIAnchor.onSure();
        }
        return super.onBackPressed();
    }
}
