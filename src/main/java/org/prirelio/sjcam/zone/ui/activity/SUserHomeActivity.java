/*
 * Shows another user's profile: the header is first filled from the launch extras, then replaced
 * by server data, while a content list loads beneath it. onCreate starts three independent
 * requests (profile, follow status, content list); each answer comes back through a callback that
 * updates the views. The follow button stays disabled until the follow-status check answers, and
 * the report menu works only once the profile has loaded. Follow state lives in isFollow, which
 * the follow dialog's success callback flips. Every presenter and dialog that was created is
 * released in onDestroy.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.CheckFollowModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SCheckFollowPresenter;
import org.prirelio.sjcam.zone.presenter.SGetContentListPresenter;
import org.prirelio.sjcam.zone.presenter.SGetUserInfoByIdPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.SUserHomeContentDisplayWeidget;
import org.prirelio.sjcam.zone.ui.widget.dialog.SCancelFollowDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.SReportDialog;
import org.prirelio.sjcam.zone.ui.widget.dragtoplayout.AttachUtil;
import org.prirelio.sjcam.zone.ui.widget.dragtoplayout.DragTopLayout;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SUserHomeActivity extends BaseActivity implements ISBasePresenterView, ISObjectPresenterView<UserModel>, EXRecyclerView.EXloadingListener, View.OnClickListener
{
    /**
     * Extra keys written by open and read back in onCreate; a missing uid extra reads as 0.
     */
    public static String EX_UID = "uid";
    public static String EX_NAME = "NAME";
    public static String EX_AVATAR = "AVATAR";

    public static void open(Context context, int accountId, String nick, String avatar)
    {
        Intent intent = new Intent(context, SUserHomeActivity.class);
        intent.putExtra(EX_UID, accountId);
        intent.putExtra(EX_NAME, nick);
        intent.putExtra(EX_AVATAR, avatar);
        // the newer user home screen is opened instead of this one
        UserHomeActivityNew.open(context, accountId, nick, avatar);
    }

    BezelImageView mBiAvatar;
    TextView mTvNickname;
    TextView mTvSignature;
    TextView mTvFollowCount;
    TextView mTvFansCount;
    ImageView mIvFollow;
    View mLoading;

    DragTopLayout mDragTopLayout;
    SUserHomeContentDisplayWeidget mEXRecyclerView;
    TextView mTvCountCount;
    ImageView mIvChangeDisplay;

    private SReportDialog mReportDialog;
    private SGetUserInfoByIdPresenter mGetUserInfoByLoginName;
    private SCheckFollowPresenter mFollowPresenter;
    private SCancelFollowDialog mCancelFollowDialog;
    private SGetContentListPresenter mContentListPresenter;

    /**
     * Never assigned or read in this class.
     */
    private String mLoginName;
    private int mUid;
    /**
     * Last known follow state: set by the follow check, flipped after each successful follow or
     * unfollow, and used by follow() to choose between following and unfollowing.
     */
    private boolean isFollow;
    /**
     * Becomes true only when the profile request succeeds; until then the report menu item does
     * nothing.
     */
    private boolean isLoadComple;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suser_home);

        mBiAvatar = (BezelImageView) findViewById(R.id.bi_avatar);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvSignature = (TextView) findViewById(R.id.tv_signature);
        mTvFollowCount = (TextView) findViewById(R.id.tv_follow_count);
        mTvFansCount = (TextView) findViewById(R.id.tv_fans_count);
        mIvFollow = (ImageView) findViewById(R.id.iv_follow);
        mLoading = findViewById(R.id.fl_loading);
        mDragTopLayout = (DragTopLayout) findViewById(R.id.dt_draglayout);
        mEXRecyclerView = (SUserHomeContentDisplayWeidget) findViewById(R.id.exrlv_list);
        mTvCountCount = (TextView) findViewById(R.id.tv_content_count);
        mIvChangeDisplay = (ImageView) findViewById(R.id.iv_change_display);

        mIvFollow.setOnClickListener(this);
        mIvChangeDisplay.setOnClickListener(this);
        // Re-enabled by either follow-check callback, so a tap cannot act on an unknown follow
        // state.
        mIvFollow.setEnabled(false);

        // Header dragging starts off; it is turned on by a successful profile load or by the
        // scroll listener below.
        mDragTopLayout.setTouchMode(false);
        mEXRecyclerView.setLoadingListener(this);
        mEXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Rechecked on every scroll, so whether the header can be dragged follows the
                // helper's answer for the list's current position.
                boolean attach = AttachUtil.isRecyclerViewAttach(recyclerView);
                mDragTopLayout.setTouchMode(attach);
            }
        });

        Intent intent = getIntent();
        // With no intent, none of the presenters is created and the screen keeps only its static
        // layout.
        if (intent != null)
        {
            mUid = intent.getIntExtra(EX_UID, 0);
            // Viewing your own profile hides the follow button.
            if (mUid == SLocalUser.builder().getAccountId())
            {
                mIvFollow.setVisibility(View.GONE);
            }

            String name = intent.getStringExtra(EX_NAME);
            String avatar = intent.getStringExtra(EX_AVATAR);
            // The extras give an immediate avatar and name; onObjSuccess later overwrites them
            // with the server's values.
            mBiAvatar.setLoadUrl(avatar);
            mTvNickname.setText(name);
            setToolbarTitle(name);

            mGetUserInfoByLoginName = new SGetUserInfoByIdPresenter(this);
            mGetUserInfoByLoginName.getUserInfoByName(mUid, null);

            mFollowPresenter = new SCheckFollowPresenter(new ISObjectPresenterView<CheckFollowModel>()
            {
                @Override
                public void onObjSuccess(CheckFollowModel object)
                {
                    isFollow = object.isFocus();
                    mIvFollow.setSelected(object.isFocus());
                    mIvFollow.setEnabled(true);
                }

                @Override
                public void onObjFail(int errorType)
                {
                    mIvFollow.setEnabled(true);
                }
            });
            mFollowPresenter.checkFollow(mUid);

            // Content requests go to the list widget's own view callback, not to this activity;
            // onEXRefresh and onEXLoadMore drive paging.
            mContentListPresenter = new SGetContentListPresenter(mEXRecyclerView.getISLoadDataPresenterView(), 4, 0, null, mUid);
            mContentListPresenter.load();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_more)
        {
            // Reporting needs the loaded profile, so taps before it arrives are ignored.
            if (isLoadComple)
            {
                // Created once and reused for later reports.
                if (mReportDialog == null)
                    mReportDialog = new SReportDialog(this);

                String token = SLocalUser.builder().getToken();
                // The report result comes back to this activity's onSuccess or onFail.
                mReportDialog.report(1, token, mUid, this);
            }
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public void onSuccess()
    {
        // Both toasts are only for the report result; profile results arrive through onObjSuccess
        // and onObjFail.
        ToastUtils.showShort(this, getString(R.string.tip_report_success));
    }

    @Override
    public void onFail(int errorType)
    {
        ToastUtils.showShort(this, getString(R.string.tip_report_fail));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Each object is released only if it was created, since some exist only after an intent, a
        // menu tap or a follow tap.
        if (mReportDialog != null)
            mReportDialog.release();
        if (mGetUserInfoByLoginName != null)
            mGetUserInfoByLoginName.release();
        if (mFollowPresenter != null)
            mFollowPresenter.release();
        if (mCancelFollowDialog != null)
            mCancelFollowDialog.release();
        if (mContentListPresenter != null)
            mContentListPresenter.release();
    }

    @Override
    public void onObjSuccess(UserModel object)
    {
        // A loaded profile allows header dragging straight away, whatever the scroll listener set
        // before.
        mDragTopLayout.setTouchMode(true);
        isLoadComple = true;
        mTvNickname.setText(object.getNickname());
        mTvSignature.setText(object.getSignature());
        // Prefixing with "" turns the numeric counts into text, so setText does not treat them as
        // resource ids.
        mTvFansCount.setText("" + object.getFans());
        mTvFollowCount.setText("" + object.getFocus());
        mBiAvatar.setLoadUrl(object.getAvatar());
        mLoading.setVisibility(View.GONE);
        mTvCountCount.setText("" + object.getContent());
    }

    @Override
    public void onObjFail(int errorType)
    {
        // On failure the overlay is still hidden, but isLoadComple stays false and the header
        // keeps the values from the launch extras.
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_follow:
                LogUtils.d("关注。。。。");
                follow();
                break;
            case R.id.iv_change_display:
                // Only toggles the icon's selected state here; the list layout is not changed by
                // this code.
                mIvChangeDisplay.setSelected(!mIvChangeDisplay.isSelected());
                break;
        }
    }

    private void follow()
    {
        // Stops when checkLogin reports the user is not logged in.
        if (!SLocalUser.builder().checkLogin(this, true))
            return;
        if (mCancelFollowDialog == null)
            mCancelFollowDialog = new SCancelFollowDialog(this);
        // setUp runs on every tap, so the dialog always uses the current token and a fresh
        // callback.
        mCancelFollowDialog.setUp(SLocalUser.builder().getToken(), mUid, new ISObjectPresenterView<Boolean>()
        {
            @Override
            public void onObjSuccess(Boolean object)
            {
                // Success flips the state rather than reading it back. Example: isFollow true
                // leads to cancelFollow(); on success isFollow becomes false, the button is
                // deselected, an event with code 67 is posted, and then an event with code 87
                // carrying mUid is posted.
                isFollow = !isFollow;
                mIvFollow.setSelected(isFollow);

                if (!isFollow)
                {
                    EventBusUtils.post(new EventModel(null, 67));
                }

                // After a follow, the event with code 87 is posted with no object; after an
                // unfollow it carries the user id.
                EventModel eventModel = new EventModel(null, 87);
                if (!isFollow) eventModel.setObj(mUid);
                EventBusUtils.post(eventModel);
            }

            @Override
            public void onObjFail(int errorType)
            {
            }
        });

        // The current state picks the action: followed users are unfollowed, others are followed.
        if (isFollow)
        {
            mCancelFollowDialog.cancelFollow();
        }
        else
        {
            mCancelFollowDialog.follow();
        }
    }

    @Override
    public void onEXRefresh()
    {
        // Assumes onCreate received an intent and created the presenter.
        mContentListPresenter.refresh();
    }

    @Override
    public void onEXLoadMore()
    {
        mContentListPresenter.load();
    }
}
