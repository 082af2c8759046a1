/*
 * Lets the user pick followed users for a reminder. SGetMyFollowListPresenter loads the follow
 * list page by page into mDatas, and users passed in the "reminder" extra are merged in. Typing
 * search text shows a nickname-filtered copy instead. The finish menu item returns the selected
 * users under the same "reminder" key and also sends an EventModel. Pull-to-refresh and load-more
 * on the list call the presenter's refresh and load, and the load callbacks end the list's loading
 * state.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SPreUserAdapter;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.SGetMyFollowListPresenter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SRemindersActivity extends BaseActivity implements ISLoadDataPresenterView<List<PreUserModel.UserInfo>>, EXRecyclerView.EXloadingListener, IActionClickCallBack {
    SearchView mSvSearchEdit;
    EXRecyclerView mRvList;
    /**
     * Every loaded user, whether shown in full or behind a filter.
     */
    private final List<PreUserModel.UserInfo> mDatas = new ArrayList<>();
    /**
     * Matches of the current search text, rebuilt on each text change and empty when there is no
     * text.
     */
    private final List<PreUserModel.UserInfo> mTmpDatas = new ArrayList<>();
    private SGetMyFollowListPresenter mPresenter;
    private SPreUserAdapter mAdapter;
    /**
     * Users preselected by the caller. This may be null when the extra is absent, which
     * ListUtils.isEmpty guards later.
     */
    private ArrayList<PreUserModel.UserInfo> reminders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sreminders);
        mSvSearchEdit = (SearchView) findViewById(R.id.sv_search_edit);
        mRvList = (EXRecyclerView) findViewById(R.id.rv_list);
        mRvList.setLoadingListener(this);
        mSvSearchEdit.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The list is cleared first so each change filters the full mDatas again rather
                // than the previous result.
                mTmpDatas.clear();
                if (TextUtils.isEmpty(newText)) {
                    mAdapter.setDatas(mDatas);
                    // Empty text restores the full list and turns paging back on, since the filter
                    // branch below disables it.
                    if (!mRvList.isLoadMoreEnabled()) {
                        mRvList.setLoadMoreEnabled(true);
                        mRvList.setRefreshEnable(true);
                    }
                } else {
                    mRvList.setLoadMoreEnabled(false);
                    mRvList.setRefreshEnable(false);
                    for (PreUserModel.UserInfo userInfo : mDatas) {
                        // Every user's selection is cleared on each non-empty change. A user
                        // picked before typing is no longer selected, even if their name matches.
                        userInfo.isSelect = false;
                        LogUtils.d("search :" + userInfo.getNickname());
                        // Case-insensitive substring match, so the query "LI" matches "Ali". Users
                        // with an empty nickname never match.
                        if (!TextUtils.isEmpty(userInfo.getNickname()) && userInfo.getNickname().toLowerCase().contains(newText.toLowerCase())) {
                            mTmpDatas.add(userInfo);
                        }
                    }
                    mAdapter.setDatas(mTmpDatas);
                }
                return false;
            }
        });
        // The adapter starts bound to mDatas, and the search listener swaps it between mDatas and
        // mTmpDatas.
        mAdapter = new SPreUserAdapter(this, mDatas, this);
        mAdapter.setLimited(true);
        mAdapter.setItemModel(2);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(mAdapter);
        reminders = getIntent().getParcelableArrayListExtra("reminder");
        mPresenter = new SGetMyFollowListPresenter(this);
        mPresenter.load();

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
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.release();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_finish, menu);


        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_finish) {
            // mTmpDatas is empty both with no search text and when a search matched nothing. In
            // both cases the selection is read from mDatas.
            List<PreUserModel.UserInfo> tmpas = mTmpDatas.size() == 0 ? mDatas : mTmpDatas;
            ArrayList<PreUserModel.UserInfo> others = new ArrayList<>();
            for (PreUserModel.UserInfo userInfo : tmpas) {
                if (userInfo.isSelect) {
                    others.add(userInfo);
                }
            }
            Intent in = new Intent();
            in.putParcelableArrayListExtra("reminder", others);
            // Result code 101 carries the chosen users back to the caller under the "reminder"
            // key.
            setResult(101, in);
            EventModel eventModel = new EventModel(null, 72);
            // The event gets an object only when at least one user was chosen, so an empty choice
            // sends it without one.
            if (others.size() > 0) {
                eventModel.setObj(others);
            }
            eventModel.send();

            finish();
        }
        return super.onMenuItemClick(item);
    }

    @Override public void onLoadData(List<PreUserModel.UserInfo> data) {
        if (data != null) {
            // The users preselected by the caller are added once, with the first page of followed
            // users.
            boolean firstPage = mDatas.isEmpty();
            Tools.addList(mDatas, data, true);
            if (firstPage && !ListUtils.isEmpty(reminders)) {
                Tools.addList(mDatas, reminders, true);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override public void onRefreshLoadData(List<PreUserModel.UserInfo> data) {
        if (data != null) {
            // Unlike onLoadData, a refresh re-adds the preselected users every time, with the flag
            // set to false.
            Tools.addList(mDatas, data, false);
            if (!ListUtils.isEmpty(reminders)) {
                Tools.addList(mDatas, reminders, false);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Left empty, so this overload of the callback has no effect here.
     */
    @Override public void onRefreshLoadData(List<PreUserModel.UserInfo> data, int addDataIndex, boolean hasLoadMore) {

    }

    /**
     * Stays off until onEXRefresh enables it again.
     */
    @Override public void onNoMoreData() {
        mRvList.setLoadMoreEnabled(false);
    }

    /**
     * A failed load and a finished load both end the list's loading indicator.
     */
    @Override public void onLoadDataFail() {
        mRvList.loadComplete();
    }

    @Override public void onLoadFinish() {
        mRvList.loadComplete();
    }

    @Override public void onStartLoad() {
        mRvList.loading();
    }

    /**
     * Item actions are ignored, and selection is read from each user's isSelect flag when
     * finishing.
     */
    @Override public void onActionClick(int actionId, int position, Object... objects) {

    }

    @Override public void onEXRefresh() {
        // Load-more is re-enabled because onNoMoreData or an active search may have switched it
        // off.
        mRvList.setLoadMoreEnabled(true);
        mPresenter.refresh();
    }

    @Override public void onEXLoadMore() {
        mPresenter.load();
    }
}
