/*
 * Lets the user pick a subtitle font, with a horizontal strip of category tabs kept in step with a
 * ViewPager2 of font pages. init asks SortModelEx for the categories. onSort puts a local collect
 * tab first and then builds the pager in initPager. A chosen font becomes mFontInfo and goes to
 * the OnFontListener. If the font file is missing, a storage picker opens instead, and the picked
 * file is added to the collect list. The caption style LiveData in the shared view model pushes
 * the current font back in, and applySort moves the tab strip and pager to match. mFontInfo,
 * mCurrentID and curFragmentItem are shared by all of these paths.
 */
package com.pelvovik.fragment.subtitle;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.contracts.SAFContract;
import com.pelvovik.contracts.SAFRequst;
import com.pelvovik.database.FontData;
import com.pelvovik.demo.recorder.Utils;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.fragment.subtitle.vm.SubtitleTextFragmentViewModel;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.FontInfo;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.CollectUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.ResultHelper;
import com.pelvovik.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;

public class SubtitleFontFragment extends BaseFragment {

    private FontInfo mFontInfo;
    private SortModelEx mSortModel;

    private SortAdapter sortAdapter;
    private RecyclerView mRvFont;
    private CustomLoadingView loading;
    private ViewPager2 viewPager;
    private String TypeUrl;
    private String DataUrl;
    private int MinVer;
    private SubtitleTextFragmentViewModel mViewModel;
    private ActivityResultLauncher<SAFRequst> mTextContracts;

    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    private static final String MIN_VER = "param_min_ver";
    private String mCurrentID;
    private ArrayList<ISortApi> mISortApis = new ArrayList<>();
    /**
     * Runs for swipes and for programmatic setCurrentItem calls. It records the page index and id,
     * highlights and scrolls to the matching tab, and refreshes the collect page when page 0 is
     * shown. The collect page is refreshed with the current font's category id, or with the tab id
     * if no font is set. The tips banner appears only on page 0 and only until the user closes it.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            curFragmentItem = position;
            mCurrentID = mISortApis.get(position).getId();
            sortAdapter.setCurrent(mCurrentID);
            mRvFont.smoothScrollToPosition(position);
            if (curFragmentItem == 0 && "_collect_id".equals(sortAdapter.getItem().getId())) {
                pageAdapter.collectRefresh(0, mFontInfo != null ? mFontInfo.getCategoryApi().getId() : sortAdapter.getItem().getId());
                if (isTips) {
                    $(R.id.rl_tips).setVisibility(View.VISIBLE);
                }
            } else {
                $(R.id.rl_tips).setVisibility(View.GONE);
            }
        }
    };

    /**
     * Stores the three values as arguments so they survive fragment recreation. onAttach reads
     * them back into TypeUrl, DataUrl and MinVer.
     */
    public static SubtitleFontFragment newInstance(String Type, String Data, int MinVer) {
        SubtitleFontFragment fragment = new SubtitleFontFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, Type);
        args.putString(DATA_URL, Data);
        args.putInt(MIN_VER, MinVer);
        fragment.setArguments(args);
        return fragment;
    }

    private OnFontListener mFlowerListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Bundle args = getArguments();
        if (args != null) {
            TypeUrl = args.getString(TYPE_URL);
            DataUrl = args.getString(DATA_URL);
            MinVer = args.getInt(MIN_VER);
        }
    }

    private EditDataPageAdapter pageAdapter;
    /**
     * Starts at 1 because index 0 is the prepended collect tab, so the first load opens the first
     * fetched category.
     */
    private int curFragmentItem = 1;
    private boolean isTips = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_font, container, false);
        // The view model is scoped to the parent fragment when nested, otherwise to the activity,
        // so this fragment shares one SubtitleTextFragmentViewModel with whichever host owns it.
        if (getParentFragment() == null) {
            mViewModel = new ViewModelProvider(requireActivity()).get(SubtitleTextFragmentViewModel.class);
        } else {
            mViewModel = new ViewModelProvider(requireParentFragment()).get(SubtitleTextFragmentViewModel.class);
        }
        init();

        // 注册一个能接收返回值的 Activity 实例
        mTextContracts = registerForActivityResult(new SAFContract(), result -> {
            if (result != null) {
                // Only the first picked Uri is used.
                Uri uri = result.getUriList().get(0);
                // 授予Uri读写权限
                ResultHelper.grantUriPermission(getContext(), result, uri);
                ICategoryApi iCategoryApi = new ICategoryApi();
                // Copies the picked content into a file path, so later checks and copies can work
                // on a plain path.
                String fileFromContentUri = UriUtils.getFilePathFromContentUri(getContext(), uri, "ttf");
                iCategoryApi.setLocalPath(fileFromContentUri);
                iCategoryApi.setFile(fileFromContentUri);
                iCategoryApi.setUpdatetime(System.currentTimeMillis() + "");
                iCategoryApi.setName(Utils.getFileName(fileFromContentUri));
                // The id is set to the same local string that onItemClick tests, so this entry is
                // treated as a local font.
                iCategoryApi.setId(getString(R.string.local));
                if (PathUtils.fileExists(iCategoryApi.getLocalPath())) {
                    // A picked font is always filed under the collect tab id, whatever tab
                    // launched the picker.
                    mFontInfo = new FontInfo("_collect_id", iCategoryApi);
                    // Collects the font and persists it in FontData only if it is not already
                    // collected, then refreshes the collect page so it shows up.
                    if (!CollectUtils.isCollectFont(iCategoryApi)) {
                        CollectUtils.collectFont(iCategoryApi);
                        FontData.getInstance().replace(iCategoryApi);
                        pageAdapter.collectRefresh(0, mFontInfo != null ? mFontInfo.getCategoryApi().getId() : sortAdapter.getItem().getId());
                    }

                    // The FontInfo path can differ from the picked file's path, so the file is
                    // copied there when absent. The copy is synchronous and finishes before the
                    // listener is told.
                    if (!PathUtils.fileExists(mFontInfo.getLocalPath())) {
                        FileUtils.syncCopyFile(new File(iCategoryApi.getLocalPath()), new File(mFontInfo.getLocalPath()), null);
                    }
                    mFlowerListener.onSelect(mFontInfo);
                }
            }
        });
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to the view lifecycle. A null style or a style without a font clears every check.
        // Otherwise the pager adapter maps the font's sort id and font id to a tab index, which
        // applySort then selects. If categories have not loaded yet, only mFontInfo and mCurrentID
        // are updated.
        mViewModel.getLiveCaptionItemStyle().observe(getViewLifecycleOwner(), captionItemStyle -> {
            if (captionItemStyle != null) {
                mFontInfo = captionItemStyle.getFontInfo();
                if (mFontInfo != null) {
                    mCurrentID = mFontInfo.getSortId();
                    if (pageAdapter != null) {
                        int pos = pageAdapter.setPosition(mFontInfo.getSortId(), mFontInfo.getId());
                        applySort(pos);
                    }
                } else {
                    if (pageAdapter != null) {
                        pageAdapter.clearAllCheck();
                    }
                }
            } else {
                mFontInfo = null;
                if (pageAdapter != null) {
                    pageAdapter.clearAllCheck();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With mSortModel cleared, the loading view's reload and onHiddenChanged no longer refetch
        // categories.
        mSortModel = null;
        mRoot = null;

        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
    }

    // 选择分类Tab
    private void applySort(int position) {
        int oldItem = curFragmentItem;
        // setCurrentItem also fires onPageSelected, which overwrites curFragmentItem, so oldItem
        // must be read first.
        mRvFont.smoothScrollToPosition(position);
        //根据选择的分类选择对应的ViewPager2
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, true);
        }
        // setChecked receives the old tab as well as the new one, so the old index is kept before
        // the pager moves.
        if (pageAdapter != null) {
            pageAdapter.setChecked(oldItem, position);
            pageAdapter.scrollToPosition(position, 0);
        }
        curFragmentItem = position;
    }

    private void init() {

        loading = $(R.id.loading);
        viewPager = $(R.id.vp_data);
        if (getContext() != null)
            loading.setBackground(ContextCompat.getColor(getContext(), R.color.fragment_bg));
        loading.setHideCancel(true);
        loading.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                // Reload is only offered while a SortModelEx exists; returning false tells the
                // loading view nothing was retried.
                if (null != mSortModel) {

                    mSortModel.getApiSort(MinVer);
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
            }
        });

        mRvFont = $(R.id.rv_font);
        // A one-row horizontal grid makes the tab strip scroll sideways.
        mRvFont.setLayoutManager(new GridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false));
        sortAdapter = new SortAdapter(mContext, Glide.with(this), true, false, ContextCompat.getColor(getContext(), R.color.white));
        sortAdapter.setOnItemClickListener((position, item) -> {
            // Only mCurrentID is set here; applySort does the rest, and onPageSelected overwrites
            // mCurrentID once the pager moves.
            mCurrentID = item.toString();
            applySort(position);
        });
        mRvFont.setAdapter(sortAdapter);

        CategoryConfig config = new CategoryConfig();
        config.type = "font_family_2";
        config.isNone = true;
        config.sortApi = new ISortApi("0", "ttf");
        mSortModel = new SortModelEx(getContext(), TypeUrl, DataUrl, "font_family_2", new SortModel.SortCallBack() {
            @Override
            public void onFailed(String error) {
                loading.setVisibility(View.VISIBLE);
                loading.loadError(error);
            }

            @Override
            public void onSort(ArrayList<ISortApi> iSortApis) {
                // The list is rebuilt from scratch on each callback, so a refetch does not
                // duplicate tabs. The collect tab is always placed at index 0, ahead of the
                // fetched categories.
                mISortApis.clear();
                ISortApi collect = new ISortApi();

                collect.setName(getResources().getString(R.string.vemultitrack_collect));
                collect.setId("_collect_id");

                mISortApis.add(collect);
                mISortApis.addAll(iSortApis);

                sortAdapter.addAll(mISortApis, 1);
                if (mISortApis.size() <= 0) {
                    onFailed(getString(R.string.data_null));
                } else {
                    loading.setVisibility(View.GONE);
                    initPager();
                }
            }
        });
        mSortModel.getApiSort(MinVer);
        $(R.id.ic_close).setOnClickListener(view -> {
            $(R.id.rl_tips).setVisibility(View.GONE);
            isTips = false;
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches when the fragment becomes visible and no categories are held, for example
        // after an earlier fetch failed.
        if (!hidden && mSortModel != null && mISortApis.size() == 0) {
            mSortModel.getApiSort(MinVer);
        }
    }

    private void initPager() {
        if (pageAdapter != null) {
            // Releases the previous adapter before a refetch replaces it.
            pageAdapter.recycler();
        }
        if (curFragmentItem < 0) {
            curFragmentItem = 1;
        }

        // Builds one page per entry of mISortApis, including the collect tab at index 0.
        pageAdapter = new EditDataPageAdapter(this, mISortApis, DataUrl, "font_family_2", false, 4, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int tabPosition, ArrayList data) {
            }

            @Override
            public void onItemClick(int position, Object result, ISortApi sortApi) {
                ICategoryApi iCategoryApi = (ICategoryApi) result;
                // A negative position with a null result is a signal rather than a selection. It
                // refreshes the collect page if the collect tab is current, then stops.
                if (position < 0 && result == null) {
                    if ("_collect_id".equals(sortAdapter.getItem().getId())) {
                        pageAdapter.collectRefresh(0, mFontInfo != null ? mFontInfo.getCategoryApi().getId() : sortAdapter.getItem().getId());
                    }
                    return;
                }

                // A local entry whose file does not exist opens the storage picker for any file
                // type. The SAF callback in onCreateView then completes the selection.
                if (iCategoryApi.getId() != null && iCategoryApi.getId().equals(getResources().getString(R.string.local))
                        && !PathUtils.fileExists(iCategoryApi.getLocalPath())) {
                    mTextContracts.launch(new SAFRequst(new String[]{"*/*"}, false));
                    return;
                }

                // The default font entry clears the selection, and the listener receives null.
                if (iCategoryApi.getId() != null && getString(R.string.default_ttf).equals(iCategoryApi.getId())) {
                    mFontInfo = null;
                    mFlowerListener.onSelect(null);
                    return;
                }

                if (iCategoryApi != null && PathUtils.fileExists(iCategoryApi.getLocalPath())) {
                    // The font is tied to the tab it came from through sortApi's id, and its file
                    // is copied to the FontInfo path when absent, as in the picker path.
                    mFontInfo = new FontInfo(sortApi.getId(), iCategoryApi);
                    if (!PathUtils.fileExists(mFontInfo.getLocalPath())) {
                        FileUtils.syncCopyFile(new File(iCategoryApi.getLocalPath()), new File(mFontInfo.getLocalPath()), null);
                    }
                    mFlowerListener.onSelect(mFontInfo);
                }
            }
        });

        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(curFragmentItem, false);
        // initPager runs on every onSort, so the callback is removed before it is added; this
        // keeps one registration at a time.
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * Stores the font only. The UI reflects it the next time a pager refresh or the view model
     * observer uses mFontInfo.
     */
    public void setCheck(FontInfo mCurId) {
        mFontInfo = mCurId;
    }

    public void setListener(OnFontListener listener) {
        mFlowerListener = listener;
    }

    public interface OnFontListener {
        void onSelect(FontInfo data);
    }

    @Override
    public int onBackPressed() {
        return -1;
    }
}
