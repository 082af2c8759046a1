/*
 * Shows a user's profile page: a collapsing header with avatar, name, signature, counts, country
 * and sex icons, above a list of that user's content. The uid extra decides whether the page
 * belongs to the logged-in account, and that choice picks the content presenter, the menu, what a
 * tap on the signature does and whether follow controls show. Profile data comes from
 * SGetUserInfoByIdPresenter through onObjSuccess; on the own page onStart also fills the header
 * from the locally stored user. Follow state is checked on open and toggled through
 * SCancelFollowDialog, which leads to EventBus posts. Presenters and the EventBus registration are
 * released in onDestroy.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.AutohorLoginModel;
import org.prirelio.sjcam.zone.model.CheckFollowModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.ISPagePresenter;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SCheckFollowPresenter;
import org.prirelio.sjcam.zone.presenter.SGetContentListPresenter;
import org.prirelio.sjcam.zone.presenter.SGetMyContentListPresenter;
import org.prirelio.sjcam.zone.presenter.SGetUserInfoByIdPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.SLinearContentDisplayWidget;
import org.prirelio.sjcam.zone.ui.widget.dialog.SCancelFollowDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.SReportDialog;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class UserHomeActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, ISObjectPresenterView<UserModel>, Toolbar.OnMenuItemClickListener, ISBasePresenterView,EXRecyclerView.EXloadingListener,View.OnClickListener{
    BezelImageView mBiAvatar;
    TextView mTvNickname;
    TextView mTvDesc;
    TextView mTvFollowCount;
    TextView mTvFansCount;
    Toolbar mToolbar;
    CollapsingToolbarLayout mToolbarLayout;
    AppBarLayout mAppBarLayout;
    ImageView mIvSex;
    ImageView mIvAreaIco;
    ImageView mIvSample;
    ImageView mIvFollow;
    SLinearContentDisplayWidget mEXRecyclerView;
    LinearLayout mllFollow;
    ImageView moreView;
    TextView mTvContentCount;
    ImageView mSignView;
    /**
     * Whether the toolbar title is currently shown; lets onOffsetChanged hide it only once per
     * expand.
     */
    private boolean isShowTitle = true;
    private SGetUserInfoByIdPresenter mGetUserInfoByLoginName;
    private ISPagePresenter mDataPresenter;
    private int mSampleRid;
    private int mUid;
    /**
     * Intent extra keys written by open and read by parserIntent.
     */
    public static String EX_UID = "uid";
    public static String EX_NAME = "NAME";
    public static String EX_AVATAR = "AVATAR";
    /**
     * Current follow state; set by the follow check and flipped after each successful follow or
     * unfollow.
     */
    private boolean isFollow;
    private String avatar;
    private SReportDialog mReportDialog;

    private SCancelFollowDialog mCancelFollowDialog;
    private SCheckFollowPresenter mFollowPresenter;

    /**
     * Starts UserHomeActivityNew, putting the uid, login name and avatar under the EX_UID, EX_NAME
     * and EX_AVATAR keys.
     */
    public static void open(Context context, int uid, String loginName, String avatar){
        Intent intent = new Intent(context, UserHomeActivityNew.class);
        intent.putExtra(EX_UID, uid);
        intent.putExtra(EX_NAME, loginName);
        intent.putExtra(EX_AVATAR, avatar);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home);
        mBiAvatar = (BezelImageView) findViewById(R.id.bi_avatar);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mTvFollowCount = (TextView) findViewById(R.id.tv_follow_count);
        mTvFansCount = (TextView) findViewById(R.id.tv_fans_count);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.abl_appbar);
        mIvSex = (ImageView) findViewById(R.id.iv_sex);
        mIvAreaIco = (ImageView) findViewById(R.id.iv_area_ico);
        mIvSample = (ImageView) findViewById(R.id.iv_bg_sample);
        mIvFollow = (ImageView) findViewById(R.id.iv_follow);
        mEXRecyclerView = (SLinearContentDisplayWidget) findViewById(R.id.exrlv_list);
        mTvContentCount = (TextView) findViewById(R.id.tv_count);
        mSignView = (ImageView) findViewById(R.id.iv_ele_sign);
        mllFollow = (LinearLayout) findViewById(R.id.ll_follow);
        moreView = (ImageView) findViewById(R.id.iv_more);
        findViewById(R.id.iv_follow).setOnClickListener(this);
        findViewById(R.id.bi_avatar).setOnClickListener(this);
        findViewById(R.id.ll_desc).setOnClickListener(this);
        // Needed for customEvent to receive posts; undone in onDestroy.
        EventBusUtils.register(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomeActivity.this.finish();
            }
        });

        mToolbar.setOnMenuItemClickListener(this);

        mAppBarLayout.addOnOffsetChangedListener(this);
        // Kept in a field because the setting menu passes it on to UserInfoEditorActivity.
        mSampleRid = SGetUserInfoByIdPresenter.getBgSampleRid();
        mIvSample.setImageResource(mSampleRid);
        // Runs after every view is bound, because it sets visibility, text and the avatar on them.
        parserIntent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(this.getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
    }

    private void parserIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            // Defaults to 0 when the extra is missing.
            mUid = intent.getIntExtra(EX_UID, 0);
            LogUtils.d("parserIntent");
            // On the own page the signature icon and follow row keep the visibility the layout
            // gives them; for other users the icon is hidden and the follow row shown.
            if(mUid == SLocalUser.builder().getAccountId()){
                mSelf = true;
            }else {
                mSelf = false;
                mSignView.setVisibility(View.GONE);
                mllFollow.setVisibility(View.VISIBLE);
            }
            // Follow status is only checked for other users and only when logged in.
            if(!mSelf && SLocalUser.builder().checkLogin(this)) {
                // The button stays disabled until the check answers; both the success and the
                // failure callback enable it again, so a tap never toggles an unknown state.
                mIvFollow.setEnabled(false);
                    mFollowPresenter = new SCheckFollowPresenter(new ISObjectPresenterView<CheckFollowModel>() {
                        @Override
                        public void onObjSuccess(CheckFollowModel obj) {
                            isFollow = obj.isFocus();
                            mIvFollow.setSelected(obj.isFocus());
                            mIvFollow.setEnabled(true);
                        }

                        @Override
                        public void onObjFail(int code) {
                            mIvFollow.setEnabled(true);
                        }
                    });
                    mFollowPresenter.checkFollow(mUid);
            }
            String name = intent.getStringExtra(EX_NAME);
            avatar = intent.getStringExtra(EX_AVATAR);
            getSupportActionBar().setTitle(name);
            mTvNickname.setText(name);
            mBiAvatar.setLoadUrl(avatar);
            mGetUserInfoByLoginName = new SGetUserInfoByIdPresenter(this);
            // The token is sent only for the own page; other users are requested with null.
            mGetUserInfoByLoginName.getUserInfoByName(mUid, mSelf ? SLocalUser.builder().getToken() : null);
            setUpList(mSelf);
        }
    }

    private boolean mSelf;

    /**
     * Results go to the list widget's own presenter view, not to this activity; this activity only
     * forwards refresh and load-more gestures.
     */
    private void setUpList(boolean self) {
        mEXRecyclerView.setLoadingListener(this);
        // The own page uses SGetMyContentListPresenter; other users get SGetContentListPresenter
        // filtered by mUid.
        mDataPresenter = self ? new SGetMyContentListPresenter(mEXRecyclerView.getISLoadDataPresenterView()) : new SGetContentListPresenter(mEXRecyclerView.getISLoadDataPresenterView(), 4, 0, null, mUid);
        mEXRecyclerView.setSimpleModel(true);
        mDataPresenter.load();
    }

    private void follow() {
        // Returns without doing anything unless logged in.
        if (!SLocalUser.builder().checkLogin(this, true))
            return;
        // Created on first use and reused for later taps.
        if (mCancelFollowDialog == null) {
            mCancelFollowDialog = new SCancelFollowDialog(this);
        }
        mCancelFollowDialog.setUp(SLocalUser.builder().getToken(), mUid, new ISObjectPresenterView<Boolean>() {
            @Override
            public void onObjSuccess(Boolean obj) {
                // Runs only after the server call succeeds. Tag 67 is posted only on unfollow. Tag
                // 87 is always posted and carries the uid only on unfollow, so following sends 87
                // with a null object.
                isFollow = !isFollow;
                mIvFollow.setSelected(isFollow);
                if (!isFollow) {
                    EventBusUtils.post(new EventModel(null, 67));
                }
                EventModel eventModel = new EventModel(null, 87);
                if (!isFollow) {
                    eventModel.setObj(mUid);
                }
                EventBusUtils.post(eventModel);
            }

            @Override
            public void onObjFail(int code) {

            }
        });
        // The current state chooses the call: when already following, the tap unfollows; otherwise
        // it follows. Both share the callback above.
        if (isFollow)
            mCancelFollowDialog.cancelFollow();
        else mCancelFollowDialog.follow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_follow:
                LogUtils.d("关注。。。。");
                follow();
                break;
            case R.id.bi_avatar:
                // The photo viewer is set up through static setters with a one-item list holding
                // the avatar URL, position 0, no model and the uid as content id, then opened.
                ArrayList<String> lists = new ArrayList<>();
                lists.add(avatar);
                SPrePhotoActivityNewV2.setLists(lists);
                SPrePhotoActivityNewV2.setPos(0);
                SPrePhotoActivityNewV2.setModel(null);
                SPrePhotoActivityNewV2.setContentID(mUid);
                SPrePhotoActivityNewV2.open(this, "self_avatar");
                break;
            case R.id.ll_desc:
                    // On the own page this opens the signature editor; for others it shows the
                    // full signature text in a dialog.
                    if(mSelf){
                        UIUtils.startActivity(this,SChangeSignatureActivity.class);
                    }else {
                        new AlertDialog.Builder(this).setMessage(mTvDesc.getText()).show();
                    }
                    break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when fully expanded and grows negative while collapsing. With a
        // total range of 300, an offset of -300 shows the title; an offset of -120 hides it if it
        // was shown.
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            isShowTitle = true;
        } else {
            if (isShowTitle) {
                isShowTitle = false;
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    @Subscribe
    public void customEvent(EventModel eventModel) {
        // Only tag 65 is handled; its object is cast to AutohorLoginModel and only the avatar is
        // updated. Other tags are ignored.
        switch (eventModel.modelTagId) {
            case 65:
                AutohorLoginModel authorInfo = (AutohorLoginModel) eventModel.getObj();
                mBiAvatar.setLoadUrl(authorInfo.avatar);
                break;

        }
    }

    @Override
    public void onObjSuccess(UserModel obj) {
        // Set before the header is filled; the report menu does nothing until this is true.
        isLoadComple = true;
        setUpUserInfo(obj);
    }

    /**
     * Shared by the server result and by onStart's local user on the own page.
     */
    private void setUpUserInfo(UserModel obj){
        mTvNickname.setText(obj.getNickname());
        mTvDesc.setText(obj.getSignature());
        // The expand arrow shows only when there is a signature.
        moreView.setVisibility(TextUtils.isEmpty(obj.getSignature()) ? View.GONE : View.VISIBLE);
        if(mSelf){
            mSignView.setVisibility(TextUtils.isEmpty(obj.getSignature()) ? View.GONE : View.VISIBLE);
        }else {
            mSignView.setVisibility(View.GONE);
        }
        mTvFansCount.setText("" + obj.getFans());
        mTvFollowCount.setText("" + obj.getFocus());
        mBiAvatar.setLoadUrl(obj.getAvatar());
        // Formats the content count into the work_count string.
        mTvContentCount.setText(getString(R.string.work_count, obj.getContent()));
        mIvAreaIco.setImageBitmap(CountryUtils.getCountryIco(obj.getArea_code()));
        mIvSex.setImageResource(obj.isMan() ? R.mipmap.ic_s_man : R.mipmap.ic_s_female);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogUtils.d("menu");
        // The own page gets menu_setting; other users get menu_more.
        getMenuInflater().inflate(mSelf ? R.menu.menu_setting : R.menu.menu_more, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // findItem returns null when the inflated menu has no such item, so the tint is only
        // applied when the setting item exists.
        MenuItem settingItem = menu.findItem(R.id.menu_setting);
        if (settingItem != null) {
            // 将设置图标着色为白色
            settingItem.setIcon(DrawableCompat.wrap(settingItem.getIcon()).mutate());
            DrawableCompat.setTint(settingItem.getIcon(), Color.WHITE);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onObjFail(int code) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mGetUserInfoByLoginName != null) {
            mGetUserInfoByLoginName.release();
        }
        if (null != mDataPresenter) {
            mDataPresenter.release();
        }
        EventBusUtils.unregister(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Reports the user with type 1, the current token and mUid; the result arrives at this
        // activity's onSuccess or onFail. Returning false leaves the click unconsumed.
        if (item.getItemId() == R.id.menu_more) {
            if (isLoadComple) {
                if (mReportDialog == null) {
                    mReportDialog = new SReportDialog(UserHomeActivity.this);
                }
                String token;
                token = SLocalUser.builder().getToken();
                mReportDialog.report(1, token, mUid, this);
            }
        } else if (item.getItemId() == R.id.menu_setting) {
            UserInfoEditorActivity.open(this,mSampleRid);
        }
        return false;
    }

    /**
     * Set once the first profile result arrives.
     */
    private boolean isLoadComple;

    /**
     * Report callbacks from SReportDialog, shown as short toasts.
     */
    @Override
    public void onSuccess() {
        ToastUtils.showShort(this, getString(R.string.tip_report_success));
    }

    @Override
    public void onFail(int errorCode) {
        ToastUtils.showShort(this, getString(R.string.tip_report_fail));

    }

    @Override
    public void onEXRefresh() {
        mDataPresenter.refresh();
    }

    @Override
    public void onEXLoadMore() {
        mDataPresenter.load();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the own page the activity closes when no longer logged in. Otherwise the header is
        // refilled from the stored local user each time the page starts, such as after returning
        // from the editor.
        if(mSelf && !SLocalUser.builder().checkLogin(this)){
            finish();
        }
        if(mSelf){
            setUpUserInfo(SLocalUser.builder().user());
        }
    }
}
