/*
 * Shows the content for one tag id in a display widget, using a SGetContentListPresenter built
 * with the value 2, the tag id, and the local user's token and account id. newInstance writes the
 * tag id into the arguments bundle and onCreate reads it back. loadData then creates the presenter
 * once and loads a page. Refresh and load-more gestures from the widget are forwarded to the
 * presenter. An analytics session starts on every resume and ends on every pause.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.SGetContentListPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.SLinearContentDisplayWidget;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class SContentTagHotFragment extends SBaseFragment implements EXRecyclerView.EXloadingListener {

    /**
     * Bundle key shared by newInstance and onCreate.
     */
    public static final String TAGID = "TAGID";
    /**
     * Stays 0 when the fragment has no arguments bundle.
     */
    private             int                                 mTagId;
    SLinearContentDisplayWidget mDisplayWidget;

    private SGetContentListPresenter mContentListPresenter;


    @Override
    public int getFragmentView() {
        return R.layout.view_sgridcontentdisplaywidget;
    }

    /**
     * Passing the tag id through arguments lets it survive fragment recreation, because the
     * framework restores the arguments bundle.
     */
    public static Fragment newInstance(int tagid) {
        SContentTagHotFragment fragment = new SContentTagHotFragment();
        Bundle                          args = new Bundle();
        args.putInt(TAGID, tagid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTagId = bundle.getInt(TAGID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    public void BindViewRootView(View view) {
        mDisplayWidget = (SLinearContentDisplayWidget) view.findViewById(R.id.sdw_contentlist);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mDisplayWidget.setLoadingListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (mContentListPresenter == null) {
            // The user is read only when the presenter is created, so a token that changes later
            // is not seen by this presenter.
            UserModel userModel = SLocalUser.builder().user();
            mContentListPresenter = new SGetContentListPresenter(mDisplayWidget.getISLoadDataPresenterView(), 2, mTagId, userModel.getToken(), userModel.getAccountId());
        }
        // The first call both creates the presenter and loads a page. Later pages come through
        // onEXLoadMore.
        mContentListPresenter.load();
    }

    @Override
    public void onEXRefresh() {
        if (mContentListPresenter != null) {
            mContentListPresenter.refresh();
        }
    }

    @Override
    public void onEXLoadMore() {
        if (mContentListPresenter != null) {
            mContentListPresenter.load();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContentListPresenter != null) {
            // Releases the presenter's resources when the fragment is destroyed.
            mContentListPresenter.release();
        }
    }
}
