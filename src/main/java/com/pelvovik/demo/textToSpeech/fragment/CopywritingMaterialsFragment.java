/*
 * Shows text-to-speech copy material grouped by category and lets the user pick one text for the
 * host screen. It reads a type URL and a data URL from its arguments, asks SortModelEx for the
 * category list, and fills a horizontal tab list and a ViewPager2 with one page per category from
 * the same shared mSortApis list. Tab taps and page swipes keep each other in step through
 * mCurFragmentItem. Picking an item sends its ItemText to the host TTSListener and closes the
 * screen. Auditioning an item opens a full-text panel whose Use button sends that item instead.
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
import com.pelvovik.demo.textToSpeech.listener.TTSListener;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.tts.ItemText;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;

import java.util.ArrayList;

/**
 * 文案素材
 */
public class CopywritingMaterialsFragment extends BaseFragment {
    private static final String TAG = "AnchorListFragment";
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    private TextView mTvBack;
    private ViewPager2 mViewPager;
    private CustomLoadingView mLoadingView;
    private RecyclerView mRvSort;
    private TTSSortAdapter mSortAdapter;
    private SortModelEx mSortModelEx;
    /**
     * One list shared by the tab adapter and the page adapter. onSort clears and refills it, so a
     * repeated callback replaces the data and does not append to it.
     */
    private ArrayList<ISortApi> mSortApis = new ArrayList<ISortApi>();
    private TTSDataPageAdapter mPageAdapter;
    private String mDataUrl;
    private String mTypeUrl;
    /**
     * Index of the page now selected. onPageSelected passes it as the old position to the page
     * adapter before overwriting it.
     */
    private int mCurFragmentItem = 0;
    private TTSListener mTTSListener;
    private TextView mTvAnchorName;
    private TextView mTvAnchorDetails;
    private TextView mTvUse;
    /**
     * Item last opened in the full-text panel by onAudition, which the Use button hands to the
     * host. It stays null until an item has been auditioned.
     */
    private ItemText mItemText;

    /**
     * Both URLs must be non-empty, otherwise initView shows an error and never starts a request.
     */
    public static CopywritingMaterialsFragment newInstance(String typeUrl, String dataUrl) {
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        CopywritingMaterialsFragment fragment = new CopywritingMaterialsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement TTSListener, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        mTTSListener = (TTSListener) context;
        // Arguments are read here because onAttach runs before onViewCreated, where initView
        // checks these URLs.
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_anchor_list, container,false);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mTvBack = $(R.id.tv_back);
        mTvBack.setOnClickListener(v -> {
            onBackPressed();
        });
        mTvBack.setText(getResources().getString(R.string.vemultitrack_tts_copywriting_materials));
        mViewPager = $(R.id.viewpager);
        mLoadingView = $(R.id.loading);
        mRvSort = $(R.id.rv_sort);
        mTvAnchorName = $(R.id.tv_anchor_name);
        mTvAnchorDetails = $(R.id.tv_anchor_details);
        mTvUse = $(R.id.tv_use);
        mRvSort.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mSortAdapter = new TTSSortAdapter(mContext);
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                // Any tab change hides the full-text panel and its backdrop.
                $(R.id.ll_show_full_text).setVisibility(View.GONE);
                $(R.id.setting_bg).setVisibility(View.GONE);
                mRvSort.smoothScrollToPosition(position);
                // setCurrentItem fires onPageSelected, which updates the tab check and
                // mCurFragmentItem. The check skips that call when the tapped tab's page is
                // already showing.
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position, true);
                }
                if (mPageAdapter != null) {
                    // A page change has already moved the check in onPageSelected.
                    mPageAdapter.scrollToPosition(position, 0);
                }
                // Keeps the index right even when no page change happened.
                mCurFragmentItem = position;
            }
        });
        // If either URL is missing, the loading view turns into an error view and no request is
        // made.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        } else {
            // The same "speech_text" key is passed to the page adapter in initPager, so the
            // categories and their pages use one data type.
            mSortModelEx = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "speech_text", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String msg) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(msg);
                }

                @Override
                public void onSort(ArrayList<ISortApi> sortApis) {
                    mSortApis.clear();
                    // A null or empty result leaves the list empty. That leads to onFailed with
                    // the no-data message instead of building pages.
                    if (sortApis != null && sortApis.size() > 0) {
                        mSortApis.addAll(sortApis);
                    }
                    mSortAdapter.addAll(mSortApis, 0);
                    if (mSortApis.size() <= 0) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        mLoadingView.setVisibility(View.GONE);
                        initPager();
                    }
                }
            });
            // Starts the request. The categories arrive later through onSort or onFailed above.
            mSortModelEx.getApiSort();
        }
        $(R.id.iv_close).setOnClickListener(view -> {
            $(R.id.ll_show_full_text).setVisibility(View.GONE);
            $(R.id.setting_bg).setVisibility(View.GONE);
        });
        // Sends the item shown in the panel to the host, then closes the screen.
        mTvUse.setOnClickListener(view -> {
            mTTSListener.refreshText(mItemText);
            onBackPressed();
        });
        // Tapping the dimmed backdrop closes the panel in the same way as the close icon.
        $(R.id.setting_bg).setOnClickListener(view -> {
            $(R.id.ll_show_full_text).setVisibility(View.GONE);
            $(R.id.setting_bg).setVisibility(View.GONE);
        });
    }

    private void initPager() {
        // onSort can arrive after the fragment has left its activity; in that case no pager is
        // built.
        if (getActivity() == null) {
            return;
        }
        // When onSort runs again, the previous page adapter is released before a new one replaces
        // it.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        mPageAdapter = new TTSDataPageAdapter(this, mSortApis, mDataUrl, "speech_text", new TTSDataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int position, Object item, ISortApi sortApi) {
                // A direct tap applies the text at once and closes the screen, without opening the
                // full-text panel.
                ItemText itemText = (ItemText) item;
                mTTSListener.refreshText(itemText);
                onBackPressed();
            }

            @Override
            public void onAudition(int position, Object item, ISortApi sortApi) {
                // Audition does not apply anything. It stores the item and shows its name and full
                // text, and the Use button can then apply it.
                mItemText = (ItemText) item;
                $(R.id.ll_show_full_text).setVisibility(View.VISIBLE);
                $(R.id.setting_bg).setVisibility(View.VISIBLE);
                mTvAnchorName.setText(mItemText.getName());
                mTvAnchorDetails.setText(mItemText.getText());
            }

            @Override
            public void onData(int position, ArrayList itemVoices) {

            }

            @Override
            public ItemVoice getAnchor() {
                return null;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        mViewPager.setAdapter(mPageAdapter);
        // initPager only runs with at least one category, so this value is at least 1. Setting it
        // to the category count keeps every page alive once it has been created.
        mViewPager.setOffscreenPageLimit(mSortApis.size());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            @Override
            public void onPageSelected(int position) {
                mSortAdapter.setChecked(position);
                // Tells the page adapter both the old and the new page; for example, a swipe from
                // page 0 to page 2 calls setChecked(0, 2). Nothing is sent when the index did not
                // change.
                if (mPageAdapter != null && mCurFragmentItem != position) {
                    mPageAdapter.setChecked(mCurFragmentItem, position);
                }
                mCurFragmentItem = position;
                mRvSort.smoothScrollToPosition(position);
                $(R.id.ll_show_full_text).setVisibility(View.GONE);
                $(R.id.setting_bg).setVisibility(View.GONE);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public int onBackPressed() {
        // Leaving always hides the panel first and then lets the host close this screen through
        // onSure.
        $(R.id.ll_show_full_text).setVisibility(View.GONE);
        $(R.id.setting_bg).setVisibility(View.GONE);
        if (mTTSListener != null) {
            mTTSListener.onSure();
        }
        return -1;
    }
}
