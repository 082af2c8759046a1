/*
 * Shows a moments list and, once that list reports it has no data, swaps in a talent list driven
 * by a second presenter that is created on demand. The moments presenter reports emptiness through
 * onNoneView, which toggles which list is visible and may create and start the talent presenter.
 * This activity is the loading listener for both lists, so any refresh or load-more gesture drives
 * the moments presenter and, while it is still empty, the talent presenter too.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.view.View;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.presenter.IView.IIsNonePresenterView;
import org.prirelio.sjcam.zone.presenter.MomentsPresenter;
import org.prirelio.sjcam.zone.presenter.TalentPresenter;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.SLinearContentDisplayWidget;
import org.prirelio.sjcam.zone.ui.widget.SLinearPreUserDisplayWidget;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class MomentsActivity extends BaseActivity implements EXRecyclerView.EXloadingListener, IIsNonePresenterView {
    private MomentsPresenter mMomentsPresenter;
    private TalentPresenter mTalentPresenter;
    SLinearContentDisplayWidget mDataShowView;
    SLinearPreUserDisplayWidget mTalenDataShowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments);
        mDataShowView = findViewById(R.id.scd_list);
        mTalenDataShowView = findViewById(R.id.scd_talent);
        // Passing this as the second argument lets the presenter call onNoneView when it finds the
        // list empty or non-empty.
        mMomentsPresenter = new MomentsPresenter(mDataShowView.getISLoadDataPresenterView(), this);
        mDataShowView.setLoadingListener(this);
        mMomentsPresenter.load();
        mDataShowView.setFlag(1);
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

    /**
     * The talent presenter is created at most once, and only while the moments list is empty.
     * Later empty reports reuse the existing presenter instead of loading again.
     */
    private void dataNone() {
        if (mDataShowView.isDataNone() && mTalentPresenter == null) {
            mTalentPresenter=new TalentPresenter(mTalenDataShowView.getISLoadDataPresenterView());
            mTalenDataShowView.setLoadingListener(this);
            mTalentPresenter.load();
        }
    }

    @Override
    public void onEXRefresh() {
        mMomentsPresenter.refresh();
        // Since both lists share this listener, a pull on either list always refreshes moments.
        // Talent is also refreshed only while moments is empty and the talent presenter exists.
        if (mDataShowView.isDataNone() && mTalentPresenter != null) {
            mTalentPresenter.refresh();
        }
    }

    @Override
    public void onEXLoadMore() {
        mMomentsPresenter.load();
        if (mDataShowView.isDataNone() && mTalentPresenter != null) {
            mTalentPresenter.load();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The talent presenter is released only if it was ever created.
        mMomentsPresenter.release();

        if (mTalentPresenter != null) {
            mTalentPresenter.release();
        }
    }

    @Override
    public void onNoneView(boolean b) {
        // true means the moments list is empty: it is hidden and the talent list is shown.
        // dataNone then rechecks emptiness itself before starting the talent presenter.
        mDataShowView.setVisibility(b ? View.GONE : View.VISIBLE);
        mTalenDataShowView.setVisibility(b ? View.VISIBLE : View.GONE);
        dataNone();
    }
}
