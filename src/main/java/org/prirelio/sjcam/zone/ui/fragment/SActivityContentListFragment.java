/*
 * Shows the content list of one activity inside a display widget. A presenter is built on the
 * first loadData and delivers its results to the widget's own presenter view. The widget's refresh
 * and load-more gestures are forwarded to that presenter. Every scroll is posted on the event bus
 * as 1 or 0, depending on AttachUtil.isRecyclerViewAttach. The activity type and id come from the
 * arguments in onCreate, which must run before loadData builds the presenter.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SContentAdapter;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.SGetActivityContentListPresenter;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.SLinearContentDisplayWidget;
import org.prirelio.sjcam.zone.ui.widget.dragtoplayout.AttachUtil;
import org.prirelio.sjcam.zone.utils.EventBusUtils;

public class SActivityContentListFragment extends SBaseFragment implements EXRecyclerView.EXloadingListener {
    /**
     * These argument keys are written by newInstance and read back in onCreate.
     */
    public static final String EX_TYPE = "atype";
    public static final String EX_AID = "aaid";
    private int mActivityId;
    private int mActivityType;
    SLinearContentDisplayWidget mContentDisplayWidget;
    private SGetActivityContentListPresenter mPresenter;

    /**
     * The type and id are stored in the arguments Bundle rather than in fields, so they are still
     * there when the framework re-creates the fragment.
     */
    public static SActivityContentListFragment newInstance(int activityType, int activityId) {
        SActivityContentListFragment fragment = new SActivityContentListFragment();
        Bundle args = new Bundle();
        args.putInt(EX_TYPE, activityType);
        args.putInt(EX_AID, activityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, both fields stay 0. The activity mark is then off, and the presenter
        // is built with id 0.
        if (bundle != null) {
            mActivityType = bundle.getInt(EX_TYPE);
            mActivityId = bundle.getInt(EX_AID);
        }
    }

    @Override
    public void BindViewRootView(View v) {
        mContentDisplayWidget = (SLinearContentDisplayWidget) v.findViewById(R.id.scd_list);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mContentDisplayWidget.setLoadingListener(this);
        // A "scroll" event is posted on every onScrolled callback, not only when the attach state
        // changes.
        mContentDisplayWidget.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                EventBusUtils.post(new EventModel("scroll", AttachUtil.isRecyclerViewAttach(recyclerView) ? 1 : 0));
            }

        });
        SContentAdapter adapter = mContentDisplayWidget.getContentAdapter();
        if (adapter != null) {
            // Only a positive type turns the mark on. For example, type 2 enables it, while 0 or a
            // negative value disables it. If the widget has no adapter yet, the setting is
            // skipped.
            adapter.setActivityMarkEnable(mActivityType > 0);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The presenter is created once and then reused, so a repeated loadData calls load on the
        // same presenter instead of rebuilding it.
        if (mPresenter == null) {
            mPresenter = new SGetActivityContentListPresenter(mActivityType, mActivityId,
                    mContentDisplayWidget.getISLoadDataPresenterView());
        }
        mPresenter.load();
    }

    @Override
    public void onEXRefresh() {
        // If refresh or load-more fires before the first loadData, nothing happens because no
        // presenter exists yet.
        if (mPresenter != null) {
            mPresenter.refresh();
        }
    }

    @Override
    public void onEXLoadMore() {
        if (mPresenter != null) {
            mPresenter.load();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override
    public int getFragmentView() {
        return R.layout.layout_sactivity_content_list;
    }
}
