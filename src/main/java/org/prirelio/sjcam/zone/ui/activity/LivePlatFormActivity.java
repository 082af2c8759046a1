/*
 * Lets the user pick a live-streaming destination, get authorization for it through
 * LiveStreamHelper, and pass the chosen token, label and type code on to LiveNetWorkActivity. The
 * fields type, platformUrl and name hold the current choice. selectPlat and authDone set that
 * choice, and cleanStatus clears it, with the confirm button enabled only by selectPlat. Tapping a
 * row with no token opens the shared AuthDialog and records the platform in mAuthType. Confirming
 * that dialog starts the helper's authorization and shows a progress dialog. The helper then calls
 * onAuthFinish or onAuthError, which close the progress dialog and store the token.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.PreferenceSubWidget;
import org.prirelio.sjcam.zone.ui.widget.dialog.AuthCancelDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.AuthDialog;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.MLog;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

/**
 * Serves as the shared AuthDialog's button callback, as the receiver of the helper's authorization
 * results, and as the click listener for every row and the confirm button.
 */
public class LivePlatFormActivity extends BaseActivity implements IActionClickCallBack, LiveStreamHelper.AuthCallback, View.OnClickListener {

    PreferenceSubWidget facebookPreferenceSubWidget;
    PreferenceSubWidget youtubePreferenceSubWidget;
    PreferenceSubWidget customPreferenceSubWidget;
    PreferenceSubWidget ksPreferenceSubWidget;
    PreferenceSubWidget dyPreferenceSubWidget;
    TextView tvConfirm;

    private LiveStreamHelper mStreamHelper;
    /**
     * Starts at -1, but cleanStatus in onCreate sets it to 0 before anything reads it; the values
     * 2 to 6 match the rows checked in selectPlat.
     */
    private int type = -1;
    /**
     * Tells onActionClick which platform the shared authDialog's confirm button should authorize:
     * 2, 3 or 5 come from row clicks, and the custom row sets 4.
     */
    private int mAuthType;
    private String name;
    /**
     * In-memory tokens; a non-empty token makes a row click either select the row or offer
     * re-authorization instead of opening the auth dialog.
     */
    private String mFacebookToken, mWeiboToken, mYoutubeToken,mKuaishouToken;
    private ProgressDialog mProgressDialog;
    private AuthDialog authDialog;
    private AuthCancelDialog authCancelDialog;
    /**
     * Sent on as "live_token": an access token for most platforms, or the entered URL for the
     * custom type 4.
     */
    private String platformUrl;

    /**
     * Index picked in the Facebook position chooser; it is saved under "facebook_publish_type",
     * passed to authFacebook and forwarded to the next screen whatever the platform.
     */
    private int mFacebookType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_platform);
        setToolbarTitle(getString(R.string.live_platform));
        facebookPreferenceSubWidget = (PreferenceSubWidget) findViewById(R.id.ps_live_facebook);
        youtubePreferenceSubWidget = (PreferenceSubWidget) findViewById(R.id.ps_live_youtube);
        customPreferenceSubWidget = (PreferenceSubWidget) findViewById(R.id.ps_live_custom);
        ksPreferenceSubWidget = findViewById(R.id.ps_live_ks);
        dyPreferenceSubWidget = (PreferenceSubWidget) findViewById(R.id.ps_live_dy);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        facebookPreferenceSubWidget.setOnClickListener(this);
        youtubePreferenceSubWidget.setOnClickListener(this);
        customPreferenceSubWidget.setOnClickListener(this);
        ksPreferenceSubWidget.setOnClickListener(this);
        dyPreferenceSubWidget.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so callEvent only receives events while
        // this activity exists.
        EventBusUtils.register(this);

        // 根据当前地区选择直播平台
        if (CountryUtils.isChinaArea()){
            ksPreferenceSubWidget.setVisibility(View.VISIBLE);
        }else{
            youtubePreferenceSubWidget.setVisibility(View.VISIBLE);
        }

        // The helper reports back through this activity's onAuthStart, onAuthError and
        // onAuthFinish.
        mStreamHelper = new LiveStreamHelper(this);
        mStreamHelper.setAuthCallback(this);
        // Must run before the preselection below, because it sets type to 0, clears every check
        // mark and disables confirm; running it afterwards would throw away the row the caller
        // passed in.
        cleanStatus();
        // 0, which is also the default when the extra is missing, means nothing is preselected;
        // for example, an intent carrying 3 checks the youtube row and enables confirm with the
        // passed token and label.
        int platformType = getIntent().getIntExtra("live_platform_type", 0);
        if (platformType != 0) {
            selectPlat(platformType, getIntent().getStringExtra("live_token"), getIntent().getStringExtra("live_platform"));
        }
        initDialog();
        // Runs after any preselection and changes only tokens and row descriptions, never check
        // marks.
        initPlatFormStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(MFEvent mfEvent) {
        if (mfEvent.id == 337) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics are keyed by this class and ended in onPause.
        UmengUtils.startStatistics(this.getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
    }

    private void initPlatFormStatus() {
        mFacebookType = SharedPreferenceUtil.getInt(this, "facebook_publish_type", 0);
        // A Facebook session counts as authorized only with a publishing permission: publish_video
        // or publish_to_groups alone is enough, while publish_pages also needs manage_pages, so a
        // token holding only publish_pages leaves mFacebookToken null.
        if (AccessToken.isCurrentAccessTokenActive()){
            Set<String> permissions = AccessToken.getCurrentAccessToken().getPermissions();
            if (permissions.contains("publish_video")
                    || permissions.contains("publish_to_groups")
                    || (permissions.contains("publish_pages") && permissions.contains("manage_pages"))){
                mFacebookToken = AccessToken.getCurrentAccessToken().getToken();
                facebookPreferenceSubWidget.setDesc(getString(R.string.authorized));
            }
        }
        // A missing or empty stored token leaves mYoutubeToken null, so that row still asks for
        // authorization.
        String youtubeToken = SharedPreferenceUtil.getString(this, "youtube_token", null);
        if (!TextUtils.isEmpty(youtubeToken)) {
            mYoutubeToken = youtubeToken;
            youtubePreferenceSubWidget.setDesc(getString(R.string.authorized));
        }
        String ksToken = SharedPreferenceUtil.getString(this, "kuaishou_token", "");
        // The ks token is restored only while the time since authTime is below expiresIn. For
        // example, with authTime 1,000,000, expiresIn 7,200,000 and now 5,000,000, the elapsed
        // 4,000,000 is below the limit, so the row shows authorized. The 0 defaults make a token
        // with no stored times count as expired.
        Long authTime = SharedPreferenceUtil.getLong(this, "kuaishou_auth_time", 0L);
        Long expiresIn = SharedPreferenceUtil.getLong(this, "kuaishou_expires_in", 0L);
        if (!TextUtils.isEmpty(ksToken) && System.currentTimeMillis() - authTime < expiresIn) {
            mKuaishouToken = ksToken;
            ksPreferenceSubWidget.setDesc(getString(R.string.authorized));
        }
    }

    /**
     * The shared authDialog handles first-time authorization; its buttons land in onActionClick,
     * which reads mAuthType to pick the platform.
     */
    private void initDialog() {
        authDialog = new AuthDialog(this);
        authDialog.setClickCallBack(this);
        authCancelDialog = new AuthCancelDialog(this);
    }

    /**
     * Uses its own AuthDialog and callback, so mAuthType and the shared dialog are left alone.
     * Button 0 only closes it. Button 1 drops the stored authorization for the given type and
     * calls cleanStatus, which clears the selection and disables confirm. Because the row's token
     * is now null, the next click on it takes the first-time authorization path.
     */
    private void showAuthAgain(final int type) {
        final AuthDialog  authDialog = new AuthDialog(this);
        authDialog.setClickCallBack(new IActionClickCallBack() {
            @Override
            public void onActionClick(int mainId, int subId, Object... object) {
                if (mainId == 0){
                    authDialog.dismiss();
                } else if (mainId == 1){
                    authDialog.dismiss();
                    switch (type){
                        case 1:
                            break;
                        case 2:
                            mFacebookToken = null;
                            facebookPreferenceSubWidget.setCheckViewVisible(false);
                            facebookPreferenceSubWidget.setDesc(LivePlatFormActivity.this.getString(R.string.live_Auth));
                            // Ending the SDK session keeps initPlatFormStatus from seeing an
                            // active token on the next launch.
                            LoginManager.getInstance().logOut();
                            cleanStatus();
                            break;
                        case 3:
                            mYoutubeToken = null;
                            youtubePreferenceSubWidget.setCheckViewVisible(false);
                            youtubePreferenceSubWidget.setDesc(LivePlatFormActivity.this.getString(R.string.live_Auth));
                            // Removing the saved token keeps initPlatFormStatus from restoring it
                            // next time.
                            SharedPreferenceUtil.remove(LivePlatFormActivity.this,"youtube_token");
                            cleanStatus();
                            break;
                        case 4:
                            break;
                        case 5:
                            mKuaishouToken = null;
                            ksPreferenceSubWidget.setCheckViewVisible(false);
                            ksPreferenceSubWidget.setDesc(LivePlatFormActivity.this.getString(R.string.live_Auth));
                            // The saved auth time and expiry stay, but an empty token already
                            // fails the restore check.
                            SharedPreferenceUtil.remove(LivePlatFormActivity.this,"kuaishou_token");
                            cleanStatus();
                            break;
                        case 6:
                            dyPreferenceSubWidget.setCheckViewVisible(false);
                            dyPreferenceSubWidget.setDesc(LivePlatFormActivity.this.getString(R.string.live_Auth));
                            cleanStatus();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        authDialog.show();
        authDialog.setTitleText(R.string.authorized);
        authDialog.setTipTextView(R.string.authorized_again);
    }

    @Override
    public void onClick(View v) {
        // Each token-based row has three states: token held and row checked offers
        // re-authorization; token held but unchecked selects the row; no token starts
        // authorization. Tapping a checked row therefore never just unchecks it.
        switch (v.getId()) {
            case R.id.ps_live_facebook:
                if (!TextUtils.isEmpty(mFacebookToken)) {
                    if (facebookPreferenceSubWidget.isCheckViewVisible()) {
                        showAuthAgain(2);
                    } else {
                        selectPlat(2, mFacebookToken, getString(R.string.live_facebook));
                    }
                } else {
                    // Without a Facebook token the user first picks a position from a list that
                    // starts with nothing checked (-1). The picked index is saved, and only then
                    // does the auth dialog open.
                    new AlertDialog.Builder(this).setTitle(R.string.facebook_live_to).setSingleChoiceItems(R.array.facebook_positions, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mFacebookType = which;
                            SharedPreferenceUtil.putInt(LivePlatFormActivity.this, "facebook_publish_type", mFacebookType);
                            authFacebookDialog();
                        }
                    }).show();
                }
                break;
            case R.id.ps_live_youtube:
                if (!TextUtils.isEmpty(mYoutubeToken)) {
                    if (youtubePreferenceSubWidget.isCheckViewVisible()) {
                        showAuthAgain(3);
                    } else {
                        selectPlat(3, mYoutubeToken, getString(R.string.live_youtube));
                    }
                } else {
                    authDialog.show();
                    authDialog.setTipTextView(getString(R.string.live_youtube));
                    // Set after showing the dialog, but before any button can be pressed, so
                    // confirm calls authGoogle.
                    mAuthType = 3;
                }

                break;
            case R.id.ps_live_custom:
                mAuthType = 4;
                // The URL is entered on another screen and comes back through onActivityResult
                // under request code 100.
                startActivityForResult(new Intent(this, LiveCustomActivity.class),100);
                break;
            case R.id.ps_live_ks:
                if (!TextUtils.isEmpty(mKuaishouToken)) {
                    if (ksPreferenceSubWidget.isCheckViewVisible()) {
                        showAuthAgain(5);
                    } else {
                        selectPlat(5, mKuaishouToken, getString(R.string.live_kuaishou));
                    }
                } else {
                    authDialog.show();
                    authDialog.setTipTextView(getString(R.string.live_kuaishou));
                    mAuthType = 5;
                }
                break;
            case R.id.ps_live_dy:
                break;
            case R.id.tv_confirm:
                toNext();
                break;
        }
    }

    /**
     * Leaves exactly one row checked (none for a code outside 2 to 6) and enables confirm, which
     * is the only place confirm gets enabled.
     */
    private void selectPlat(int type, String platformUrl, String name) {
        this.type = type;
        this.platformUrl = platformUrl;
        this.name = name;
        facebookPreferenceSubWidget.setCheckViewVisible(type == 2);
        youtubePreferenceSubWidget.setCheckViewVisible(type == 3);
        customPreferenceSubWidget.setCheckViewVisible(type == 4);
        ksPreferenceSubWidget.setCheckViewVisible(type == 5);
        dyPreferenceSubWidget.setCheckViewVisible(type == 6);
        tvConfirm.setEnabled(true);
        tvConfirm.setAlpha(1f);
    }

    private void authFacebookDialog() {
        authDialog.show();
        authDialog.setTipTextView(getString(R.string.live_facebook));
        // Makes confirm call authFacebook with the mFacebookType that was picked just before.
        mAuthType = 2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A custom result is used only for request 100 with non-null data, result code 101 and a
        // non-empty URL; a return with null data is dropped because 100 matches neither of the
        // other codes.
        if (requestCode == 100 && data != null){
            if (resultCode == 101){
                String customUrl = data.getStringExtra("live_platform_url");
                if (!TextUtils.isEmpty(customUrl)) {
                    customPreferenceSubWidget.setDesc(customUrl);
                    customPreferenceSubWidget.setCheckViewVisible(true);
                    // Setting the helper's type to 4 lets authDone record 4 through getType;
                    // selectPlat then stores the same values and also checks the row and enables
                    // confirm.
                    mStreamHelper.setType(4);
                    authDone(customUrl, getString(R.string.live_custom), mStreamHelper.getType());
                    selectPlat(4, customUrl, getString(R.string.live_custom));
                }
            }
        }else if (requestCode == 1001 || requestCode == 64206){
            // Request codes 1001 and 64206 are handed to the helper, which handles the results of
            // the authorizations it started.
            mStreamHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * After this, toNext would send a null token and name with type 0, but confirm stays disabled
     * until selectPlat runs again.
     */
    private void cleanStatus() {
        platformUrl = null;
        name = null;
        type = 0;
        facebookPreferenceSubWidget.setCheckViewVisible(false);
        youtubePreferenceSubWidget.setCheckViewVisible(false);
        customPreferenceSubWidget.setCheckViewVisible(false);
        ksPreferenceSubWidget.setCheckViewVisible(false);
        dyPreferenceSubWidget.setCheckViewVisible(false);
        tvConfirm.setEnabled(false);
        tvConfirm.setAlpha(0.5f);
    }

    @Override
    public void onActionClick(int actionType, int pos, Object... objects) {
        // 0 cancels and 1 confirms. On confirm, authorization for mAuthType starts before the
        // dialog closes. The progress dialog is created once, reused, and closed by onAuthError or
        // onAuthFinish.
        if (actionType == 0) {
            authDialog.dismiss();
        } else if (actionType == 1) {
            if (mAuthType == 2) {
                mStreamHelper.authFacebook(mFacebookType);
            } else if (mAuthType == 3) {
                mStreamHelper.authGoogle();
            } else if (mAuthType == 5){
                mStreamHelper.authKusiShou();
            } else if (mAuthType == 6){
                mStreamHelper.authDouyin(this);
            }
            authDialog.dismiss();
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
            }
            mProgressDialog.show();
        }
    }

    @Override
    public void onAuthStart() {

    }

    @Override
    public void onAuthError(final String msg) {
        // The callback may arrive off the main thread, so dialog and toast work is posted with
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                ToastUtils.showShort(LivePlatFormActivity.this, msg);
            }
        });
    }

    @Override
    public void onAuthFinish(final String authToken) {
        // A null or empty token is treated as a failure: a hint toast is shown and no token or
        // selection changes.
        if (TextUtils.isEmpty(authToken)) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    ToastUtils.show(LivePlatFormActivity.this, R.string.live_platform_hint1, 1);
                }
            });
            MLog.log("授权失败");
            return;
        }
        // The label defaults to live_sina, which is also what type 1 and any unmatched type get.
        String platform = getString(R.string.live_sina);
        if (mStreamHelper.getType() == 1) {
            platform = getString(R.string.live_sina);
        } else if (mStreamHelper.getType() == 2) {
            platform = getString(R.string.live_facebook);
        } else if (mStreamHelper.getType() == 3) {
            platform = getString(R.string.live_youtube);
        } else if (mStreamHelper.getType() == 5) {
            platform = getString(R.string.live_kuaishou);
        } else if (mStreamHelper.getType() == 6) {
            platform = getString(R.string.live_douyin);
        }
        // Copied into a final local so the Runnable below can capture it.
        final String finalPlatform = platform;
        runOnUiThread(new Runnable() {
            public void run() {
                // Storing the token makes the next tap on that row go straight to selectPlat; type
                // 6 only updates its description.
                if (mStreamHelper.getType() == 2) {
                    facebookPreferenceSubWidget.setDesc(LivePlatFormActivity.this.getString(R.string.live_Auth_yes));
                    mFacebookToken = authToken;
                } else if (mStreamHelper.getType() == 3) {
                    youtubePreferenceSubWidget.setDesc(LivePlatFormActivity.this.getString(R.string.live_Auth_yes));
                    mYoutubeToken = authToken;
                }else if (mStreamHelper.getType() == 5) {
                    ksPreferenceSubWidget.setDesc(LivePlatFormActivity.this.getString(R.string.live_Auth_yes));
                    mKuaishouToken = authToken;
                }else if (mStreamHelper.getType() == 6) {
                    dyPreferenceSubWidget.setDesc(LivePlatFormActivity.this.getString(R.string.live_Auth_yes));
                }
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                // Records the choice without checking the row or enabling confirm, so the user
                // still taps the row to select it.
                authDone(authToken, finalPlatform, mStreamHelper.getType());
            }
        });
        MLog.log("授权成功");
    }

    /**
     * Sets the same three fields as selectPlat, but without touching any widget.
     */
    private void authDone(String token, String platform, int type) {
        this.platformUrl = token;
        this.name = platform;
        this.type = type;
    }

    private void toNext() {
        // Forwards whatever choice is current; ex_live_facebook_type is sent even when another
        // platform is chosen.
        Intent intent = new Intent(this, LiveNetWorkActivity.class);
        intent.putExtra("live_token", this.platformUrl);
        intent.putExtra("live_platform", this.name);
        intent.putExtra("live_platform_type", this.type);
        intent.putExtra("ex_live_facebook_type", this.mFacebookType);
        MLog.log("authDone:" + this.name + "|" + this.type);
        startActivity(intent);
    }
}
