/*
 * Bottom sheet that first offers a report entry and a follow entry, and switches to three report
 * reasons once the report entry is tapped. A caller opens it with report(type, token, id, view),
 * which records what is being reported, shows the sheet and creates the presenter on the first
 * call only. A reason tap sends the id, the type and a reason index of 0, 1 or 2 to the presenter.
 * The follow entry is forwarded to the click callback as ACTION_FOLLOW. Every tap except the one
 * on the report entry closes the sheet, and release() frees the presenter.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.SReportPresenter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

/**
 * 用户端报告照片弹窗 举报用户举报视频
 */
public class SReportDialog extends AppCompatDialog implements View.OnClickListener {

    private TextView mTvItem1;
    private TextView mTvItem2;
    private TextView mTvItem3;
    private TextView mTvItem4;
    private TextView mTvTitle;
    /**
     * Type 2 titles the sheet as a content report and type 1 as a user report; any other value
     * leaves the title empty. The type is also sent to the presenter with each reason.
     */
    private int mReportType;
    /**
     * Id of the reported item, sent with each reason tap.
     */
    private int mReportId;
    private SReportPresenter mPresenter;
    private int mUserId;
    private String mToken;
    private IActionClickCallBack clickCallBack;
    /**
     * Action code passed to the click callback when the follow entry is tapped, always with 0 as
     * the second argument.
     */
    public static int ACTION_FOLLOW = 119;
    /**
     * Read in onStart to choose the follow entry's text, so setFollowed must be called before
     * show() for the label to match.
     */
    private boolean isFollowed;

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public SReportDialog(@NonNull Context context) {
        this(context, 0);
    }

    public SReportDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.BottoDialogStyle);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_report);
        // The view with id tv_confirm serves as the title, and tapping it switches the sheet to
        // the reason list.
        mTvTitle = findViewById(R.id.tv_confirm);
        mTvTitle.setOnClickListener(this);
        mTvItem1 = findViewById(R.id.tv_item1);
        mTvItem2 = findViewById(R.id.tv_item2);
        mTvItem3 = findViewById(R.id.tv_item3);
        mTvItem4 = findViewById(R.id.tv_follow);
        mTvItem1.setOnClickListener(this);
        mTvItem2.setOnClickListener(this);
        mTvItem3.setOnClickListener(this);
        mTvItem4.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // These run in onStart, so they are applied on every show: the sheet spans the full width,
        // wraps its height and sits at the bottom of the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        String title = "";
        if (mReportType == 2) {
            title = getContext().getString(R.string.report_content);
        } else if (mReportType == 1){
            title = getContext().getString(R.string.report_user);
        }
        mTvTitle.setText(title);
        mTvItem4.setText(isFollowed ? R.string.follow_yes : R.string.main_tab_follow);
    }

    /**
     * The presenter is built only once. On later calls the token and presenterView arguments are
     * not used, and the first ones stay in effect.
     */
    public void report(int type, String token, int additionId, ISBasePresenterView presenterView) {
        mReportType = type;
        mReportId = additionId;
        show();
        if (mPresenter == null) {
            mPresenter = new SReportPresenter(token, presenterView);
        }
    }

    /**
     * With true, hides the title and follow entry and shows the three reasons; with false, does
     * the reverse.
     */
    private void moreMenu(boolean isReport) {
        mTvTitle.setVisibility(isReport ? View.GONE : View.VISIBLE);
        mTvItem4.setVisibility(isReport ? View.GONE : View.VISIBLE);
        mTvItem1.setVisibility(isReport ? View.VISIBLE : View.GONE);
        mTvItem2.setVisibility(isReport ? View.VISIBLE : View.GONE);
        mTvItem3.setVisibility(isReport ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            moreMenu(true);
        } else if (v.getId() == R.id.tv_item1) {
            // The third argument is the reason index: 0, 1 and 2 for the three items, in order.
            mPresenter.report(mReportId, mReportType, 0);
        } else if (v.getId() == R.id.tv_item2) {
            mPresenter.report(mReportId, mReportType, 1);
        } else if (v.getId() == R.id.tv_item3) {
            mPresenter.report(mReportId, mReportType, 2);
        } else if (v.getId() == R.id.tv_follow) {
            //关注
            if (clickCallBack != null) {
                clickCallBack.onActionClick(ACTION_FOLLOW, 0);
            }
        }
        // Every tap except the one on the title closes the sheet. tv_cancel has no branch above,
        // so it only dismisses.
        if (v.getId() != R.id.tv_confirm) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // super.show() comes first because on the first show it runs onCreate, which finds the
        // views moreMenu needs. Resetting to the first menu means a sheet closed while showing
        // reasons reopens on the title and follow entries.
        super.show();
        moreMenu(false);
    }

    /**
     * Safe to call even if report() was never called, since the presenter may still be null.
     */
    public void release() {
        if (mPresenter != null) {
            mPresenter.release();
        }
    }
}
