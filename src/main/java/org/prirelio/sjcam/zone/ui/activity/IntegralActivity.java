/*
 * Points center screen. It requests the user's point info through IntegralPresenter behind a
 * progress dialog. On success it fills the check-in panel, the total, and five per-action lines
 * parsed from the comma-separated decimaldata field. The new total is then stored on the local
 * user and an EventBus event with tag 66 is posted. Five tappable views open the rules page and
 * the related screens, and Umeng statistics for this screen start in onResume and end in onPause.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.PointInfo;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.IntegralPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.protocol.ServerUrl;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.CheckInPanel;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

/**
 * 积分中心
 */
public class IntegralActivity extends BaseActivity implements ISObjectPresenterView<PointInfo>, View.OnClickListener {

    CheckInPanel mCheckInPanel;
    TextView mTvTotalPoints;
    TextView mTvPublishDesc;
    TextView mTvShareDesc;
    TextView mTvLikeDesc;
    TextView mTvCommentDesc;
    TextView mTvCollectDesc;
    private IntegralPresenter mIntegralPresenter;
    private ProgressDialog mProgressDialog;
    /**
     * The localized word for points, used as the toolbar title and as the unit in each per-action
     * line. It is set in onCreate before the request starts.
     */
    private String mIntegral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        mCheckInPanel = findViewById(R.id.cip);
        mTvTotalPoints = findViewById(R.id.tv_total_points);
        mTvPublishDesc = findViewById(R.id.tv_publish_desc);
        mTvShareDesc = findViewById(R.id.tv_share_desc);
        mTvLikeDesc = findViewById(R.id.tv_like_desc);
        mTvCommentDesc = findViewById(R.id.tv_comment_desc);
        mTvCollectDesc = findViewById(R.id.tv_collect_desc);
        findViewById(R.id.iv_integral_rule).setOnClickListener(this);
        findViewById(R.id.iv_exchange).setOnClickListener(this);
        findViewById(R.id.tv_integral_details).setOnClickListener(this);
        findViewById(R.id.tv_exchange_records).setOnClickListener(this);
        findViewById(R.id.tv_ranking).setOnClickListener(this);
        setToolbarTitle(mIntegral = getString(R.string.integral));
        mProgressDialog = new ProgressDialog(this);
        // Shown before the request and dismissed in both onObjSuccess and onObjFail.
        mProgressDialog.show();
        mIntegralPresenter = new IntegralPresenter(this);
        mIntegralPresenter.getPointInfo();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_integral_rule:
                BrowserActivity.open(this, ServerUrl.Tool.getIntegralHelpUrl());
                break;
            case R.id.iv_exchange:
                startActivity(new Intent(this, CouponsActivity.class));
                break;
            case R.id.tv_integral_details:
                startActivity(new Intent(this, IntegralJournalActivity.class));
                break;
            case R.id.tv_exchange_records:
                startActivity(new Intent(this, ExchangeRecordsActivity.class));
                break;
            case R.id.tv_ranking:
                startActivity(new Intent(this, PointsListActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy if still showing; the presenter is released afterwards.
        if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
        super.onDestroy();
        mIntegralPresenter.release();
    }

    @Override
    public void onObjSuccess(PointInfo obj) {
        mProgressDialog.dismiss();
        mCheckInPanel.setCheckIn(obj.signnum);
        mTvTotalPoints.setText(obj.points + "");
        // Parentheses are stripped and the rest is split on commas. For example, "(2,1,0,3,4)"
        // becomes five fields, where positions 0 to 4 map to publish, share, like, comment and
        // collect.
        String decimaldata = obj.decimaldata.replace("(", "").replace(")", "");
        String[] split = decimaldata.split(",");
        mTvPublishDesc.setText(formatCodeStr(split, 0));
        mTvShareDesc.setText(formatCodeStr(split, 1));
        mTvLikeDesc.setText(formatCodeStr(split, 2));
        mTvCommentDesc.setText(formatCodeStr(split, 3));
        mTvCollectDesc.setText(formatCodeStr(split, 4));
        // The cached local user gets the new total before other listeners are notified by the
        // tag-66 event.
        SLocalUser.builder().user().setPoints(obj.points);
        EventBusUtils.post(new EventModel(null, 66));
    }

    /**
     * A missing field or a non-numeric field counts as code 0. Index 0 earns 5 points per count
     * with a limit of 2, and indexes 1 to 4 earn 1 point per count with a limit of 5. Any other
     * index gives 0 points with a limit of 2.
     */
    private Spanned formatCodeStr(String[] split, int index) {
        int code = 0;
        if (split != null) {
            if (index < split.length) {
                try {
                    code = Integer.parseInt(split[index]);
                } catch (Exception e) {
                    // 非数字按 0 处理
                }
            }
        }
        int points = 0;
        int count = 2;
        switch (index) {
            case 0:
                points = code * 5;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                count = 5;
                points = code;
                break;
        }
        // Points and unit are concatenated first, and the two %s slots then take code and count.
        // For index 0 with code 2 the result is "10", then the unit, then "(2/2)", with the code
        // colored by the font tag that Html.fromHtml renders.
        String str = points + mIntegral + "(<font color='#FD7320'>%s</font>/%s)";
        return Html.fromHtml(String.format(str, code, count));
    }

    @Override
    public void onObjFail(int errorCode) {
        // On failure only the progress dialog closes; the views keep their layout defaults.
        mProgressDialog.dismiss();
    }
}
