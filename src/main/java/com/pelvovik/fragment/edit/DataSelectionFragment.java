/*
 * Lists one category of editing items in a RecyclerView, choosing its layout manager, adapter and
 * loader from the type string in CategoryConfig. When the view is created, init sets the layout
 * and builds a SortModelEx whose callback hands fetched lists to the view model. It then creates
 * the one adapter for the type and calls loadData, which fills the "_collect_id" and "_history_id"
 * categories right away from local stores. Lists coming out of the view model's live data go
 * through processDataList into mDataList, then to updateAdapter, which casts them, adds any fixed
 * leading entries and reports to the OnSelectionListener. The public check, scroll, download and
 * current-item methods forward to whichever adapter field is set, and collectRefresh posts a name
 * that refreshImp uses to rebuild collect or history lists.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.AnimDataAdapter;
import com.pelvovik.adapter.BooksStyleAdapter;
import com.pelvovik.adapter.CategoryAdapter;
import com.pelvovik.adapter.CategoryNameAdapter;
import com.pelvovik.adapter.CoverTemplateAdapter;
import com.pelvovik.adapter.EffectsDataAdapter;
import com.pelvovik.adapter.FilterLookupAdapter;
import com.pelvovik.adapter.FlowerAdapter;
import com.pelvovik.adapter.FontNewAdapter;
import com.pelvovik.adapter.MaterialLibraryAdapter;
import com.pelvovik.adapter.StickerDataAdapter;
import com.pelvovik.adapter.SubtitleAdapter;
import com.pelvovik.adapter.SubtitleTemplateAdapter;
import com.pelvovik.adapter.TransitionAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.database.FontData;
import com.pelvovik.databinding.FragmentEditDataSelectionBinding;
import com.pelvovik.fragment.subtitle.effect.callback.CaptionAnimCallback;
import com.pelvovik.fragment.subtitle.effect.helper.CaptionAnimFragmentHelper;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.ImageBean;
import com.pelvovik.model.MaterialLibrary;
import com.pelvovik.model.RegisteredInfo;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.TransitionInfo;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.CollectUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.vm.DataSelectionFragmentViewModel;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;
import com.dalrivio.camera.model.WebFilterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据选择页
 */
public class DataSelectionFragment extends BaseFragment {
    /**
     * Receives item clicks (position, item and this fragment's sort api) and a report after each
     * list update. It may be null, and every use checks it first.
     */
    private OnSelectionListener mListener;

    /**
     * Bundle key for the CategoryConfig. newInstance(config) writes it and onAttach reads it back
     * into mConfig.
     */
    private static final String PARAM_CONFIG = "config";

    /**
     * Raw list of the items last loaded for this category. The element type depends on the config
     * type (StyleInfo, WebFilterInfo, AnimInfo, ICategoryApi and others), and updateAdapter casts
     * every element to the type its adapter expects. Leading entries that only the adapter gets,
     * such as the none entry or the default font, are not stored here.
     */
    private final ArrayList mDataList = new ArrayList<>();

    /**
     * Only the adapter for mConfig.type is created by initAdapter, so at most one of these fields
     * is set. Every dispatch chain below tests them in turn and acts on the first non-null one.
     * They stay in place across view recreation and are released in onDestroy.
     */
    private SubtitleAdapter mSubtitleAdapter;
    private FilterLookupAdapter mFilterAdapter;
    private EffectsDataAdapter mEffectsAdapter;
    private StickerDataAdapter mStickerAdapter;
    /**
     * A second StickerDataAdapter, used only for the effect_faceblock type. Its footer is turned
     * off when it is created.
     */
    private StickerDataAdapter mShlterFromAdapter;
    private TransitionAdapter mTransitionAdapter;
    private AnimDataAdapter mStickerAnimAdapter;
    private SubtitleTemplateAdapter mSubtitleTemplateAdapter;
    private AnimDataAdapter mWordAnimAdapter;
    private AnimDataAdapter mMediaAnimAdapter;
    private AnimDataAdapter mCaptionAnimAdapter;
    private BooksStyleAdapter mBooksAdapter;
    private MaterialLibraryAdapter mMaterialAdapter;
    private CategoryAdapter mCategoryAdapter;
    private CategoryNameAdapter mCategoryNameAdapter;
    private CoverTemplateAdapter mCoverTemplateAdapter;
    private FontNewAdapter mFontNewAdapter;
    private FlowerAdapter mFlowerAdapter;

    /**
     * Taken from the binding in init, so it points at the RecyclerView of the most recently
     * created view.
     */
    private RecyclerView mRvData;
    /**
     * Set by initAdapter and loadData, and cleared when a list is processed or a request fails.
     * onResume starts a fresh load only while it is false and mDataList is empty.
     */
    private boolean dataIsLoading = false;
    private CategoryConfig mConfig;
    /**
     * Ensures the live-data observer hands only the first non-null list after each view creation
     * to processDataList. onCreateView resets it.
     */
    private boolean bDataProcessed = false;
    /**
     * Rebuilt by initModel on each view creation and recycled in onDestroy.
     */
    private SortModelEx mSortModel;
    /**
     * Handed over by setVideo. The effects adapter callback reads these fields on every call, so
     * setVideo may run after the adapter has been built.
     */
    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;
    /**
     * Footer setting that updateAdapter passes to the sticker and effects adapters. The
     * "_history_id" category gets false regardless of this flag.
     */
    private boolean enableFooter = true;
    private FragmentEditDataSelectionBinding mBinding;
    private DataSelectionFragmentViewModel mViewModel;
    /**
     * Passed to CaptionAnimFragmentHelper only in onCreateView, so setCallback has to run before
     * the view is created for the helper to receive it.
     */
    private CaptionAnimCallback mCallback;
    /**
     * Created only for the effect_subtitle type. For every other type it stays null, and
     * enableKtvScale then returns false.
     */
    private CaptionAnimFragmentHelper mCaptionAnimFragmentHelper;

    /**
     * The config travels as a Parcelable argument so that it is restored together with the
     * fragment. onAttach copies it into mConfig.
     */
    public static DataSelectionFragment newInstance(CategoryConfig config) {
        DataSelectionFragment fragment = new DataSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PARAM_CONFIG, config);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        mHideFragment = false;
        super.onAttach(context);

        // Without arguments mConfig stays null. init, loadData, the check methods and refreshImp
        // then return early.
        Bundle args = getArguments();
        if (args != null) {
            mConfig = args.getParcelable(PARAM_CONFIG);
        }
    }

    /**
     * Shorthand for a horizontally scrolling list with a single row (spanCount 1).
     */
    public static DataSelectionFragment newInstance(String type, String url, ISortApi api, int index) {
        return newInstance(type, url, api, index, true, 1);
    }

    /**
     * 创建Fragment
     *
     * @param type         类型
     * @param url          数据查询接口
     * @param api          分类信息
     * @param index        分类的位置
     * @param isHorizontal 列表是否水平滚动
     * @param spanCount    每行数据个数
     * @return 新建的Fragment
     */
    public static DataSelectionFragment newInstance(String type, String url, ISortApi api, int index, boolean isHorizontal, int spanCount) {
        // Builds a fresh config. Fields not set here, such as typeUrl, hideName and isNone, keep
        // whatever the CategoryConfig constructor gives them.
        CategoryConfig config = new CategoryConfig();
        config.type = type;
        config.dataUrl = url;
        config.sortApi = api;
        config.currentIndex = index;
        config.isHorizontal = isHorizontal;
        config.spanCount = spanCount;
        return newInstance(config);
    }

    public void setCallback(CaptionAnimCallback callback) {
        this.mCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new binding and root are made every time the view is created, and onDestroyView drops
        // the binding again.
        mBinding = FragmentEditDataSelectionBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        // The view model is scoped to the fragment, so it and its live data outlive view
        // recreation, while the adapters and the sort model are rebuilt by init.
        mViewModel = new ViewModelProvider(this).get(DataSelectionFragmentViewModel.class);

        // Only effect_subtitle gets the caption helper, which receives the root view, the config
        // and the callback stored by setCallback.
        if ("effect_subtitle".equals(mConfig.type)) {
            mCaptionAnimFragmentHelper = new CaptionAnimFragmentHelper(getContext(), mCallback);
            mCaptionAnimFragmentHelper.init(mRoot, mConfig);
        }

        // Both flags are cleared so that the new view accepts the next list from live data and
        // onResume may start a reload.
        bDataProcessed = false;
        dataIsLoading = false;
        init();

        return mRoot;
    }

    public boolean enableKtvScale() {
        return mCaptionAnimFragmentHelper != null && mCaptionAnimFragmentHelper.enableKtvScale();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // liveChecked carries the name that collectRefresh posts. Null or empty values are
        // ignored, and anything else rebuilds the collect or history list through refreshImp. The
        // observer is tied to the view lifecycle, so it stops with the view.
        mViewModel.getLiveChecked().observe(getViewLifecycleOwner(), value -> {
            if (TextUtils.isEmpty(value)) {
                return;
            }
            refreshImp(value);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView is null before onCreateView returns and after the view is destroyed. The
        // observer below needs the view lifecycle owner, so nothing is registered in those states.
        if (getView() != null && mViewModel != null && mViewModel.getLiveData() != null) {
            // Fetched lists reach the fragment through this live data. Because of bDataProcessed,
            // only the first non-null list after view creation is processed, and later emissions
            // are ignored until the view is rebuilt.
            mViewModel.getLiveData().observe(getViewLifecycleOwner(), list -> {
                if (list != null && !bDataProcessed) {
                    bDataProcessed = true;
                    processDataList(list);
                }
            });

            // Reloads only if no request is pending and nothing is held. For example, a failed
            // request clears dataIsLoading and leaves mDataList empty, so the next resume asks
            // again.
            if (!dataIsLoading && mDataList.isEmpty()) {
                loadData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view hierarchy. notFound checks the binding for null before touching it.
        mBinding = null;
    }

    /**
     * 初始化数据
     */
    private void init() {
        // Without a config, no layout manager, model or adapter is created and nothing is loaded.
        if (mConfig == null) {
            return;
        }

        mRvData = mBinding.rvData;
        // Horizontal lists: effect_subtitle, ani_subtitle, ani_sticker and doodleeffect use
        // CenterLayoutManager, which makes scrollToPosition and the click handlers scroll
        // smoothly. filter uses an auto-measuring linear manager. Every other type gets a
        // horizontal grid with spanCount rows.
        if (mConfig.isHorizontal) {
            if ("effect_subtitle".equals(mConfig.type) || "ani_subtitle".equals(mConfig.type)
                    || "ani_sticker".equals(mConfig.type) || "doodleeffect".equals(mConfig.type)
            ) {
                mRvData.setLayoutManager(new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            } else if ("filter".equals(mConfig.type)) {
                LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                manager.setAutoMeasureEnabled(true);
                mRvData.setLayoutManager(manager);
            } else {
                mRvData.setLayoutManager(new GridLayoutManager(getContext(), mConfig.spanCount, LinearLayoutManager.HORIZONTAL, false));
            }
        } else {
            // Vertical lists are grids with spanCount columns. stickers, specialeffects and
            // font_family_2 turn on auto-measure, so the RecyclerView sizes itself from its
            // laid-out children.
            if ("stickers".equals(mConfig.type) || "specialeffects".equals(mConfig.type) || "font_family_2".equals(mConfig.type)) {
                GridLayoutManager manager = new GridLayoutManager(getContext(), mConfig.spanCount, LinearLayoutManager.VERTICAL, false);
                manager.setAutoMeasureEnabled(true);
                mRvData.setLayoutManager(manager);
            } else {
                mRvData.setLayoutManager(new GridLayoutManager(getContext(), mConfig.spanCount, LinearLayoutManager.VERTICAL, false));
            }
        }
        // Order matters: the model must exist before loadData calls it, and the adapter must be
        // set before updateAdapter looks for it. Local categories reach updateAdapter inside
        // loadData itself.
        initModel();
        initAdapter();
        loadData();
    }

    private void initModel() {
        final String type = mConfig.type;
        final ISortApi sortApi = mConfig.sortApi;
        // SortModelEx fetches the lists for this type from typeUrl and dataUrl. On success the
        // list goes to the view model, and processDataList handles whatever the view model's live
        // data then emits.
        mSortModel = new SortModelEx(getContext(), mConfig.typeUrl, mConfig.dataUrl, type, new SortModel.DataCallBack() {
            @Override
            public void onFailed(String msg) {
                // A failed search shows the not-found stub. In every other category a failure only
                // ends the loading state and leaves mDataList as it was, so onResume retries when
                // the list is empty.
                if ("search".equals(sortApi.getId())) {
                    notFound();
                }
                dataIsLoading = false;
            }

            @Override
            public void onData(List list, String msg) {
                if (mViewModel != null) {
                    mViewModel.onData(list);
                }
            }
        });
    }

    /**
     * Hides the data container, shows the not-found stub and still calls onData with the current
     * list. For a failed search that list may be empty or still hold earlier results.
     */
    private void notFound() {
        if (mBinding != null) {
            mBinding.stubSearchNotFound.setVisibility(View.VISIBLE);
            mBinding.nestData.setVisibility(View.GONE);
        }
        if (mListener != null) {
            mListener.onData(mConfig.currentIndex, mDataList);
        }
    }

    /**
     * Handles a fetched list. It closes any loading dialog, replaces mDataList (a null or empty
     * list leaves it empty), switches the search views, clears dataIsLoading and hands the data to
     * the adapter.
     */
    private void processDataList(List list) {
        SysAlertDialog.cancelLoadingDialog();
        mDataList.clear();
        if (list != null && !list.isEmpty()) {
            mDataList.addAll(list);
        }

        // Only the search category switches between results and the not-found stub. For example, a
        // search with 0 items hides nestData and calls notFound, while one with 5 items shows
        // nestData and hides the stub.
        if ("search".equals(mConfig.sortApi.getId())) {
            if (list != null && !list.isEmpty()) {
                mBinding.stubSearchNotFound.setVisibility(View.GONE);
                mBinding.nestData.setVisibility(View.VISIBLE);
            } else {
                notFound();
            }
        }
        dataIsLoading = false;
        updateAdapter(null);
    }

    /**
     * Creates the single adapter for the type and routes its item clicks to mListener together
     * with this category's sort api. For filter2, filter_cube and specialeffects, no adapter is
     * made when the fragment has no context.
     */
    private void initAdapter() {
        if (mConfig == null) {
            return;
        }

        final String type = mConfig.type;
        final ISortApi sortApi = mConfig.sortApi;
        dataIsLoading = true;
        if ("sub_title".equals(type)) {
            mSubtitleAdapter = new SubtitleAdapter(mContext, true, Glide.with(this));
            mSubtitleAdapter.setOnItemClickListener((position, item) -> {
                if (null != mListener) {
                    mListener.onItemClick(position, item, sortApi);
                }
            });
            mRvData.setAdapter(mSubtitleAdapter);
        } else if ("filter2".equals(type) || "filter_cube".equals(type)) {
            if (getContext() != null) {
                // The last constructor argument is true only in the "_collect_id" category.
                mFilterAdapter = new FilterLookupAdapter(getContext(), Glide.with(this), "_collect_id".equals(sortApi.getId()));
                mFilterAdapter.setEnableRepeatClick(true);
                // The sort api's background colour is used only when it is non-empty and the UI
                // config does not report a pad layout.
                if (!TextUtils.isEmpty(sortApi.getBgColor()) && !SdkEntry.getSdkService().getUIConfig().isPad()) {
                    mFilterAdapter.setTvBackColor(sortApi.getBgColorValue());
                }
                mFilterAdapter.setOnItemClickListener((position, item) -> {
                    if (null != mListener) {
                        mListener.onItemClick(position, item, sortApi);
                    }
                });
                mRvData.setAdapter(mFilterAdapter);
            }
        } else if ("specialeffects".equals(type)) {
            if (getContext() != null) {
                mEffectsAdapter = new EffectsDataAdapter(getContext(), Glide.with(this));
                // Besides passing clicks on, this callback gives the adapter the player and
                // thumbnail video, reading the fields that setVideo fills at the moment they are
                // asked for.
                mEffectsAdapter.setCallback(new EffectsDataAdapter.OnCallBack() {
                    @Override
                    public VirtualVideoView getPlayer() {
                        return mVirtualVideoView;
                    }

                    @Override
                    public VirtualVideo getThumbVirtualVideo() {
                        return mVirtualVideo;
                    }

                    @Override
                    public void onItemClick(int position, String item) {
                        if (null != mListener) {
                            mListener.onItemClick(position, item, sortApi);
                        }
                    }
                });
                mEffectsAdapter.setEnableRepeatClick(true);
                mRvData.setAdapter(mEffectsAdapter);
            }
        } else if ("stickers".equals(type)) {
            mStickerAdapter = new StickerDataAdapter(mContext, true, Glide.with(this));
            mStickerAdapter.setOnItemClickListener((position, item) -> {
                if (null != mListener) {
                    mListener.onItemClick(position, item, sortApi);
                }
            });
            mRvData.setAdapter(mStickerAdapter);
        } else if ("effect_faceblock".equals(type)) {
            mShlterFromAdapter = new StickerDataAdapter(mContext, true, Glide.with(this));
            // Apart from the footer being off, this adapter is built like the stickers one.
            // updateAdapter later also turns its audio sticker mode off and gives it -1 as the
            // check.
            mShlterFromAdapter.setEnableFooter(false);
            mShlterFromAdapter.setOnItemClickListener((position, item) -> {
                if (null != mListener) {
                    mListener.onItemClick(position, item, sortApi);
                }
            });
            mRvData.setAdapter(mShlterFromAdapter);
        } else if ("templatecover".equals(type)) {
            mCoverTemplateAdapter = new CoverTemplateAdapter(mContext, Glide.with(this));
            mCoverTemplateAdapter.setOnItemClickListener((position, item) -> {
                if (null != mListener) {
                    mListener.onItemClick(position, item, sortApi);
                }
            });
            mRvData.setAdapter(mCoverTemplateAdapter);
        } else if ("ani_sticker".equals(type)) {
            mStickerAnimAdapter = new AnimDataAdapter(mContext, Glide.with(this), 0);
            mStickerAnimAdapter.setOnItemClickListener((position, item) -> {
                // Animation lists smooth-scroll to the clicked position before notifying the
                // listener.
                mRvData.smoothScrollToPosition(position);
                if (null != mListener) {
                    mListener.onItemClick(position, item, sortApi);
                }
            });
            mRvData.setAdapter(mStickerAnimAdapter);
        } else if ("transition".equals(type)) {
            mTransitionAdapter = new TransitionAdapter(getContext(), Glide.with(this));
            mTransitionAdapter.setOnItemClickListener((position, item) -> {
                // Clicks that report position -1 are dropped, so the listener only sees real
                // positions. text_template applies the same rule.
                if (position != -1) {
                    if (null != mListener) {
                        mListener.onItemClick(position, item, sortApi);
                    }
                }
            });
            mRvData.setAdapter(mTransitionAdapter);
        } else if ("text_template".equals(type)) {
            mSubtitleTemplateAdapter = new SubtitleTemplateAdapter(getContext(), Glide.with(this));
            mSubtitleTemplateAdapter.setOnItemClickListener((position, item) -> {
                if (position != -1) {
                    if (null != mListener) {
                        mListener.onItemClick(position, item, sortApi);
                    }
                }
            });
            mRvData.setAdapter(mSubtitleTemplateAdapter);
        } else if ("ani_subtitle".equals(type)) {
            mWordAnimAdapter = new AnimDataAdapter(mContext, Glide.with(this), 0);
            mWordAnimAdapter.setOnItemClickListener((position, item) -> {
                mRvData.smoothScrollToPosition(position);
                if (null != mListener) {
                    mListener.onItemClick(position, item, sortApi);
                }
            });
            mRvData.setAdapter(mWordAnimAdapter);
        } else if ("effect_subtitle".equals(type)) {
            // Caption animations use their own item layout. The other AnimDataAdapter instances
            // pass 0 instead.
            mCaptionAnimAdapter = new AnimDataAdapter(mContext, Glide.with(this), R.layout.vemultitrack_caption_item_anim);
            mCaptionAnimAdapter.setOnItemClickListener((position, item) -> {
                mRvData.smoothScrollToPosition(position);
                if (null != mListener) {
                    mListener.onItemClick(position, item, sortApi);
                }
            });
            mRvData.setAdapter(mCaptionAnimAdapter);
        } else if ("animate2".equals(type)) {
            mMediaAnimAdapter = new AnimDataAdapter(mContext, Glide.with(this), 0);
            mMediaAnimAdapter.setOnItemClickListener((position, item) -> {
                if (null != mListener) {
                    mListener.onItemClick(position, item, sortApi);
                }
            });
            mRvData.setAdapter(mMediaAnimAdapter);
        } else if ("books_style".equals(type)) {
            mBooksAdapter = new BooksStyleAdapter(getContext(), Glide.with(this));
            mBooksAdapter.setOnItemClickListener((position, item) -> {
                if (null != mListener) {
                    mListener.onItemClick(position, item, sortApi);
                }
            });
            mRvData.setAdapter(mBooksAdapter);
        } else if ("cloud_video".equals(type)) {
            mMaterialAdapter = new MaterialLibraryAdapter(getContext(), Glide.with(this));
            mMaterialAdapter.setOnItemClickListener((position, item) -> {
                if (null != mListener) {
                    mListener.onItemClick(position, item, sortApi);
                }
            });
            mRvData.setAdapter(mMaterialAdapter);
        } else if ("font_family_2".equals(type)) {
            mFontNewAdapter = new FontNewAdapter(mContext, mConfig, Glide.with(this));
            mFontNewAdapter.setOnItemClickListener((position, item) -> {
                if (null != mListener) {
                    mListener.onItemClick(position, item, sortApi);
                }
            });
            mRvData.setAdapter(mFontNewAdapter);
        } else if ("colortext".equals(type)) {
            mFlowerAdapter = new FlowerAdapter(mContext, Glide.with(this));
            mFlowerAdapter.setOnItemClickListener((position, item) -> {
                if (null != mListener) {
                    mListener.onItemClick(position, item, sortApi);
                }
            });
            mRvData.setAdapter(mFlowerAdapter);
        } else {
            // Fallback for every other type. hideName selects CategoryAdapter, otherwise
            // CategoryNameAdapter; both allow repeated clicks. The smooth scroll on click runs
            // only under CenterLayoutManager, and among the types that reach this branch only a
            // horizontal doodleeffect list has one.
            if (mConfig.hideName) {
                mCategoryAdapter = new CategoryAdapter(getContext(), mConfig, Glide.with(this));
                mCategoryAdapter.setEnableRepeatClick(true);
                mCategoryAdapter.setOnItemClickListener((position, item) -> {
                    if (mRvData.getLayoutManager() instanceof CenterLayoutManager) {
                        mRvData.smoothScrollToPosition(position);
                    }
                    if (null != mListener) {
                        mListener.onItemClick(position, item, sortApi);
                    }
                });
                mRvData.setAdapter(mCategoryAdapter);
            } else {
                mCategoryNameAdapter = new CategoryNameAdapter(getContext(), mConfig, Glide.with(this));
                mCategoryNameAdapter.setEnableRepeatClick(true);
                mCategoryNameAdapter.setOnItemClickListener((position, item) -> {
                    if (mRvData.getLayoutManager() instanceof CenterLayoutManager) {
                        mRvData.smoothScrollToPosition(position);
                    }

                    if (null != mListener) {
                        mListener.onItemClick(position, item, sortApi);
                    }
                });
                mRvData.setAdapter(mCategoryNameAdapter);
            }
        }
    }

    public void setVideo(VirtualVideoView virtualVideoView, VirtualVideo virtualVideo) {
        mVirtualVideoView = virtualVideoView;
        mVirtualVideo = virtualVideo;
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Starts filling the category. The collect and history categories for fonts, filters,
        // effects and stickers are filled on the spot from local stores and shown through
        // updateAdapter. Every other case asks mSortModel, whose result arrives later through the
        // view model.
        if (mConfig == null) {
            return;
        }

        final String type = mConfig.type;
        final ISortApi sortApi = mConfig.sortApi;
        dataIsLoading = true;
        if ("sub_title".equals(type)) {
            mSortModel.getSubtitle(sortApi.getId());
        } else if ("font_family_2".equals(type)) {
            // Local fonts: the list becomes an import entry at index 0 followed by all stored
            // fonts. For example, 3 stored fonts give 4 items.
            if ("_collect_id".equals(sortApi.getId())) {
                SysAlertDialog.cancelLoadingDialog();
                mDataList.clear();

                ICategoryApi api = new ICategoryApi();
                api.setId(getString(R.string.local));
                api.setName(getString(R.string.vemultitrack_import_ttf));
                mDataList.addAll(FontData.getInstance().getAll());
                mDataList.add(0, api);

                updateAdapter(null);
            } else {
                mSortModel.getCategory(sortApi.getId());
            }
        } else if ("filter2".equals(type) || "filter_cube".equals(type)) {
            if ("_collect_id".equals(sortApi.getId())) {
                SysAlertDialog.cancelLoadingDialog();
                mDataList.clear();
                mDataList.addAll(CollectUtils.getCollectFilter());
                updateAdapter(null);
            } else {
                mSortModel.getFilterData(sortApi.getType(), sortApi.getId(), sortApi.getName());
            }
        } else if ("specialeffects".equals(type)) {
            if ("_collect_id".equals(sortApi.getId())) {
                SysAlertDialog.cancelLoadingDialog();
                mDataList.clear();
                mDataList.addAll(CollectUtils.getCollectEffect());
                updateAdapter(null);
            } else if ("_history_id".equals(sortApi.getId())) {
                SysAlertDialog.cancelLoadingDialog();
                mDataList.clear();
                // The view model fills mDataList in place before updateAdapter reads it.
                if (mViewModel != null) {
                    mViewModel.loadHistoryEffect(mDataList);
                }
                updateAdapter(null);
            } else {
                mSortModel.getEffectsData(sortApi.getId(), sortApi.getName());
            }
        } else if ("stickers".equals(type)) {
            if ("_collect_id".equals(sortApi.getId())) {
                SysAlertDialog.cancelLoadingDialog();
                mDataList.clear();
                mDataList.addAll(CollectUtils.getCollectSticker());
                updateAdapter(null);
            } else if ("_history_id".equals(sortApi.getId())) {
                SysAlertDialog.cancelLoadingDialog();
                mDataList.clear();
                if (mViewModel != null) {
                    mViewModel.loadHistorySticker(mDataList);
                }
                updateAdapter(null);
            } else {
                mSortModel.getStickerData(sortApi.getId());
            }
        } else if ("effect_faceblock".equals(type)) {
            mSortModel.getShelterFromData(sortApi.getId());
        } else if ("templatecover".equals(type)) {
            mSortModel.getCoverTemplate(sortApi.getId());
        } else if ("ani_sticker".equals(type)) {
            mSortModel.getStickerAnim(sortApi.getId(), sortApi.getName());
        } else if ("transition".equals(type)) {
            mSortModel.getTransition(getContext(), sortApi.getId());
        } else if ("text_template".equals(type)) {
            mSortModel.getSubtitleTemplate(sortApi.getId());
        } else if ("ani_subtitle".equals(type)) {
            mSortModel.getWordAnim("ani_subtitle", sortApi.getId(), sortApi.getName());
        } else if ("effect_subtitle".equals(type)) {
            mSortModel.getWordAnim("effect_subtitle", sortApi.getId(), sortApi.getName());
        } else if ("animate2".equals(type)) {
            // The sort api's type must be a decimal integer string, because Integer.parseInt
            // throws NumberFormatException otherwise.
            mSortModel.getNewAnim(sortApi.getId(), Integer.parseInt(sortApi.getType()));
        } else if ("books_style".equals(type)) {
            mSortModel.getBooksStyle(sortApi.getId());
        } else if ("cloud_video".equals(type)) {
            // The search category calls getMaterial with true and the sort api's name. Every other
            // category passes false and the id.
            if ("search".equals(sortApi.getId())) {
                mSortModel.getMaterial(true, sortApi.getName());
            } else {
                mSortModel.getMaterial(false, sortApi.getId());
            }
        } else if ("colortext".equals(type)) {
            mSortModel.getFlower(sortApi.getId());//造字花字
        } else {
            // Any other type passes the whole sort api to getCategory, unlike font_family_2, which
            // passes only its id.
            mSortModel.getCategory(sortApi);
        }
    }

    /**
     * item开始下载
     */
    public void onDown(int position) {
        // Starts the download display at position on the adapter that is set. The two
        // StickerDataAdapter variants skip this when the layout manager is missing or has no view
        // laid out for that position, for example when the item is scrolled out of view.
        if (mSubtitleAdapter != null) {
            mSubtitleAdapter.startDown(position);
        } else if (mFilterAdapter != null) {
            mFilterAdapter.startDown(position);
        } else if (mStickerAdapter != null) {
            if (mRvData.getLayoutManager() == null
                    || mRvData.getLayoutManager().findViewByPosition(position) == null) {
                return;
            }
            mStickerAdapter.startDown(position);
        } else if (mShlterFromAdapter != null) {
            if (mRvData.getLayoutManager() == null
                    || mRvData.getLayoutManager().findViewByPosition(position) == null) {
                return;
            }
            mShlterFromAdapter.startDown(position);
        } else if (mStickerAnimAdapter != null) {
            mStickerAnimAdapter.startDown(position);
        } else if (mTransitionAdapter != null) {
            mTransitionAdapter.startDown(position);
        } else if (mEffectsAdapter != null) {
            mEffectsAdapter.startDown(position);
        } else if (mSubtitleTemplateAdapter != null) {
            mSubtitleTemplateAdapter.startDown(position);
        } else if (mWordAnimAdapter != null) {
            mWordAnimAdapter.startDown(position);
        } else if (mCaptionAnimAdapter != null) {
            mCaptionAnimAdapter.startDown(position);
        } else if (mMediaAnimAdapter != null) {
            mMediaAnimAdapter.startDown(position);
        } else if (mBooksAdapter != null) {
            mBooksAdapter.startDown(position);
        } else if (mMaterialAdapter != null) {
            mMaterialAdapter.startDown(position);
        } else if (mCategoryAdapter != null) {
            mCategoryAdapter.startDown(position);
        } else if (mCategoryNameAdapter != null) {
            mCategoryNameAdapter.startDown(position);
        } else if (mCoverTemplateAdapter != null) {
            mCoverTemplateAdapter.startDown(position);
        }
    }

    /**
     * 检测某一项是不是当前项
     */
    public boolean setCheckItem(final String id, int position) {
        // Checks position only when id equals this fragment's sort api id, and otherwise clears
        // the check with -1. For example, in a fragment whose id is "12", ("12", 3) checks item 3
        // and returns true, while ("7", 3) clears the check and returns false. A null id always
        // clears.
        if (mConfig == null) {
            return false;
        }
        final ISortApi sortApi = mConfig.sortApi;
        setIndexImp(id == null || !id.equals(sortApi.getId()) ? -1 : position);
        return id != null && id.equals(sortApi.getId());
    }

    /**
     * 检测某一项是不是当前项
     */
    public boolean setCheckItem(final String id, String name) {
        // Uses the same id match, but finds the item by name through setCheckItem(name). A
        // mismatch clears the check.
        if (mConfig == null) {
            return false;
        }
        final ISortApi sortApi = mConfig.sortApi;
        if (id != null && id.equals(sortApi.getId())) {
            setCheckItem(name);
        } else {
            setIndexImp(-1);
        }
        return id != null && id.equals(sortApi.getId());
    }

    /**
     * 清除选择项
     */
    public boolean clearCheck(String id) {
        if (mConfig == null) {
            return false;
        }
        // TextUtils.equals treats two nulls as equal, so a null id also matches a sort api whose
        // id is null.
        if (TextUtils.equals(id, mConfig.sortApi.getId())) {
            setIndexImp(-1);
            return true;
        }
        return false;
    }

    /**
     * Applies the check and then scrolls to whatever the adapter reports as checked, not to the
     * argument. When no adapter exists, for example a filter fragment created without a context,
     * the position is only logged.
     */
    private void setIndexImp(int position) {
        if (mSubtitleAdapter != null) {
            mSubtitleAdapter.setChecked(position);
            scrollToPosition(mSubtitleAdapter.getChecked());
        } else if (mFilterAdapter != null) {
            mFilterAdapter.setChecked(position);
            scrollToPosition(mFilterAdapter.getChecked());
        } else if (mEffectsAdapter != null) {
            mEffectsAdapter.setChecked(position);
            scrollToPosition(mEffectsAdapter.getChecked());
        } else if (mStickerAdapter != null) {
            mStickerAdapter.setChecked(position);
            scrollToPosition(mStickerAdapter.getChecked());
        } else if (mShlterFromAdapter != null) {
            mShlterFromAdapter.setChecked(position);
            scrollToPosition(mShlterFromAdapter.getChecked());
        } else if (mTransitionAdapter != null) {
            mTransitionAdapter.setChecked(position);
            scrollToPosition(mTransitionAdapter.getChecked());
        } else if (mStickerAnimAdapter != null) {
            mStickerAnimAdapter.setChecked(position);
            scrollToPosition(mStickerAnimAdapter.getChecked());
        } else if (mSubtitleTemplateAdapter != null) {
            mSubtitleTemplateAdapter.setChecked(position);
            scrollToPosition(mSubtitleTemplateAdapter.getChecked());
        } else if (mWordAnimAdapter != null) {
            mWordAnimAdapter.setChecked(position);
            scrollToPosition(mWordAnimAdapter.getChecked());
        } else if (mCaptionAnimAdapter != null) {
            mCaptionAnimAdapter.setChecked(position);
            scrollToPosition(mCaptionAnimAdapter.getChecked());
        } else if (mMediaAnimAdapter != null) {
            mMediaAnimAdapter.setChecked(position);
            scrollToPosition(mMediaAnimAdapter.getChecked());
        } else if (mBooksAdapter != null) {
            mBooksAdapter.setChecked(position);
            scrollToPosition(mBooksAdapter.getChecked());
        } else if (mMaterialAdapter != null) {
            mMaterialAdapter.setChecked(position);
            scrollToPosition(mMaterialAdapter.getChecked());
        } else if (mCategoryAdapter != null) {
            mCategoryAdapter.setChecked(position);
            scrollToPosition(mCategoryAdapter.getChecked());
        } else if (mCategoryNameAdapter != null) {
            mCategoryNameAdapter.setChecked(position);
            scrollToPosition(mCategoryNameAdapter.getChecked());
        } else if (mCoverTemplateAdapter != null) {
            mCoverTemplateAdapter.setChecked(position);
            scrollToPosition(mCoverTemplateAdapter.getChecked());
        } else if (mFlowerAdapter != null) {
            mFlowerAdapter.setChecked(position);
            scrollToPosition(mFlowerAdapter.getChecked());
        } else if (mFontNewAdapter != null){
            mFontNewAdapter.setChecked(position);
            scrollToPosition(mFontNewAdapter.getChecked());
        }
        else {
            Log.e(TAG, "setIndexImp:---> " + position);
        }
    }

    /**
     * Turns name into a position with the adapter's own lookup, checks that position and scrolls
     * to it. A warning is logged when no adapter exists.
     */
    public void setCheckItem(final String name) {
        if (mSubtitleAdapter != null) {
            mSubtitleAdapter.setChecked(mSubtitleAdapter.getPosition(name));
            scrollToPosition(mSubtitleAdapter.getChecked());
        } else if (mFilterAdapter != null) {
            mFilterAdapter.setChecked(mFilterAdapter.getPosition(name));
            scrollToPosition(mFilterAdapter.getChecked());
        } else if (mEffectsAdapter != null) {
            mEffectsAdapter.setChecked(mEffectsAdapter.getPosition(name));
            scrollToPosition(mEffectsAdapter.getChecked());
        } else if (mStickerAdapter != null) {
            mStickerAdapter.setChecked(mStickerAdapter.getPosition(name));
            scrollToPosition(mStickerAdapter.getChecked());
        } else if (mShlterFromAdapter != null) {
            mShlterFromAdapter.setChecked(mShlterFromAdapter.getPosition(name));
            scrollToPosition(mShlterFromAdapter.getChecked());
        } else if (mTransitionAdapter != null) {
            mTransitionAdapter.setChecked(mTransitionAdapter.getPosition(name));
            scrollToPosition(mTransitionAdapter.getChecked());
        } else if (mStickerAnimAdapter != null) {
            mStickerAnimAdapter.setChecked(mStickerAnimAdapter.getPosition(name));
            scrollToPosition(mStickerAnimAdapter.getChecked());
        } else if (mSubtitleTemplateAdapter != null) {
            mSubtitleTemplateAdapter.setChecked(mSubtitleTemplateAdapter.getPosition(name));
            scrollToPosition(mSubtitleTemplateAdapter.getChecked());
        } else if (mWordAnimAdapter != null) {
            mWordAnimAdapter.setChecked(mWordAnimAdapter.getPosition(name));
            scrollToPosition(mWordAnimAdapter.getChecked());
        } else if (mCaptionAnimAdapter != null) {
            mCaptionAnimAdapter.setChecked(mCaptionAnimAdapter.getPosition(name));
            scrollToPosition(mCaptionAnimAdapter.getChecked());
        } else if (mMediaAnimAdapter != null) {
            mMediaAnimAdapter.setChecked(mMediaAnimAdapter.getPosition(name));
            scrollToPosition(mMediaAnimAdapter.getChecked());
        } else if (mCoverTemplateAdapter != null) {
            mCoverTemplateAdapter.setChecked(mCoverTemplateAdapter.getPosition(name));
            scrollToPosition(mCoverTemplateAdapter.getChecked());
        } else if (mCategoryAdapter != null) {
            mCategoryAdapter.setChecked(mCategoryAdapter.getPosition(name));
            scrollToPosition(mCategoryAdapter.getChecked());
        } else if (mCategoryNameAdapter != null) {
            mCategoryNameAdapter.setChecked(mCategoryNameAdapter.getPosition(name));
            scrollToPosition(mCategoryNameAdapter.getChecked());
        } else if (mFlowerAdapter != null) {
            mFlowerAdapter.setChecked(mFlowerAdapter.getPosition(name));
            scrollToPosition(mFlowerAdapter.getChecked());
        } else if (mFontNewAdapter != null) {
            mFontNewAdapter.setChecked(mFontNewAdapter.getPosition(name));
            scrollToPosition(mFontNewAdapter.getChecked());
        }else {
            Log.w(TAG, "setCheckItem: " + name );
        }
    }

    /**
     * 滚动到最后一项
     */
    public void scrollToPositionLast() {
        // The adapter may hold entries ahead of mDataList (a "none" item, a custom entry), so its
        // count is used when there is one. With an empty list this passes -1.
        RecyclerView.Adapter<?> adapter = mRvData != null ? mRvData.getAdapter() : null;
        scrollToPosition((adapter != null ? adapter.getItemCount() : mDataList.size()) - 1);
    }

    /**
     * 滚动到指定位置
     *
     * @param position 将要滚动到的位置
     */
    public void scrollToPosition(final int position) {
        // Smooth scrolling is used only with CenterLayoutManager and a position above 0. Position
        // 0, negative positions and other managers jump straight there. For example, position 5 in
        // an ani_subtitle list animates, and position 0 in the same list jumps.
        if (mRvData != null) {
            if (((mRvData.getLayoutManager() instanceof CenterLayoutManager))
                    && position > 0) {
                mRvData.smoothScrollToPosition(position);
            } else {
                mRvData.scrollToPosition(position);
            }
        }
    }

    /**
     * 更新其中一项动画信息
     *
     * @param state      下载状态描述
     * @param position   需要更新的index
     * @param downloaded 是否已经下载
     * @param kok        true kok翻译过的数据
     * @param progress   下载进度
     */
    public void updateAnim(String state, int position, boolean downloaded, boolean kok, int progress) {
        // Only the four AnimDataAdapter fields take this update. For any other type the call does
        // nothing.
        if (mWordAnimAdapter != null) {
            mWordAnimAdapter.updateItem(state, position, downloaded, kok, progress);
        } else if (mCaptionAnimAdapter != null) {
            mCaptionAnimAdapter.updateItem(state, position, downloaded, kok, progress);
        } else if (mMediaAnimAdapter != null) {
            mMediaAnimAdapter.updateItem(state, position, downloaded, kok, progress);
        } else if (mStickerAnimAdapter != null) {
            mStickerAnimAdapter.updateItem(state, position, downloaded, kok, progress);
        }
    }

    /**
     * 获取当前项
     */
    public Object getCurrent() {
        // Returns the checked item and treats "no check" as the first item, storing that choice.
        // For example, getChecked returning -1 gives index 0, setChecked(0), then item 0. In
        // animation lists item 0 is the none entry that updateAdapter adds. Returns null when none
        // of the listed adapters is set.
        if (mSubtitleAdapter != null) {
            int position = mSubtitleAdapter.getChecked();
            final int _index = Math.max(position, 0);
            if (position != _index) {
                mSubtitleAdapter.setChecked(_index);
            }
            return mSubtitleAdapter.getItem(_index);
        } else if (mFilterAdapter != null) {
            int position = mFilterAdapter.getChecked();
            final int index = Math.max(position, 0);
            if (position != index) {
                mFilterAdapter.setChecked(index);
            }
            return mFilterAdapter.getItem(index);
        } else if (mEffectsAdapter != null) {
            int position = mEffectsAdapter.getChecked();
            final int index = Math.max(position, 0);
            if (position != index) {
                mEffectsAdapter.setChecked(index);
            }
            return mEffectsAdapter.getItem(index);
        } else if (mStickerAdapter != null) {
            int position = mStickerAdapter.getChecked();
            final int index = Math.max(position, 0);
            if (position != index) {
                mStickerAdapter.setChecked(index);
            }
            return mStickerAdapter.getItem(index);
        } else if (mShlterFromAdapter != null) {
            int position = mShlterFromAdapter.getChecked();
            final int _index = Math.max(position, 0);
            if (_index != position) {
                mShlterFromAdapter.setChecked(_index);
            }
            return mShlterFromAdapter.getItem(_index);
        } else if (mTransitionAdapter != null) {
            int position = mTransitionAdapter.getChecked();
            final int index = Math.max(position, 0);
            if (position != index) {
                mTransitionAdapter.setChecked(index);
            }
            return mTransitionAdapter.getItem(index);
        } else if (mStickerAnimAdapter != null) {
            int position = mStickerAnimAdapter.getChecked();
            final int index = Math.max(position, 0);
            if (position != index) {
                mStickerAnimAdapter.setChecked(index);
            }
            return mStickerAnimAdapter.getItem(index);
        } else if (mSubtitleTemplateAdapter != null) {
            int position = mSubtitleTemplateAdapter.getChecked();
            final int index = Math.max(position, 0);
            if (position != index) {
                mSubtitleTemplateAdapter.setChecked(index);
            }
            return mSubtitleTemplateAdapter.getItem(index);
        } else if (mWordAnimAdapter != null) {
            int position = mWordAnimAdapter.getChecked();
            final int index = Math.max(position, 0);
            if (position != index) {
                mWordAnimAdapter.setChecked(index);
            }
            return mWordAnimAdapter.getItem(index);
        } else if (mCaptionAnimAdapter != null) {
            int position = mCaptionAnimAdapter.getChecked();
            final int index = Math.max(position, 0);
            if (position != index) {
                mCaptionAnimAdapter.setChecked(index);
            }
            return mCaptionAnimAdapter.getItem(index);
        } else if (mMediaAnimAdapter != null) {
            int position = mMediaAnimAdapter.getChecked();
            final int index = Math.max(position, 0);
            if (position != index) {
                mMediaAnimAdapter.setChecked(index);
            }
            return mMediaAnimAdapter.getItem(index);
        } else if (mBooksAdapter != null) {
            int position = mBooksAdapter.getChecked();
            final int index = Math.max(position, 0);
            if (position != index) {
                mBooksAdapter.setChecked(index);
            }
            return mBooksAdapter.getItem(index);
        } else if (mMaterialAdapter != null) {
            int position = mMaterialAdapter.getChecked();
            final int index = Math.max(position, 0);
            if (position != index) {
                mMaterialAdapter.setChecked(index);
            }
            return mMaterialAdapter.getItem(index);
        } else if (mCategoryAdapter != null) {
            int position = mCategoryAdapter.getChecked();
            final int index = Math.max(position, 0);
            if (position != index) {
                mCategoryAdapter.setChecked(index);
            }
            return mCategoryAdapter.getItem(index);
        } else if (mCategoryNameAdapter != null) {
            int position = mCategoryNameAdapter.getChecked();
            final int index = Math.max(position, 0);
            if (position != index) {
                mCategoryNameAdapter.setChecked(index);
            }
            return mCategoryNameAdapter.getItem(index);
        } else if (mFlowerAdapter != null) {
            int position = mFlowerAdapter.getChecked();
            final int index = Math.max(position, 0);
            if (position != index) {
                mFlowerAdapter.setChecked(index);
            }
            return mFlowerAdapter.getItem(index);
        }
        return null;
    }

    /**
     * 获取当前项
     */
    public Object getCurrent(int pos) {
        // Scrolls first, then checks pos and returns the item there without clamping pos.
        scrollToPosition(pos);
        if (mSubtitleAdapter != null) {
            mSubtitleAdapter.setChecked(pos);
            return mSubtitleAdapter.getItem(pos);
        } else if (mFilterAdapter != null) {
            mFilterAdapter.setChecked(pos);
            return mFilterAdapter.getItem(pos);
        } else if (mEffectsAdapter != null) {
            mEffectsAdapter.setChecked(pos);
            return mEffectsAdapter.getItem(pos);
        } else if (mStickerAdapter != null) {
            mStickerAdapter.setChecked(pos);
            return mStickerAdapter.getItem(pos);
        } else if (mShlterFromAdapter != null) {
            mShlterFromAdapter.setChecked(pos);
            return mShlterFromAdapter.getItem(pos);
        } else if (mTransitionAdapter != null) {
            mTransitionAdapter.setChecked(pos);
            return mTransitionAdapter.getItem(pos);
        } else if (mStickerAnimAdapter != null) {
            mStickerAnimAdapter.setChecked(pos);
            return mStickerAnimAdapter.getItem(pos);
        } else if (mSubtitleTemplateAdapter != null) {
            mSubtitleTemplateAdapter.setChecked(pos);
            return mSubtitleTemplateAdapter.getItem(pos);
        } else if (mWordAnimAdapter != null) {
            mWordAnimAdapter.setChecked(pos);
            return mWordAnimAdapter.getItem(pos);
        } else if (mCaptionAnimAdapter != null) {
            mCaptionAnimAdapter.setChecked(pos);
            return mCaptionAnimAdapter.getItem(pos);
        } else if (mMediaAnimAdapter != null) {
            mMediaAnimAdapter.setChecked(pos);
            return mMediaAnimAdapter.getItem(pos);
        } else if (mBooksAdapter != null) {
            mBooksAdapter.setChecked(pos);
            return mBooksAdapter.getItem(pos);
        } else if (mMaterialAdapter != null) {
            mMaterialAdapter.setChecked(pos);
            return mMaterialAdapter.getItem(pos);
        } else if (mCategoryAdapter != null) {
            mCategoryAdapter.setChecked(pos);
            return mCategoryAdapter.getItem(pos);
        } else if (mCategoryNameAdapter != null) {
            mCategoryNameAdapter.setChecked(pos);
            return mCategoryNameAdapter.getItem(pos);
        } else if (mCoverTemplateAdapter != null) {
            mCoverTemplateAdapter.setChecked(pos);
            return mCoverTemplateAdapter.getItem(pos);
        } else if (mFlowerAdapter != null) {
            mFlowerAdapter.setChecked(pos);
            return mFlowerAdapter.getItem(pos);
        }
        return null;
    }

    /**
     * Counts mDataList only, so leading entries added by updateAdapter, such as the none item or a
     * default font, are not counted.
     */
    public int getNum() {
        return mDataList.size();
    }

    /**
     * Forwards to the lookup of the adapter that is set, and returns -1 with an error log when
     * none of the listed adapters exists.
     */
    public int getPosition(String title) {
        if (mSubtitleAdapter != null) {
            return mSubtitleAdapter.getPosition(title);
        } else if (mFilterAdapter != null) {
            return mFilterAdapter.getPosition(title);
        } else if (mEffectsAdapter != null) {
            return mEffectsAdapter.getPosition(title);
        } else if (mStickerAdapter != null) {
            return mStickerAdapter.getPosition(title);
        } else if (mShlterFromAdapter != null) {
            return mShlterFromAdapter.getPosition(title);
        } else if (mTransitionAdapter != null) {
            return mTransitionAdapter.getPosition(title);
        } else if (mStickerAnimAdapter != null) {
            return mStickerAnimAdapter.getPosition(title);
        } else if (mSubtitleTemplateAdapter != null) {
            return mSubtitleTemplateAdapter.getPosition(title);
        } else if (mWordAnimAdapter != null) {
            return mWordAnimAdapter.getPosition(title);
        } else if (mMediaAnimAdapter != null) {
            return mMediaAnimAdapter.getPosition(title);
        } else if (mCoverTemplateAdapter != null) {
            return mCoverTemplateAdapter.getPosition(title);
        } else if (mFlowerAdapter != null) {
            return mFlowerAdapter.getPosition(title);
        }

        Log.e(TAG, "getPosition: >>>>>>>>>" + title);
        return -1;
    }

    /**
     * Copies mDataList into a typed list for the adapter that is set and hands it over with -1 as
     * the initial check. It always reports mDataList to the listener at the end. A non-empty
     * checked value is applied by name after the data, for the effects and sticker adapters only;
     * every other adapter ignores it.
     */
    private void updateAdapter(String checked) {
        int index = -1;
        if (mFlowerAdapter != null) {
            ArrayList<Flower> datas = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                datas.add((Flower) mDataList.get(i));
            }
            mFlowerAdapter.addAll(datas, index);
        } else if (mSubtitleAdapter != null) {
            ArrayList<StyleInfo> datas = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                datas.add((StyleInfo) mDataList.get(i));
            }
            mSubtitleAdapter.addAll(datas, index);
        } else if (mFontNewAdapter != null) {
            ArrayList<ICategoryApi> datas = new ArrayList<>();
            // When the sort api's name equals this fixed label, a default-font entry goes first,
            // so adapter positions run one ahead of mDataList indices.
            if (mConfig.sortApi.getName().equals("基础")) {
                ICategoryApi api = new ICategoryApi();
                api.setId(getString(R.string.default_ttf));
                api.setName(getString(R.string.default_ttf));
                datas.add(api);
            }
            for (int i = 0; i < mDataList.size(); i++) {
                datas.add((ICategoryApi) mDataList.get(i));
            }
            mFontNewAdapter.addAll(datas, index);
        } else if (mCoverTemplateAdapter != null) {
            // Cover templates receive mDataList itself rather than a typed copy.
            mCoverTemplateAdapter.addStyles(mDataList, -1);
        } else if (mFilterAdapter != null) {
            ArrayList<WebFilterInfo> datas = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                datas.add((WebFilterInfo) mDataList.get(i));
            }
            mFilterAdapter.addAll(datas, index);
        } else if (mEffectsAdapter != null) {
            ArrayList<EffectFilterInfo> datas = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                datas.add((EffectFilterInfo) mDataList.get(i));
            }
            // The history category never shows the footer; every other category follows
            // enableFooter.
            if ("_history_id".equals(mConfig.sortApi.getId())) {
                mEffectsAdapter.setEnableFooter(false);
            } else {
                mEffectsAdapter.setEnableFooter(enableFooter);
            }
            mEffectsAdapter.addAll(datas, index);
            if (!TextUtils.isEmpty(checked)) {
                mEffectsAdapter.setChecked(checked);
            }
        } else if (mStickerAdapter != null) {
            ArrayList<StyleInfo> datas = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                datas.add((StyleInfo) mDataList.get(i));
            }
            // Audio sticker mode is on only for one fixed sort api id.
            mStickerAdapter.setAudioSticker("54119054".equals(mConfig.sortApi.getId()));
            if ("_history_id".equals(mConfig.sortApi.getId())) {
                mStickerAdapter.setEnableFooter(false);
            } else {
                mStickerAdapter.setEnableFooter(enableFooter);
            }
            mStickerAdapter.addStyles(datas, index);
            if (!TextUtils.isEmpty(checked)) {
                mStickerAdapter.setChecked(checked);
            }
        } else if (mShlterFromAdapter != null) {
            ArrayList<StyleInfo> datas = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                datas.add((StyleInfo) mDataList.get(i));
            }
            // effect_faceblock always runs with audio sticker mode off and gets -1 as its check.
            mShlterFromAdapter.setAudioSticker(false);
            mShlterFromAdapter.addStyles(datas, -1);
        } else if (mTransitionAdapter != null) {
            ArrayList<TransitionInfo> datas = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                datas.add((TransitionInfo) mDataList.get(i));
            }
            mTransitionAdapter.addData(datas, index);
        } else if (mStickerAnimAdapter != null) {
            ArrayList<AnimInfo> datas = new ArrayList<>();
            // Animation lists get a leading none entry, so mDataList index i appears at adapter
            // position i+1. For example, 4 loaded animations give 5 entries.
            datas.add(new AnimInfo(getString(R.string.anim_none), null, Integer.toString(R.drawable.none_gray)));
            for (int i = 0; i < mDataList.size(); i++) {
                datas.add((AnimInfo) mDataList.get(i));
            }
            mStickerAnimAdapter.addStyles(datas);
        } else if (mSubtitleTemplateAdapter != null) {
            ArrayList<WordTemplateInfo> datas = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                datas.add((WordTemplateInfo) mDataList.get(i));
            }
            mSubtitleTemplateAdapter.addAll(datas, index);
        } else if (mWordAnimAdapter != null) {
            ArrayList<AnimInfo> datas = new ArrayList<>();
            datas.add(new AnimInfo(getString(R.string.anim_none), null, Integer.toString(R.drawable.none_gray)));
            AnimInfo animInfo;
            for (int i = 0; i < mDataList.size(); i++) {
                animInfo = (AnimInfo) mDataList.get(i);
                // Items whose names the config hides are skipped. Downloaded items are matched
                // with their registration, so the adapter gets the registered id, the kok flag and
                // the paint mode.
                if (mConfig.hideName(animInfo.getName())) {
                    continue;
                }
                if (animInfo.isDownloaded()) {
                    RegisteredInfo info = TemplateUtils.getRegisteredAnim(animInfo);
                    if (info != null) {
                        animInfo.setAnimId(info.getRegisterId(), info.isKok());
                        animInfo.setPaintMode(info.isPaintMode());
                    }
                }
                datas.add(animInfo);
            }
            mWordAnimAdapter.addStyles(datas);
        } else if (mCaptionAnimAdapter != null) {
            ArrayList<AnimInfo> datas = new ArrayList<>();
            datas.add(new AnimInfo(getString(R.string.anim_none), null, Integer.toString(R.drawable.none_gray)));
            // When the category name equals the ktv animation label, a custom entry carrying this
            // category's id follows the none entry, so loaded items start at position 2.
            if (getString(R.string.vemultitrack_caption_ktv_anim_name).equals(mConfig.sortApi.getName())) {
                AnimInfo animInfo = new AnimInfo("custom", null, "");
                animInfo.setNetworkId(mConfig.sortApi.getId(), "custom");
                datas.add(animInfo);
            }

            AnimInfo animInfo = null;
            for (int i = 0; i < mDataList.size(); i++) {
                animInfo = (AnimInfo) mDataList.get(i);
                if (mConfig.hideName(animInfo.getName())) {
                    continue;
                }
                if (animInfo.isDownloaded()) {
                    RegisteredInfo info = TemplateUtils.getRegisteredAnim(animInfo);
                    if (info != null) {
                        animInfo.setAnimId(info.getRegisterId(), info.isKok());
                        animInfo.setPaintMode(info.isPaintMode());
                    }
                }
                datas.add(animInfo);
            }
            mCaptionAnimAdapter.addStyles(datas);
        } else if (mMediaAnimAdapter != null) {
            ArrayList<AnimInfo> datas = new ArrayList<>();
            datas.add(new AnimInfo(getString(R.string.anim_none), null, Integer.toString(R.drawable.none_gray)));
            for (int i = 0; i < mDataList.size(); i++) {
                datas.add((AnimInfo) mDataList.get(i));
            }
            mMediaAnimAdapter.addStyles(datas);
        } else if (mBooksAdapter != null) {
            ArrayList<ImageBean> datas = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                datas.add((ImageBean) mDataList.get(i));
            }
            mBooksAdapter.addAll(datas, index);
        } else if (mMaterialAdapter != null) {
            ArrayList<MaterialLibrary> datas = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                datas.add((MaterialLibrary) mDataList.get(i));
            }
            // The material adapter receives the data without any check index.
            mMaterialAdapter.addAll(datas);
        } else if (mCategoryAdapter != null) {
            ArrayList<ICategoryApi> datas = new ArrayList<>();
            // With isNone, a none entry with id "-1" goes first and is checked as index 0. Without
            // it, nothing is pre-checked (-1).
            if (mConfig.isNone) {
                ICategoryApi api = new ICategoryApi("", "", getString(R.string.vemultitrack_none));
                api.setId("-1");
                datas.add(api);
            }
            for (int i = 0; i < mDataList.size(); i++) {
                datas.add((ICategoryApi) mDataList.get(i));
            }
            mCategoryAdapter.addAll(datas, mConfig.isNone ? 0 : index);
        } else if (mCategoryNameAdapter != null) {
            ArrayList<ICategoryApi> datas = new ArrayList<>();
            if (mConfig.isNone) {
                ICategoryApi api = new ICategoryApi("", "", getString(R.string.vemultitrack_none));
                api.setId("-1");
                datas.add(api);
            }
            for (int i = 0; i < mDataList.size(); i++) {
                datas.add((ICategoryApi) mDataList.get(i));
            }
            mCategoryNameAdapter.addAll(datas, mConfig.isNone ? 0 : index);
        }

        // The listener gets mDataList itself, not a copy, so later loads change what it holds.
        if (mListener != null) {
            mListener.onData(mConfig.currentIndex, mDataList);
        }
    }

    /**
     * 设置Item点击监听
     */
    public void setListener(OnSelectionListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onDestroy() {
        // Runs after onDestroyView. Each existing adapter has closeDown called on it, and the sort
        // model is recycled.
        super.onDestroy();
        // mRoot is cleared here, later than the binding, which goes in onDestroyView.
        mRoot = null;
        if (null != mTransitionAdapter)
            mTransitionAdapter.closeDown();
        if (null != mStickerAdapter)
            mStickerAdapter.closeDown();
        if (null != mShlterFromAdapter) {
            mShlterFromAdapter.closeDown();
        }
        if (null != mStickerAnimAdapter)
            mStickerAnimAdapter.closeDown();
        if (null != mEffectsAdapter)
            mEffectsAdapter.closeDown();
        if (null != mSubtitleTemplateAdapter)
            mSubtitleTemplateAdapter.closeDown();
        if (null != mWordAnimAdapter)
            mWordAnimAdapter.closeDown();
        if (null != mCaptionAnimAdapter)
            mCaptionAnimAdapter.closeDown();
        if (null != mMediaAnimAdapter)
            mMediaAnimAdapter.closeDown();
        if (null != mBooksAdapter)
            mBooksAdapter.closeDown();
        if (null != mMaterialAdapter)
            mMaterialAdapter.closeDown();
        if (null != mCategoryAdapter)
            mCategoryAdapter.closeDown();
        if (null != mCategoryNameAdapter)
            mCategoryNameAdapter.closeDown();
        if (null != mSubtitleAdapter)
            mSubtitleAdapter.closeDown();
        if (null != mFilterAdapter)
            mFilterAdapter.closeDown();
        if (null != mCoverTemplateAdapter)
            mCoverTemplateAdapter.closeDown();
        if (null != mFlowerAdapter)
            mFlowerAdapter.closeDown();
        if (mSortModel != null) {
            mSortModel.recycle();
        }
    }

    /**
     * Implemented by the host to receive item clicks and list updates from this fragment.
     */
    public interface OnSelectionListener {
        /**
         * 每个item被点击
         *
         * @param position 位置
         * @param data     数据对象
         * @param sortApi  类型对象
         */
        void onItemClick(int position, Object data, ISortApi sortApi);

        /**
         * Called after every updateAdapter and from notFound, with the config's currentIndex and
         * the fragment's own mDataList.
         */
        void onData(int currentIndex, ArrayList data);

    }


    /**
     * postValue may be called from any thread. The value reaches refreshImp through the observer
     * registered in onViewCreated, and only while the view lifecycle is active.
     */
    public void collectRefresh(String checked) {
        if (mViewModel != null) {
            mViewModel.getLiveChecked().postValue(checked);
        }
    }

    /**
     * Rebuilds collect or history lists with checked marked. Categories not handled below are left
     * unchanged.
     */
    private void refreshImp(String checked) {
        if (mConfig == null) {
            return;
        }
        if (mStickerAdapter != null) {
            // The collect path feeds the sticker adapter directly and never calls the listener.
            // The history path goes through updateAdapter, which does call it.
            if ("_collect_id".equals(mConfig.sortApi.getId())) {
                SysAlertDialog.cancelLoadingDialog();
                mDataList.clear();
                mDataList.addAll(CollectUtils.getCollectSticker());

                ArrayList<StyleInfo> datas = new ArrayList<>();
                for (int i = 0; i < mDataList.size(); i++) {
                    datas.add((StyleInfo) mDataList.get(i));
                }
                mStickerAdapter.addStyles(datas, -1);
                mStickerAdapter.setChecked(checked);
            } else if ("_history_id".equals(mConfig.sortApi.getId())) {
                SysAlertDialog.cancelLoadingDialog();
                mDataList.clear();
                if (mViewModel != null) {
                    mViewModel.loadHistorySticker(mDataList);
                }
                updateAdapter(checked);
            }
        } else if (mFilterAdapter != null) {
            // Filters are rebuilt only in the collect category, and only the adapter is updated.
            if ("_collect_id".equals(mConfig.sortApi.getId())) {
                mDataList.clear();
                mDataList.addAll(CollectUtils.getCollectFilter());

                ArrayList<WebFilterInfo> datas = new ArrayList<>();
                for (int i = 0; i < mDataList.size(); i++) {
                    datas.add((WebFilterInfo) mDataList.get(i));
                }
                mFilterAdapter.addAll(datas, -1);
                mFilterAdapter.setChecked(checked);
            }
        } else if (mEffectsAdapter != null) {
            // For effects, the collect path sets the adapter directly, while history reloads
            // through the view model and updateAdapter, which also reapplies the footer rule.
            if ("_collect_id".equals(mConfig.sortApi.getId())) {
                mDataList.clear();
                mDataList.addAll(CollectUtils.getCollectEffect());

                ArrayList<EffectFilterInfo> datas = new ArrayList<>();
                for (int i = 0; i < mDataList.size(); i++) {
                    datas.add((EffectFilterInfo) mDataList.get(i));
                }
                mEffectsAdapter.addAll(datas, -1);
                mEffectsAdapter.setChecked(checked);
            } else if ("_history_id".equals(mConfig.sortApi.getId())) {
                SysAlertDialog.cancelLoadingDialog();
                mDataList.clear();
                if (mViewModel != null) {
                    mViewModel.loadHistoryEffect(mDataList);
                }
                updateAdapter(checked);
            }
        } else if (mFontNewAdapter != null) {
            // Only the collection category is rebuilt, the same way as the collection load, with
            // the import entry first.
            if (!"_collect_id".equals(mConfig.sortApi.getId())) {
                return;
            }
            mDataList.clear();
            ICategoryApi importApi = new ICategoryApi();
            importApi.setName(getString(R.string.vemultitrack_import_ttf));
            importApi.setId(getString(R.string.local));
            mDataList.add(importApi);
            // 插入数据
            mDataList.addAll(FontData.getInstance().getAll());
            // 临时构造数据 将mDataList转到list中
            ArrayList<ICategoryApi> list = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                list.add((ICategoryApi) mDataList.get(i));
            }
            mFontNewAdapter.addAll(list, -1);
            // 设置选中
            mFontNewAdapter.setChecked(checked);
        }
    }

    /**
     * Stores the flag for the next updateAdapter. For the stickers type the adapter also gets it
     * immediately; other types only pick it up on their next update.
     */
    public void setEnableFooter(boolean enable) {
        this.enableFooter = enable;
        if (mConfig != null && "stickers".equals(mConfig.type)) {
            if (mStickerAdapter != null) {
                mStickerAdapter.setEnableFooter(enable);
            }
        }
    }
}
