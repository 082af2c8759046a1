/*
 * Lets the user pick one live-streaming destination, authorize it if needed, and continue to the
 * next setup screen. loadData wires the clicks, shows the YouTube or Kuaishou row depending on
 * region, and creates a LiveStreamHelper that reports back to this fragment through AuthCallback.
 * It then clears the selection, applies any platform preselected by the launching intent, and
 * restores saved authorization. Row clicks either toggle an authorized platform or start
 * authorization; results arrive in onAuthFinish, onAuthError or, for a custom URL,
 * onActivityResult. The fields type, platformUrl and name hold the current choice, which the
 * confirm button passes to LiveNetWorkActivityV2 unless a saved stream model sends the user to the
 * QR screen instead.
 */
package org.prirelio.sjcam.zone.ui.fragment.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.legacy.widget.Space;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Set;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.model.LiveStreamModel;
import org.prirelio.sjcam.zone.ui.activity.LiveCustomActivityV2;
import org.prirelio.sjcam.zone.ui.activity.LiveNetWorkActivityV2;
import org.prirelio.sjcam.zone.ui.activity.LiveStreamHelper;
import org.prirelio.sjcam.zone.ui.activity.QrCodeActivityV2;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragmentV2;
import org.prirelio.sjcam.zone.ui.widget.PreferenceSubWidgetV2;
import org.prirelio.sjcam.zone.ui.widget.dialog.AlertBottomDialog;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.MLog;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class LivePlatFormFragment extends SBaseFragmentV2 implements LiveStreamHelper.AuthCallback, View.OnClickListener {


    /**
     * One row per platform. setLayoutParentSelected and isSelect mark the chosen row, and the
     * setDesc text also records authorization state, which toNext reads back.
     */
    private PreferenceSubWidgetV2 facebookPreferenceSubWidget;
    private PreferenceSubWidgetV2 youtubePreferenceSubWidget;
    private PreferenceSubWidgetV2 customPreferenceSubWidget;
    private PreferenceSubWidgetV2 ksPreferenceSubWidget;
    private PreferenceSubWidgetV2 dyPreferenceSubWidget;
    private TextView tvConfirm;
    /**
     * Created in loadData and runs the platform authorization flows. Its getType decides which row
     * onAuthFinish updates.
     */
    private LiveStreamHelper mStreamHelper;

    /**
     * A non-empty token means the platform is authorized, so clicking its row toggles selection
     * instead of starting authorization.
     */
    private String mFacebookToken;
    private String mWeiboToken;
    private String mYoutubeToken;
    private String mKuaishouToken;

    /**
     * Holds either an authorization token or a custom stream URL. toNext sends it as the
     * live_token extra.
     */
    private String platformUrl;
    private String name;
    /**
     * cleanStatus sets this to 0 (nothing selected) during loadData, so -1 only lasts until the
     * fragment loads.
     */
    private int type = -1; // 1 is weibo, 2 is facebook , 3 is youtube, 4 is custom, 5 is kuaishou, 6 is douyin
    /**
     * Index picked in the Facebook publish-position dialog. It is saved under
     * facebook_publish_type, passed to authFacebook, and forwarded as ex_live_facebook_type.
     */
    private int mFacebookType;
    /**
     * Set only at the end of loadData, so onHiddenChanged records no statistics before the views
     * and helper are ready.
     */
    private boolean isLoadFragment = false;
    /**
     * Created on the first authorization that needs it and reused after that.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public int getFragmentView() {
        return R.layout.fragment_live_platform_v2;
    }

    private Space topSpace;

    private TextView tv_title;

    @Override
    public void BindViewRootView(View view) {
        // Every later method uses these views without null checks, so each id must exist in
        // fragment_live_platform_v2.
        topSpace = view.findViewById(R.id.topSpace);
        facebookPreferenceSubWidget = view.findViewById(R.id.ps_live_facebook);
        youtubePreferenceSubWidget = view.findViewById(R.id.ps_live_youtube);
        customPreferenceSubWidget = view.findViewById(R.id.ps_live_custom);
        ksPreferenceSubWidget = view.findViewById(R.id.ps_live_ks);
        dyPreferenceSubWidget = view.findViewById(R.id.ps_live_dy);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tv_title = view.findViewById(R.id.tv_title);

    }

    @Override
    public View getStatusBarView() {
        return topSpace;
    }


    @Override
    protected void loadData() {
        super.loadData();
        // Listeners are attached before the selection and status work that follows.
        initEvent();
        // Only one of these two rows is made visible here, chosen by region. Any other row keeps
        // the visibility set by the layout.
        if (CountryUtils.isChinaArea()) {
            ksPreferenceSubWidget.setVisibility(View.VISIBLE);
        } else {
            youtubePreferenceSubWidget.setVisibility(View.VISIBLE);
        }
        mStreamHelper = new LiveStreamHelper(mContext);
        mStreamHelper.setAuthCallback(this);
        // Clears the selection and disables confirm first, so confirm is enabled only after a
        // platform is actually selected.
        cleanStatus();
        //判断从界面来的显示那个平台视频源
        int plat = mActivity.getIntent().getIntExtra("live_platform_type", 0);
        if (plat == 0) {
            //不显示任何视频源
        } else {
            String platform = mActivity.getIntent().getStringExtra("live_token");
            String platfromName = mActivity.getIntent().getStringExtra("live_platform");
            selectPlat(plat, platform, platfromName);
        }
        // Runs after the preselection. It changes only the row descriptions and tokens, so a
        // selection made from the intent stays in place.
        initPlatFormStatus();
        isLoadFragment = true;
    }

    private void initEvent() {
        facebookPreferenceSubWidget.setOnClickListener(this);
        youtubePreferenceSubWidget.setOnClickListener(this);
        customPreferenceSubWidget.setOnClickListener(this);
        ksPreferenceSubWidget.setOnClickListener(this);
        dyPreferenceSubWidget.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isLoadFragment) {
            return;
        }
        if (hidden) {
            UmengUtils.endStatistics(getClass());
        } else {
            UmengUtils.startStatistics(getClass());
        }
    }


    private AlertBottomDialog authDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The most recent auth dialog may still be showing when the fragment is destroyed.
        if (authDialog != null) {
            authDialog.dismiss();
        }
    }

    /**
     * 初始化平台授权信息
     */
    private void initPlatFormStatus() {
        // Restored here so that auth() uses the last chosen Facebook position even when the dialog
        // is skipped.
        mFacebookType = SharedPreferenceUtil.getInt(mContext, "facebook_publish_type", 0);
        // Facebook counts as authorized only if the current token is active and grants
        // publish_video, or publish_to_groups, or both publish_pages and manage_pages.
        // publish_pages alone is not enough.
        if (AccessToken.isCurrentAccessTokenActive()) {
            final AccessToken accessToken = AccessToken.getCurrentAccessToken();
            final Set<String> permissions = accessToken.getPermissions();
            if (permissions.contains("publish_video")
                    || permissions.contains("publish_to_groups")
                    || (permissions.contains("publish_pages") && permissions.contains("manage_pages"))) {
                mFacebookToken = AccessToken.getCurrentAccessToken().getToken();
                facebookPreferenceSubWidget.setDesc(getString(R.string.authorized));
            }
        }
        // YouTube counts as authorized for any non-empty stored token, with no expiry check.
        String token = SharedPreferenceUtil.getString(mContext, "youtube_token", null);
        if (!TextUtils.isEmpty(token)) {
            mYoutubeToken = token;
            youtubePreferenceSubWidget.setDesc(getString(R.string.authorized));
        }

        String kuaishouToken = SharedPreferenceUtil.getString(mContext, "kuaishou_token", "");
        Long kuaishouAuthTime = SharedPreferenceUtil.getLong(mContext, "kuaishou_auth_time", 0L);
        Long kuaishouExpiresIn = SharedPreferenceUtil.getLong(mContext, "kuaishou_expires_in", 0L);
        // The Kuaishou token is kept only while the time since authorization is below expires_in,
        // both compared in currentTimeMillis units. The 0 defaults make missing values count as
        // expired. For example, auth time 1000 with expires_in 7200000, checked at 3601000:
        // elapsed 3600000 < 7200000, so the row shows as authorized.
        if (!TextUtils.isEmpty(kuaishouToken) && System.currentTimeMillis() - kuaishouAuthTime < kuaishouExpiresIn) {
            mKuaishouToken = kuaishouToken;
            ksPreferenceSubWidget.setDesc(getString(R.string.authorized));
        }
    }

    /**
     * Stores the shown dialog in authDialog, because auth() and cancelAuth's positive handler
     * dismiss it through that field.
     */
    private void showAuthDialog(String title, String message, AlertBottomDialog.DialogInterface listener) {
        authDialog = new AlertBottomDialog.Builder(mActivity.getSupportFragmentManager(), "dialog")
                .setIsWhite(true)
                .setTitle(title)
                .setMessage(message)
                .setOnDialogInterface(listener).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ps_live_facebook:
                // With a token, tapping an unselected row selects Facebook. Tapping the selected
                // row asks to revoke authorization rather than just deselecting.
                if (!TextUtils.isEmpty(mFacebookToken)) {
                    if (facebookPreferenceSubWidget.isSelect()) {
                        cancelAuth(2);
                    } else {
                        selectPlat(2, mFacebookToken, getString(R.string.live_facebook));
                    }
                } else {
                    // Without a token, the user first picks a publish position; -1 means no item
                    // is preselected. The choice is saved, then authFacebookDialog records type 2.
                    new AlertDialog.Builder(mContext).setTitle(R.string.facebook_live_to).setSingleChoiceItems(R.array.facebook_positions, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mFacebookType = which;
                            SharedPreferenceUtil.putInt(mContext, "facebook_publish_type", mFacebookType);
                            authFacebookDialog();
                        }
                    }).show();
                }
                break;
            //如果渠道未安装，直接报toast提示安装上
            case R.id.ps_live_ks: {
                // Either of the two app packages counts as installed. If neither is installed,
                // only a toast is shown and the click does nothing else.
                boolean isInstalled = ConfUtils.isAppInstalled(mContext, "com.smile.gifmaker") || ConfUtils.isAppInstalled(mContext, "com.kuaishou.nebula");
                if (!isInstalled) {
                    ToastUtils.showShort(mContext, getString(R.string.ks_install_tip));
                    return;
                }
                if (!TextUtils.isEmpty(mKuaishouToken)) {
                    if (ksPreferenceSubWidget.isSelect()) {
                        cancelAuth(5);
                    } else {
                        selectPlat(5, mKuaishouToken, getString(R.string.live_kuaishou));
                    }
                } else {
                    // Type is set before the dialog opens, so auth() knows which flow to start
                    // when the user confirms.
                    type = 5;
                    showAuthDialog(getString(R.string.live_Auth),
                            String.format(getString(R.string.live_account), getString(R.string.live_kuaishou)),
                            new AlertBottomDialog.DialogInterface() {
                                @Override
                                public void onPositiveClick() {
                                    auth();
                                }

                                @Override
                                public void onNegativeClick() {
                                }
                            });
                }
            }
            break;
            case R.id.ps_live_youtube:
                if (!TextUtils.isEmpty(mYoutubeToken)) {
                    if (youtubePreferenceSubWidget.isSelect()) {
                        cancelAuth(3);
                    } else {
                        selectPlat(3, mYoutubeToken, getString(R.string.live_youtube));
                    }
                } else {
                    // Same pattern as the Kuaishou row: record type 3 so the positive click in the
                    // dialog starts Google authorization.
                    type = 3;
                    showAuthDialog(getString(R.string.live_Auth),
                            String.format(getString(R.string.live_account), getString(R.string.live_youtube)),
                            new AlertBottomDialog.DialogInterface() {
                                @Override
                                public void onPositiveClick() {
                                    auth();
                                }

                                @Override
                                public void onNegativeClick() {
                                }
                            });
                }
                break;

            case R.id.ps_live_custom:
                // The custom URL comes back under request code 100 and is handled in
                // onActivityResult.
                type = 4;
                startActivityForResult(new Intent(mContext, LiveCustomActivityV2.class), 100);
                break;

            case R.id.tv_confirm:
                //根据本地存的
                String liveStreamModelStr = SharedPreferenceUtil.getString(getContext(), "live_stream_model", null);
                if (TextUtils.isEmpty(liveStreamModelStr)) {
                    toNext();
                } else {
                    Gson gson = new Gson();
                    LiveStreamModel liveStreamModel = gson.fromJson(liveStreamModelStr, new TypeToken<LiveStreamModel>() {
                    }.getType());
                    QrCodeActivityV2.open(getContext(), liveStreamModel, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选中某个平台
     */
    private void selectPlat(int type, String token, String name) {
        // Stores the choice and marks only the matching row as selected, clearing the others, then
        // enables confirm at full opacity. A type with no row, such as 1, clears every row but
        // still enables confirm.
        this.type = type;
        this.platformUrl = token;
        this.name = name;
        facebookPreferenceSubWidget.setLayoutParentSelected(type == 2);
        youtubePreferenceSubWidget.setLayoutParentSelected(type == 3);
        customPreferenceSubWidget.setLayoutParentSelected(type == 4);
        ksPreferenceSubWidget.setLayoutParentSelected(type == 5);
        dyPreferenceSubWidget.setLayoutParentSelected(type == 6);
        tvConfirm.setEnabled(true);
        tvConfirm.setAlpha(1f);
    }


    /**
     * Only records the Facebook type. The flow itself starts when auth() runs with type 2.
     */
    private void authFacebookDialog() {
        type = 2;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request 100 with result code 101 and non-null data, and ignores an empty
        // URL. A valid URL is shown on the custom row, the helper type is set to 4, and both
        // authDone and selectPlat store the same URL and name.
        if (requestCode == 100 && data != null && resultCode == 101) {
            String url = data.getStringExtra("live_platform_url");
            if (!TextUtils.isEmpty(url)) {
                customPreferenceSubWidget.setDesc(url);
                customPreferenceSubWidget.setLayoutParentSelected(true);
                mStreamHelper.setType(4);
                authDone(url, getString(R.string.live_custom), mStreamHelper.getType());
                selectPlat(4, url, getString(R.string.live_custom));
            }
        }
    }


    /**
     * Public so the hosting activity can forward activity results to the helper. This fragment's
     * own onActivityResult does not call it.
     */
    public void youtubeLive(int requestCode, int resultCode, Intent data) {
        mStreamHelper.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Resets only the selection and the confirm button. Tokens and row descriptions are untouched,
     * so authorization survives a reset.
     */
    private void cleanStatus() {
        platformUrl = null;
        name = null;
        type = 0;
        facebookPreferenceSubWidget.setLayoutParentSelected(false);
        youtubePreferenceSubWidget.setLayoutParentSelected(false);
        customPreferenceSubWidget.setLayoutParentSelected(false);
        ksPreferenceSubWidget.setLayoutParentSelected(false);
        dyPreferenceSubWidget.setLayoutParentSelected(false);
        tvConfirm.setEnabled(false);
        tvConfirm.setAlpha(0.5f);
    }

    /**
     * 用户确认授权DIALOG
     */
    private void auth() {
        // Chooses the flow from the type set by the click handler. Type 2 uses the stored Facebook
        // position.
        if (type == 2) {
            mStreamHelper.authFacebook(mFacebookType);
        } else if (type == 3) {
            mStreamHelper.authGoogle();
        } else if (type == 5) {
            mStreamHelper.authKusiShou();
        } else if (type == 6) {
            mStreamHelper.authDouyin(mActivity);
        }
        // authDialog must already be showing; only the dialogs from showAuthDialog lead here.
        authDialog.dismiss();
        // The progress dialog is shown for every flow except type 5. It is dismissed in
        // onAuthError or onAuthFinish.
        if (this.type != 5) {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mContext);
            }
            mProgressDialog.show();
        }
    }

    /**
     * 取消授权某个平台
     */
    private void cancelAuth(int type) {
        // After confirmation, clears the token and resets the row for the given type. Facebook
        // also logs out of the SDK. YouTube and Kuaishou remove their stored token; Kuaishou's
        // time values stay, but an empty token already fails the check in initPlatFormStatus.
        // Every case ends with cleanStatus, so the whole selection is dropped.
        showAuthDialog(getString(R.string.authorized),
                getString(R.string.authorized_again),
                new AlertBottomDialog.DialogInterface() {
                    @Override
                    public void onPositiveClick() {
                        authDialog.dismiss();
                        switch (type) {
                            case 2:
                                mFacebookToken = null;
                                facebookPreferenceSubWidget.setLayoutParentSelected(false);
                                facebookPreferenceSubWidget.setDesc(getString(R.string.live_Auth));
                                LoginManager.getInstance().logOut();
                                cleanStatus();
                                break;
                            case 3:
                                mYoutubeToken = null;
                                youtubePreferenceSubWidget.setLayoutParentSelected(false);
                                youtubePreferenceSubWidget.setDesc(getString(R.string.live_Auth));
                                SharedPreferenceUtil.remove(mContext, "youtube_token");
                                cleanStatus();
                                break;
                            case 5:
                                mKuaishouToken = null;
                                ksPreferenceSubWidget.setLayoutParentSelected(false);
                                ksPreferenceSubWidget.setDesc(getString(R.string.live_Auth));
                                SharedPreferenceUtil.remove(mContext, "kuaishou_token");
                                cleanStatus();
                                break;
                            case 6:
                                dyPreferenceSubWidget.setLayoutParentSelected(false);
                                dyPreferenceSubWidget.setDesc(getString(R.string.live_Auth));
                                cleanStatus();
                                break;
                        }
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
    }

    @Override
    public void onAuthStart() {

    }

    @Override
    public void onAuthError(final String msg) {
        // The UI work is posted with runOnUiThread, so it runs on the UI thread whichever thread
        // calls this.
        mActivity.runOnUiThread(() -> {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            ToastUtils.showShort(mActivity, msg);
        });
    }

    @Override
    public void onAuthFinish(String authToken) {
        // An empty token is treated as failure: the progress dialog closes and a long toast is
        // shown.
        if (TextUtils.isEmpty(authToken)) {
            mActivity.runOnUiThread(() -> {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                ToastUtils.show(mActivity, R.string.live_platform_hint1, Toast.LENGTH_LONG);
            });
            MLog.log("授权失败");

        } else {
            // The display name follows the helper's type. The Sina name is the default, so type 1
            // and any unmatched type, such as 4, get it.
            String name = getString(R.string.live_sina);
            if (mStreamHelper.getType() == 1) {
                name = getString(R.string.live_sina);
            } else if (mStreamHelper.getType() == 2) {
                name = getString(R.string.live_facebook);
            } else if (mStreamHelper.getType() == 3) {
                name = getString(R.string.live_youtube);
            } else if (mStreamHelper.getType() == 5) {
                name = getString(R.string.live_kuaishou);
            } else if (mStreamHelper.getType() == 6) {
                name = getString(R.string.live_douyin);
            }
            String finalName = name;
            // On the UI thread, marks the matching row as authorized and keeps its token; type 6
            // only updates the description. authDone records the choice but, unlike selectPlat,
            // changes neither row selection nor the confirm button.
            mActivity.runOnUiThread(() -> {
                if (mStreamHelper.getType() == 2) {
                    facebookPreferenceSubWidget.setDesc(getString(R.string.live_Auth_yes));
                    mFacebookToken = authToken;
                } else if (mStreamHelper.getType() == 3) {
                    youtubePreferenceSubWidget.setDesc(getString(R.string.live_Auth_yes));
                    mYoutubeToken = authToken;
                } else if (mStreamHelper.getType() == 5) {
                    ksPreferenceSubWidget.setDesc(getString(R.string.live_Auth_yes));
                    mKuaishouToken = authToken;
                } else if (mStreamHelper.getType() == 6) {
                    dyPreferenceSubWidget.setDesc(getString(R.string.live_Auth_yes));
                }
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                authDone(authToken, finalName, mStreamHelper.getType());
            });

            MLog.log("授权成功");
        }
    }


    /**
     * Records the current choice without touching any view.
     */
    private void authDone(String token, String name, int type) {
        this.platformUrl = token;
        this.name = name;
        this.type = type;
    }

    private void toNext() {
        // The type sent on is worked out from the rows, not from this.type: 4 if the custom row is
        // selected, else 3 or 5 if that row's description equals live_Auth_yes, otherwise -1. Only
        // onAuthFinish sets that text; rows restored by initPlatFormStatus carry
        // R.string.authorized and do not match.
        int type = -1;
        if (customPreferenceSubWidget.isSelect()) {
            type = 4;
        } else if (youtubePreferenceSubWidget.getDesc().equals(getString(R.string.live_Auth_yes))) {
            type = 3;
        } else if (ksPreferenceSubWidget.getDesc().equals(getString(R.string.live_Auth_yes))) {
            type = 5;
        }
        AppLog.e("直播选择", "===========type=====" + type);
        Intent intent = new Intent(mContext, LiveNetWorkActivityV2.class);
        // The token and name come from the last selectPlat or authDone call, which may differ from
        // the type derived above.
        intent.putExtra("live_token", platformUrl);
        intent.putExtra("live_platform", name);
        intent.putExtra("live_platform_type", type);
        intent.putExtra("ex_live_facebook_type", mFacebookType);
        MLog.log("authDone:" + name + "|" + type);
        startActivity(intent);
    }
}
