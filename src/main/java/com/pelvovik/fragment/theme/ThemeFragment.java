/*
 * Lets the user pick a theme for the current edit: it loads theme categories through SortModelEx,
 * lists them in a sort RecyclerView headed by a "none" row, and pages each category's items in a
 * ViewPager2 through EditDataPageAdapter. Tapping an item finds its theme files (an unzipped
 * folder, a downloaded zip to unzip, or a download request), parses them with TemplateManager and
 * applies them with ThemeManager, which can change the preview aspect ratio. Sort positions are
 * page indexes plus one because of the none row. bSingleTaskDoing lets only one apply run at a
 * time and is cleared by hideLoading or a 15-second fallback.
 */
package com.pelvovik.fragment.theme;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.TemplateManager;
import com.pelvovik.manager.ThemeManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.model.theme.ThemeData;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.Scene;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ThemeFragment extends BaseFragment {
    /**
     * Holds only the server categories, without the none row, so an index here equals a ViewPager2
     * page index and the sort-adapter position minus one.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private VideoHandlerListener mListener;
    private ILoading mILoading;
    private ViewPager2 mViewPager;
    private RecyclerView mRvStickerSort;
    private SortAdapter mSortAdapter;
    private EditDataPageAdapter mPageAdapter;
    /**
     * ViewPager2 page index; the matching sort-adapter position is this value plus one.
     */
    private int mCurFragmentItem = 0;
    private CustomLoadingView mLoadingView;
    /**
     * Set only when setTheme really changes the handler's theme; it decides whether back saves a
     * draft and whether choosing none deletes an undo step.
     */
    private boolean isRenew = false;
    private SortModelEx mSortModelEx;
    /**
     * -1 means not yet captured; the first item tap records the editor and handler aspect ratios
     * here, and onBackPressed resets both to -1 for the next visit.
     */
    private float mAsp = -1;
    private float mHandlerAsp = -1;

    /**
     * True while a theme apply is running; item taps are ignored until it is cleared.
     */
    private boolean bSingleTaskDoing = false;
    /**
     * Fallback posted 15000 ms after a tap so an apply that never reports back cannot block later
     * taps for good.
     */
    private Runnable mDelayResetRunnable = () -> {
        bSingleTaskDoing = false;
    };

    public static ThemeFragment newInstance() {
        return new ThemeFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast is unchecked, so the host must implement VideoHandlerListener or attaching
        // throws ClassCastException; ILoading is optional.
        mListener = ((VideoHandlerListener) context);
        if (context instanceof ILoading) {
            mILoading = (ILoading) context;
        }
    }

    /**
     * Order matters: initView finds the views that initSort and initData use, and initSort creates
     * mSortAdapter before initData's callback fills it.
     */
    private void init() {
        initView();
        initSort();//排序显示
        initData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_theme, container, false);
        fixMenuTopLayout();
        init();
        return mRoot;
    }


    /**
     * 获取分类和分类内容
     */
    private void initData() {

        UIConfiguration ui = SdkEntry.getSdkService().getUIConfig();
        //初始化对象
        if (TextUtils.isEmpty(ui.mResTypeUrl) || TextUtils.isEmpty(ui.getEffectUrl())) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        } else {
            //配置api
            mSortModelEx = new SortModelEx(getContext(), ui.mResTypeUrl, ui.getEffectUrl(), "templateapi_theme", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String info) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(info);
                }

                @Override
                public void onSort(ArrayList<ISortApi> list) {
                    // The display list gets the none row (id "0") first, while mISortApis gets
                    // only server categories; three categories from the server give four sort rows
                    // and three pages.
                    mISortApis.clear();
                    ArrayList<ISortApi> apis = new ArrayList<>();
                    //把none加入到排序中
                    apis.add(0, new ISortApi("0", Integer.toString(R.drawable.none_p),
                            Integer.toString(R.drawable.none_n)));
                    for (ISortApi api : list) {
                        apis.add(api);
                        mISortApis.add(api);
                    }
                    mSortAdapter.addAll(apis, 1);
                    // Checked after addAll so the none row still shows when the server returns no
                    // categories.
                    if (mISortApis.size() <= 0) {
                        onFailed(getString(R.string.data_null));
                        return;
                    }
                    //初始化选中的对象
                    ThemeData td = mListener.getParamHandler().getThemeInfo();
                    if (td != null) {
                        //设置选中theme，与取消颜色第一个
                        mSortAdapter.setSelectNone(false);
                        // Re-selects the category of the theme already applied; if it sits at sort
                        // position 2, the pager opens on page 1.
                        mSortAdapter.setCurrent(td.getSortApi().getId());
                        if (mSortAdapter.getChecked() >= 0) {
                            mCurFragmentItem = mSortAdapter.getChecked() - 1;
                        }
                    }
                    initPager();
                }
            });
            mSortModelEx.getApiSort();
        }
    }

    private void initSort() {
        mSortAdapter = new SortAdapter(mContext, Glide.with(this), true, false);
        mRvStickerSort.setAdapter(mSortAdapter);
        mSortAdapter.setNone(true);
        mSortAdapter.setSelectNone(true);
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, path) -> {
            //sort click
            if (position == 0) {
                //none
                if (mListener.getParamHandler().getThemeInfo() == null) {
                    return;
                }
                //重置最开始的比例
                if (mAsp < 0) {
                    mAsp = 0;
                    mHandlerAsp = 0;
                }

                mSortAdapter.setChecked(0);
                mSortAdapter.setSelectNone(true);
                if (mPageAdapter != null) {
                    mPageAdapter.setPosition("",-1);
                }
                setTheme(null);
                // The undo step is deleted only when this visit changed the theme.
                if (isRenew) {
                    mListener.getParamHandler().onDeleteStep();
                }
                isRenew = false;
                mListener.setAsp(mAsp);
                mListener.getParamHandler().setAsp(mHandlerAsp);

            } else {
                //转成ViewPager2中的索引
                int fPos = position - 1;
                int oldItem = mCurFragmentItem;
                if (mViewPager.getCurrentItem() != fPos) {
                    mViewPager.setCurrentItem(fPos, true);
                }
                if (mPageAdapter != null) {
                    mPageAdapter.setChecked(oldItem, fPos);
                    mPageAdapter.scrollToPosition(fPos, 0);
                }
                mCurFragmentItem = fPos;
            }
        });
    }

    private void initView() {
        $(R.id.btnSure).setOnClickListener(v -> {
            onBackPressed();
        });
        TextView textView = (TextView) $(R.id.tvTitle);
        textView.setText(R.string.edit_menu_theme);
        mRvStickerSort = (RecyclerView) $(R.id.rvSort);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                if (mSortModelEx != null) {
                    mSortModelEx.getApiSort();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
    }

    private void initPager() {
        // Releases the old adapter when the category list is reloaded.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        // A checked sort position of 0 gives -1 above, so it is clamped to the first page.
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }
        UIConfiguration ui = SdkEntry.getSdkService().getUIConfig();
        //设置类别配置
        CategoryConfig config = new CategoryConfig();
        config.dataUrl = ui.getEffectUrl();
        config.type = "templateapi_theme";
        config.isHorizontal = true;
        config.spanCount = 1;
        config.hideName = false;
        mPageAdapter = new EditDataPageAdapter(this, mISortApis, config, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int categoryIndex, Object bean, ISortApi sortApi) {
                // Drops taps while an earlier apply is still running.
                if (bSingleTaskDoing) {
                    Log.e(TAG, "onItemClick: doing");
                    return;
                }
                bSingleTaskDoing = true;
                // On the first tap since opening, the original aspect ratios are recorded and an
                // undo step is saved under the menu title before anything changes.
                if (mAsp < 0) {
                    //获取原始比例
                    mAsp = mListener.getEditor().getPreviewAspectRatio();
                    mHandlerAsp = mListener.getParamHandler().getAsp();
                    mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_theme), 18);
                }

                mSortAdapter.setCurrent(sortApi.getId());
                mPageAdapter.setPosition(sortApi.getId(),categoryIndex);
                selectedTheme(sortApi, categoryIndex);
                mRvStickerSort.removeCallbacks(mDelayResetRunnable);
                // Any pending reset is removed first so only one fallback is queued.
                mRvStickerSort.postDelayed(mDelayResetRunnable, 15000);//备用一个 结束执行
            }

            @Override
            public void onData(int index, ArrayList data) {
                // The first time the current page's data arrives while the loading view is shown,
                // that view is hidden and the selection restored; post defers the restore until
                // the pager has laid out.
                if (index == mCurFragmentItem && mLoadingView.getVisibility() == View.VISIBLE) {
                    mViewPager.post(() -> {
                        restoreSelect();
                    });
                    mLoadingView.setVisibility(View.GONE);
                }
            }
        });
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                // Keeps the sort row in step with swipes between pages.
                mSortAdapter.setCurrent(mISortApis.get(mCurFragmentItem).getId());
                mRvStickerSort.scrollToPosition(position);
            }
        });

    }


    /**
     * 选中已下载或者添加的内容
     *
     * @param sortApi
     * @param categoryIndex
     */
    private void selectedTheme(ISortApi sortApi, int categoryIndex) {
        // The item is looked up on the current page, so the tap is taken to come from the page now
        // shown.
        ICategoryApi categoryApi = (ICategoryApi) mPageAdapter.getObject(mCurFragmentItem, categoryIndex);
        if (categoryApi == null) {
            bSingleTaskDoing = false;
            mRvStickerSort.removeCallbacks(mDelayResetRunnable);//清除定时器
            return;
        }
        // Three cases: an unzipped folder exists and is parsed; a downloaded zip at the local path
        // is unzipped into the theme path and then parsed; otherwise a download is started and the
        // guard is released so a later tap can apply it.
        String filePath = PathUtils.getThemePath(categoryApi.getFile());
        if (PathUtils.fileExists(filePath)) {
            showLoading();
            parseTheme(sortApi, categoryApi, filePath);
        } else {
            String localPath = categoryApi.getLocalPath();
            if (PathUtils.fileExists(localPath)) {
                showLoading();
                try {
                    FileUtils.unzip(localPath, filePath);
                    parseTheme(sortApi, categoryApi, filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                    hideLoading();
                    onToast(e.toString());
                }
            } else {
                mPageAdapter.onDown(mCurFragmentItem, categoryIndex);
                bSingleTaskDoing = false;
                mRvStickerSort.removeCallbacks(mDelayResetRunnable);//清除定时器
            }
        }
    }


    /**
     * 解析路径
     *
     * @param path
     * @param sortApi
     */
    private void parseTheme(ISortApi sortApi, ICategoryApi categoryApi, String path) {
        // Missing input clears the theme instead of applying one.
        if (sortApi == null || categoryApi == null || path == null) {
            setTheme(null);
            hideLoading();
            return;
        }
        // setLocalPath parses the template; a non-null result applies the theme, and a null one
        // only hides loading and releases the guard.
        TemplateManager.getInstance().setLocalPath(path, ti -> {
            if (ti != null) {
                setTheme(new ThemeData(sortApi, categoryApi, path));
            } else {
                hideLoading();
            }
        });
    }


    /**
     * Uses the host's loading UI when it implements ILoading, else a system dialog.
     */
    private void showLoading() {
        if (mILoading == null) {
            SysAlertDialog.showLoadingDialog(requireContext(), getString(R.string.loading));
        } else {
            mILoading.showLoading(getString(R.string.loading));
        }
    }

    /**
     * Common exit of every apply path: it releases bSingleTaskDoing and cancels the fallback, so
     * any new path that ends an apply must call it.
     */
    private void hideLoading() {
        SysAlertDialog.cancelLoadingDialog();
        if (mILoading != null) {
            mILoading.hideLoading();
        }
        bSingleTaskDoing = false;
        mRvStickerSort.removeCallbacks(mDelayResetRunnable);//清除定时器
    }

    /**
     * 设置主题
     *
     * @param td
     */
    private void setTheme(ThemeData td) {
        EditDataHandler handler = mListener.getParamHandler();

        // Each early return calls hideLoading so the guard is not left set.
        if (handler == null) {
            hideLoading();
            return;
        }
        if (handler.getThemeInfo() != null
                && td != null) {
            // Choosing the theme already applied changes nothing.
            if (handler.getThemeInfo().getId() == td.getId()) {
                hideLoading();//需要去除，否则获取bSingleTaskDoing 阻塞
                return;
            }
        } else {
            if (handler.getThemeInfo() == null
                    && td == null) {
                hideLoading();//需要去除，否则获取bSingleTaskDoing 阻塞
                return;
            }
        }
        // Kept to tell whether this is the first theme applied over no theme.
        ThemeData previous = handler.getThemeInfo();
        isRenew = true;
        handler.setThemeInfo(td);
        //重置主题
        ThemeManager.getInstance().cancelTheme(mListener.getParamHandler(), mListener.getSceneList());

        if (td == null) {
            // Clearing restores the aspect ratio saved before the first theme, then zeroes it so
            // it is not restored twice.
            if (handler.getPreviousAsp() > 0) {
                mListener.setAsp(handler.getPreviousAsp());
                handler.setPreviousAsp(0);
            }
        } else {
            TemplateInfo templateInfo = TemplateManager.getInstance().getTemplateInfo();
            if (templateInfo != null) {
                // Saved only when going from no theme to a theme, so switching themes keeps the
                // pre-theme value. A 1080 by 1920 template gives 1080 * 1.0f / 1920 = 0.5625; the
                // 1.0f forces float division, which as integers would give 0.
                if (previous == null) {
                    //刚开始才赋值
                    handler.setPreviousAsp(handler.getAsp());
                }
                mListener.setAsp(templateInfo.getWidth() * 1.0f
                        / templateInfo.getHeight());
            }
        }

        // ThemeManager reads the handler and scenes through this callback; onEnd refreshes the
        // editor and then releases the guard.
        ThemeManager.getInstance().setTheme(new ThemeManager.OnThemeCallback() {
            @Override
            public EditDataHandler getParamHandler() {
                return mListener.getParamHandler();
            }

            @Override
            public List<Scene> getSceneList() {
                return mListener.getSceneList();
            }

            @Override
            public void onEnd() {
                mListener.changeTheme();
                hideLoading();
            }

        });

        mSortAdapter.setSelectNone(false);
    }

    /**
     * 根据数据选中
     */
    private void restoreSelect() {
        // Syncs both selectors with the theme held by the handler.
        ThemeData themeInfo = mListener.getParamHandler().getThemeInfo();
        if (themeInfo == null) {
            // No theme: select the none row, return to the first page and clear the item
            // selection.
            mSortAdapter.setSelectNone(true);

            mRvStickerSort.scrollToPosition(0);
            mViewPager.setCurrentItem(0, true);
            mPageAdapter.setChecked(mCurFragmentItem, 0);
            mPageAdapter.setPosition(mSortAdapter.getCurrent(),-1);
            mPageAdapter.scrollToPosition(0, 0);
            mCurFragmentItem = 0;
        } else {
            mSortAdapter.setSelectNone(false);
            mSortAdapter.setCurrent(themeInfo.getSortApi().getId());
            // Theme set: the page is its sort position minus one, and the old page's highlight
            // moves to it.
            if (mSortAdapter.getChecked() >= 0) {
                mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked() - 1);
                mCurFragmentItem = mSortAdapter.getChecked() - 1;
                mRvStickerSort.scrollToPosition(mCurFragmentItem);
            }
            mViewPager.setCurrentItem(mCurFragmentItem,
                    false);
            mPageAdapter.setPosition(mCurFragmentItem,themeInfo.getCategoryApi().getId());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On showing again the selection is restored, since the handler's theme may have changed
        // while hidden; this waits until the pager has an adapter.
        if (!hidden && mPageAdapter != null) {
            mViewPager.post(() -> {
                restoreSelect();
                isRunning = true;
            });

        }
    }

    @Override
    public int onBackPressed() {
        // A draft is saved only if the theme changed; resetting the markers makes the next visit
        // capture the aspect ratios afresh.
        if (isRenew) {
            mListener.getParamHandler().onSaveDraft(-1);
            isRenew = false;
        }
        mAsp = -1;
        mHandlerAsp = -1;
        mListener.onSure(false);
        isRunning = false;
        return -1;
    }
}
