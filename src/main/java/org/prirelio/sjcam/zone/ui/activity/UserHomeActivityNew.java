/*
 * Shows a user's profile page: a collapsing header with avatar, nickname, signature, follow, fan
 * and content counts, plus a paged list of that user's content. The target uid, name and avatar
 * come in as Intent extras, and onResume reads them again on every resume through parserIntent.
 * That method decides whether the profile belongs to the logged-in account, then starts the
 * follow-status, profile-info and content-list presenters, releasing any earlier instances first.
 * Results return through the presenter callbacks this class implements, and the menu either opens
 * the profile editor for one's own profile or a report dialog whose action callback toggles
 * following.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.SUserHomeContentDisplayWeidget;
import org.prirelio.sjcam.zone.ui.widget.dialog.SCancelFollowDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.SReportDialog;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.StatusBarUtil;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.DividerGridItemDecoration;

public class UserHomeActivityNew extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, ISObjectPresenterView<UserModel>, Toolbar.OnMenuItemClickListener, ISBasePresenterView, EXRecyclerView.EXloadingListener, IActionClickCallBack, View.OnClickListener {

    /**
     * Intent extra keys; open fills uid, name and avatar, while FROM is only read, and a non-empty
     * FROM turns on screen-time accounting.
     */
    public static String EX_UID = "uid";
    public static String EX_NAME = "NAME";
    public static String EX_AVATAR = "AVATAR";
    public static String FROM = "from";

    Toolbar mToolbar;
    BezelImageView mBiAvatar;
    TextView mTvNickname;
    TextView mTvFollowCount;
    TextView mTvFansCount;
    TextView mTvDesc;
    CollapsingToolbarLayout mToolbarLayout;
    AppBarLayout mAppBarLayout;
    ImageView mIvSex;
    ImageView mIvAreaIco;
    SUserHomeContentDisplayWeidget mEXRecyclerView;

    TextView mTvContentCount;

    /**
     * True while the app bar is fully collapsed and the toolbar shows its title; onOffsetChanged
     * sets it and onPrepareOptionsMenu reads it to pick the menu icon tint.
     */
    private boolean isShowTitle = true;
    private int mUid;
    /**
     * Follow state for a non-self profile, filled by the check-follow presenter, flipped after a
     * successful follow or unfollow, and handed to the report dialog.
     */
    private boolean isFollowed = false;
    private String from;
    private int mSampleRid;
    private SCancelFollowDialog mCancelFollowDialog;
    private SReportDialog mReportDialog;
    private SCheckFollowPresenter mFollowPresenter;
    private ISPagePresenter mDataPresenter;
    /**
     * Set whenever a FROM extra is present and read in onDestroy to measure time spent on this
     * screen.
     */
    private long startTime;
    private long endTime = 0l;
    private SGetUserInfoByIdPresenter mGetUserInfoByLoginName;
    private String avatar;
    /**
     * True when mUid equals the logged-in account id; it drives the content presenter, the menu
     * resource, the token sent with the profile request and which clicks open screens.
     */
    private boolean mSelf;
    /**
     * Becomes true on the first successful profile load; the more menu is ignored until then.
     */
    private boolean isLoadComple;

    public static void open(Context context, int uid, String name, String avatar) {
        Intent intent = new Intent(context, UserHomeActivityNew.class);
        intent.putExtra(EX_UID, uid);
        intent.putExtra(EX_NAME, name);
        intent.putExtra(EX_AVATAR, avatar);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home_new);


        // The header starts expanded, so the status bar begins white to match; onOffsetChanged
        // switches it to the title bar color once collapsed.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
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
        mEXRecyclerView = findViewById(R.id.exrlv_list);

        mTvContentCount = findViewById(R.id.tv_count);

        findViewById(R.id.bi_avatar).setOnClickListener(this);
        findViewById(R.id.tv_desc).setOnClickListener(this);
        findViewById(R.id.ll_follow).setOnClickListener(this);
        findViewById(R.id.ll_fans).setOnClickListener(this);

        EventBusUtils.register(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mToolbar.setOnMenuItemClickListener(this);
        mAppBarLayout.addOnOffsetChangedListener(this);
        mSampleRid = SGetUserInfoByIdPresenter.getBgSampleRid();

        mEXRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        // startTime is also set again in each onResume, so the figure added in onDestroy runs from
        // the most recent resume.
        from = getIntent().getStringExtra(FROM);
        if (!TextUtils.isEmpty(from)) {
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(this.getClass());
        parserIntent();
    }

    /**
     * All per-user setup happens here and runs on every resume, so the header and list are
     * reloaded each time the screen comes back; each presenter is released before being replaced
     * so an older request cannot deliver into the page.
     */
    private void parserIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra(FROM);
            if (!TextUtils.isEmpty(from)) {
                startTime = System.currentTimeMillis();
            }
            // A missing uid extra gives 0, which is then compared with the local account id like
            // any other value.
            mUid = intent.getIntExtra(EX_UID, 0);
            LogUtils.d("parserIntent");
            if (mUid == SLocalUser.builder().getAccountId()) {
                mSelf = true;
            } else {
                mSelf = false;
                // The follow status is only checked for another user's profile while logged in; a
                // failed check leaves isFollowed false.
                if (SLocalUser.builder().checkLogin(this)) {
                    if (mFollowPresenter != null) {
                        mFollowPresenter.release();
                    }
                    mFollowPresenter = new SCheckFollowPresenter(new ISObjectPresenterView<CheckFollowModel>() {
                        @Override
                        public void onObjSuccess(CheckFollowModel checkFollowModel) {
                            isFollowed = checkFollowModel.isFocus();
                        }

                        @Override
                        public void onObjFail(int i) {
                            isFollowed = false;
                        }
                    });

                    mFollowPresenter.checkFollow(mUid);
                }
            }
            String userName = intent.getStringExtra(EX_NAME);
            avatar = intent.getStringExtra(EX_AVATAR);

            // The name and avatar from the Intent are shown at once, and setUpUserInfo overwrites
            // them when the full profile arrives.
            getSupportActionBar().setTitle(userName);
            mTvNickname.setText(userName);
            mBiAvatar.setLoadUrl(avatar);
            if (mGetUserInfoByLoginName != null) {
                mGetUserInfoByLoginName.release();
            }
            mGetUserInfoByLoginName = new SGetUserInfoByIdPresenter(this);
            // The token is passed only for the user's own profile; other profiles are requested
            // with null.
            mGetUserInfoByLoginName.getUserInfoByName(mUid, mSelf ? SLocalUser.builder().getToken() : null);


            setUpList(mSelf);
        }
    }

    /**
     * Own content uses SGetMyContentListPresenter and anyone else's uses SGetContentListPresenter
     * keyed by mUid; both report into the list widget's presenter view, and load() starts the
     * first page.
     */
    private void setUpList(boolean self) {

        mEXRecyclerView.setSelf(self);
        mEXRecyclerView.setLoadingListener(this);
        if (mDataPresenter != null) {
            mDataPresenter.release();
        }
        if (self) {
            mDataPresenter = new SGetMyContentListPresenter(mEXRecyclerView.getISLoadDataPresenterView());
        } else {
            mDataPresenter = new SGetContentListPresenter(mEXRecyclerView.getISLoadDataPresenterView(), 4, 0, null, mUid);
        }
        mDataPresenter.load();

    }

    /**
     * Requires login, then either unfollows or follows depending on the current isFollowed; the
     * dialog is created once and re-armed with a fresh callback on each call.
     */
    private void follow() {
        if (!SLocalUser.builder().checkLogin(this, true)) {
            return;
        }
        if (mCancelFollowDialog == null) {
            mCancelFollowDialog = new SCancelFollowDialog(this);
        }
        mCancelFollowDialog.setUp(SLocalUser.builder().getToken(), mUid, new ISObjectPresenterView<Boolean>() {
            @Override
            public void onObjSuccess(Boolean aBoolean) {
                // State flips only on success; onObjFail leaves isFollowed and every count
                // unchanged.
                isFollowed = !isFollowed;
                if (!isFollowed){
                    EventBusUtils.post(new EventModel(null,67));
                }

                EventModel model = new EventModel(null, 87);
                if (!isFollowed) {
                    // Event 87 carries the uid only after an unfollow; after a follow its object
                    // stays null.
                    model.setObj(mUid);
                }
                EventBusUtils.post(model);
                UserModel user = SLocalUser.builder().user();
                // The logged-in user's own follow count is adjusted locally: with 10 followed
                // users, a follow makes it 11 and an unfollow makes it 9.
                user.setFocus(isFollowed ? user.getFocus() + 1 : user.getFocus() - 1);
                EventBusUtils.post(new EventModel(null, 66));
            }

            @Override
            public void onObjFail(int i) {

            }
        });

        if (isFollowed) {
            mCancelFollowDialog.cancelFollow();
        } else {
            mCancelFollowDialog.follow();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bi_avatar:
                // The preview screen takes its input through static setters, so all of them must
                // be set before open is called.
                ArrayList<String> lists = new ArrayList<>();
                lists.add(avatar);
                SPrePhotoActivityNew.setLists(lists);
                SPrePhotoActivityNew.setPos(0);
                SPrePhotoActivityNew.setModel(null);
                SPrePhotoActivityNew.setContentID(mUid);
                SPrePhotoActivityNew.open(this, "self_avatar");
                break;
            case R.id.tv_desc:
                // Tapping the signature edits it on one's own profile; on another profile it shows
                // the full text in a dialog, and does nothing when the text is empty.
                if (mSelf) {
                    UIUtils.startActivity(this, SChangeSignatureActivity.class);
                } else {
                    if (!TextUtils.isEmpty(mTvDesc.getText().toString())) {
                        new AlertDialog.Builder(this).setMessage(mTvDesc.getText()).show();
                    }
                }
                break;
            case R.id.ll_follow:
                if (mSelf) {
                    Tools.startAvtivity(this, SMyFollowActivity.class);
                }
                break;
            case R.id.ll_fans:
                if (mSelf) {
                    Tools.startAvtivity(this, SFansActivity.class);
                }
                break;
        }
    }

    /**
     * The offset is zero when fully expanded and grows negative as the header scrolls; with a
     * scroll range of 300, an offset of -300 counts as collapsed and any smaller magnitude as
     * expanded.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bar_color));
            mToolbar.setNavigationIcon(R.mipmap.cam_ic_back);
            mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.title_bar_color));
            isShowTitle = true;
        } else {
            // The expanded styling is applied only once per transition, guarded by isShowTitle,
            // while the collapsed styling is reapplied on every callback.
            if (isShowTitle) {
                StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
                mToolbar.setNavigationIcon(R.mipmap.icon_back_personal_center_black);
                mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.content_list_text));
                isShowTitle = false;
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
        // invalidateOptionsMenu rebuilds the menu, so onPrepareOptionsMenu retints the icon to
        // match the new toolbar color.
        invalidateOptionsMenu();
    }


    @Subscribe
    public void customEvent(EventModel event) {

        // Only tag 65 is handled; it carries an AutohorLoginModel whose avatar replaces the header
        // image.
        switch (event.modelTagId) {
            case 65:
                AutohorLoginModel autohorLoginModel = (AutohorLoginModel) event.getObj();
                mBiAvatar.setLoadUrl(autohorLoginModel.avatar);
                break;

        }
    }


    @Override
    public void onObjSuccess(UserModel userModel) {
        // Marks the profile as loaded so the more menu becomes usable.
        isLoadComple = true;
        setUpUserInfo(userModel);
    }

    private void setUpUserInfo(UserModel userModel) {
        mTvNickname.setText(userModel.getNickname());
        // An empty or null signature shows the no_signatrue string instead.
        mTvDesc.setText(TextUtils.isEmpty(userModel.getSignature()) ? getString(R.string.no_signatrue) : userModel.getSignature());
        mTvFansCount.setText(userModel.getFans() + "");
        mTvFollowCount.setText(userModel.getFocus() + "");
        mBiAvatar.setLoadUrl(userModel.getAvatar());
        mTvContentCount.setText(userModel.getContent() + "");
        mIvAreaIco.setImageBitmap(CountryUtils.getCountryIco(userModel.getArea_code()));
        // Gender 1 shows the male icon; every other value, including unknown ones, shows the
        // female icon.
        mIvSex.setImageResource((userModel.getGender() == 1 ? R.mipmap.ic_s_man : R.mipmap.ic_s_female));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Menu choice follows mSelf at the moment the menu is built; the rebuilds triggered by
        // invalidateOptionsMenu use the current value.
        menuInflater.inflate(mSelf ? R.menu.menu_setting : R.menu.menu_more_black, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The looked-up id matches the inflated menu for the same mSelf; a null item is skipped.
        MenuItem item = menu.findItem(mSelf ? R.id.menu_setting : R.id.menu_more);
        if (item != null) {
            if (isShowTitle) {
                Drawable icon = item.getIcon();
                Drawable drawable = DrawableCompat.wrap(icon);
                // Wrapping and mutating before tinting keeps the tint from altering the shared
                // icon drawable; white sits on the collapsed title bar color and black on the
                // white expanded header.
                DrawableCompat.setTint(drawable.mutate(), Color.WHITE);
                item.setIcon(drawable);

            } else {
                Drawable icon = item.getIcon();
                Drawable drawable = DrawableCompat.wrap(icon);
                DrawableCompat.setTint(drawable.mutate(), Color.BLACK);
                item.setIcon(drawable);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Profile-load failures are ignored, so isLoadComple stays false and the more menu stays
     * inert.
     */
    @Override
    public void onObjFail(int i) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGetUserInfoByLoginName != null) {
            mGetUserInfoByLoginName.release();
        }
        if (mDataPresenter != null) {
            mDataPresenter.release();
        }
        if (mFollowPresenter != null) {
            mFollowPresenter.release();
        }
        // Adds the visible time in milliseconds to SMainActivity.duration; for example, a resume
        // at 1000 and a destroy at 6000 add 5000.
        if (!TextUtils.isEmpty(from)) {
            endTime = System.currentTimeMillis();
            SMainActivity.duration += (endTime - startTime);
        }

        EventBusUtils.unregister(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_more) {
            if (isLoadComple) {
                if (mReportDialog == null) {
                    mReportDialog = new SReportDialog(this);
                }
                mReportDialog.setFollowed(isFollowed);
                mReportDialog.setClickCallBack(this);
                String token = SLocalUser.builder().getToken();
                // This activity is passed both as the dialog's click callback, which reaches
                // onActionClick, and as the report result view, which reaches onSuccess or onFail.
                mReportDialog.report(1, token, mUid, this);
            }
        } else if (menuItem.getItemId() == R.id.menu_setting) {
            UserInfoEditorActivity.open(this, mSampleRid);
        }

        // Returning false reports the click as not consumed.
        return false;
    }

    @Override
    public void onSuccess() {
        ToastUtils.showShort(this, getString(R.string.tip_report_success));
    }

    @Override
    public void onFail(int reson) {
        ToastUtils.showShort(this, getString(R.string.tip_report_fail));
    }

    @Override
    public void onEXRefresh() {
        // Pull-to-refresh restarts the list through the same presenter chosen in setUpList.
        mDataPresenter.refresh();
    }

    @Override
    public void onEXLoadMore() {
        mDataPresenter.load();
    }

    /**
     * mSelf is set in parserIntent, which runs in onResume after onStart, so on the very first
     * start both checks see false and take effect only on later starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mSelf) {
            if (!SLocalUser.builder().checkLogin(this)) {
                finish();
            }
        }
        if (mSelf) {
            // Refreshes the header from the locally stored user, so edits made in other screens
            // show up on return.
            setUpUserInfo(SLocalUser.builder().user());
        }
    }

    @Override
    public void onActionClick(int type, int position, Object... args) {
        // Every action from the report dialog is routed to follow(), whatever its type or
        // position.
        follow();
    }
}
