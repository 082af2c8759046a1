/*
 * Shows a content list filtered by content type and tag in a SLinearContentDisplayWidget. The
 * first loadData builds a presenter from those values and the local user's token and account id,
 * then reuses it. The widget's refresh and load-more gestures are forwarded to the presenter.
 * Content types 3 and 4 switch the widget to simple mode. Statistics are paired across onResume
 * and onPause.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.os.Bundle;
import android.view.View;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.SGetContentListPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.SLinearContentDisplayWidget;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SContentListFragment extends SBaseFragment implements EXRecyclerView.EXloadingListener {
    /**
     * The argument keys are private, so only newInstance sets them.
     */
    private static final String CONTENT_TYPE = "ctype";
    private static final String TAGID = "TAGID";
    private int mContentType;
    private int mTagId;
    SLinearContentDisplayWidget mEXRecyclerView;
    private SGetContentListPresenter mPresenter;


    /**
     * The framework needs a public no-argument constructor to re-create fragments. Callers should
     * still use newInstance; without arguments, both the type and the tag stay 0.
     */
    @Deprecated
    public SContentListFragment() {
    }

    public static SContentListFragment newInstance(int contentType, int tagId) {
        SContentListFragment fragment = new SContentListFragment();
        Bundle args = new Bundle();
        args.putInt(CONTENT_TYPE, contentType);
        args.putInt(TAGID, tagId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mContentType = bundle.getInt(CONTENT_TYPE);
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
    public void BindViewRootView(View v) {
        mEXRecyclerView = (SLinearContentDisplayWidget) v.findViewById(R.id.exrlv_list);
    }

    @Override
    protected void loadData() {
        super.loadData();

        if (mPresenter == null) {
            // The user's token and account id are read only when the presenter is built. A later
            // loadData reuses the presenter and does not read the user again.
            UserModel user = SLocalUser.builder().user();
            mPresenter = new SGetContentListPresenter(mEXRecyclerView.getISLoadDataPresenterView(),
                    mContentType, mTagId,
                    user.getToken(),
                    user.getAccountId()
            );
        }
        LogUtils.d("加载数据....");
        mPresenter.load();
    }

    /**
     * This only marks the fragment as visible through setUserVisibleHint and never calls loadData
     * directly.
     */
    public void loadDataForSelf(){

            setUserVisibleHint(true);


    }


    @Override
    protected void initFragment() {
        super.initFragment();
        // content types 3 and 4 use the simple display mode
        boolean model = mContentType == 3 || mContentType == 4;
        mEXRecyclerView.setSimpleModel(model);
        mEXRecyclerView.setLoadingListener(this);
        mEXRecyclerView.setFlag(1);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    /**
     * If refresh or load-more arrives before the first loadData, nothing happens because
     * mPresenter is still null.
     */
    @Override
    public void onEXRefresh() {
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
    public int getFragmentView() {
        return R.layout.frg_scontentlist;
    }
}
