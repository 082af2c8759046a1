/*
 * Runs a search screen. A tab strip added to the toolbar sets the search type and chooses which
 * result widget is visible. The keyboard's search action sends the trimmed key and the type to
 * SSearchPresenter. The presenter is created on the first search with the view callbacks of both
 * result widgets. Paging on the user list calls the presenter, and that paging is ignored until a
 * first search has created it.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.presenter.SSearchPresenter;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.SLinearContentDisplayWidget;
import org.prirelio.sjcam.zone.ui.widget.SLinearPreUserDisplayWidget;
import org.prirelio.sjcam.zone.ui.widget.STabLinearLayout;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

/**
 * <pre>
 *     desc   : 搜索页面
 * </pre>
 */

public class SSearchActivity extends BaseActivity implements TextView.OnEditorActionListener, STabLinearLayout.OnTabSelectListener {
    EditText mEtSearchKey;
    SLinearPreUserDisplayWidget mUserListView;
    SLinearContentDisplayWidget mContentListView;

    private SSearchPresenter mSearchPresenter;
    /**
     * Starts at 2; onTabSelect overwrites it with the tab position, which search receives
     * unchanged as the type.
     */
    private int mSearchType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssearch);
        mEtSearchKey = (EditText) findViewById(R.id.et_search_key);
        mUserListView = (SLinearPreUserDisplayWidget) findViewById(R.id.sdw_userlist);
        mContentListView = (SLinearContentDisplayWidget) findViewById(R.id.sdw_contentlist);
        mEtSearchKey.setOnEditorActionListener(this);
        mUserListView.setSimpleModel(true);
        // Only the user list gets paging. Both calls check for null because the presenter exists
        // only after the first search.
        mUserListView.setLoadingListener(new EXRecyclerView.EXloadingListener() {
            @Override
            public void onEXRefresh() {
                if (mSearchPresenter != null) {
                    mSearchPresenter.refresh();
                }
            }

            @Override
            public void onEXLoadMore() {
                if (mSearchPresenter != null) {
                    mSearchPresenter.load();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; returning false lets other editor actions take their
        // default handling.
        boolean isHandle = actionId == EditorInfo.IME_ACTION_SEARCH;
        if (isHandle) {
            if (mSearchPresenter == null) {
                // Created once and reused for later searches, feeding both result widgets.
                mSearchPresenter = new SSearchPresenter(mUserListView.getISLoadDataPresenterView(),
                        mContentListView.getISLoadDataPresenterView());
            }
            // Both lists are cleared so results for the previous key don't mix with the new ones.
            mUserListView.clearDatas();
            mContentListView.clearDatas();
            // Trimmed; an empty key is still sent to the presenter.
            String searchKey = mEtSearchKey.getText().toString().trim();
            mSearchPresenter.search(mSearchType, searchKey);
            UIUtils.hideSoftInput(mEtSearchKey.getWindowToken());
        }
        return isHandle;
    }

    @Override
    protected void setCustomToolbar(Toolbar toolbar) {
        super.setCustomToolbar(toolbar);
        // Inflated without attaching so that addView below adds it to the toolbar exactly once.
        View tabView = getLayoutInflater().inflate(R.layout.layout_s_search_top_tab, toolbar, false);
        STabLinearLayout stabLinearLayout = (STabLinearLayout) tabView.findViewById(R.id.stab);
        stabLinearLayout.setSelectListener(this);
        // Marks the first tab as the current one.
        stabLinearLayout.setCurrentTab(0);
        toolbar.addView(tabView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null check is needed because no presenter exists if the user never searched.
        if (mSearchPresenter != null) {
            mSearchPresenter.release();
        }
    }

    @Override
    public void onTabSelect(int position) {

        // Positions 0 and 1 show the content list and 2 shows the user list. Any other position
        // changes only the type and clears the text.
        mSearchType = position;
        // Clearing the key means switching tabs needs a new search action before results for the
        // new type appear.
        mEtSearchKey.setText("");
        switch (position) {
            case 0:
            case 1:
                mUserListView.setVisibility(View.GONE);
                mContentListView.setVisibility(View.VISIBLE);
                break;
            case 2:
                mUserListView.setVisibility(View.VISIBLE);
                mContentListView.setVisibility(View.GONE);
                break;

        }
    }
}
