/*
 * Shows the signed-in user's profile and lets them change the avatar, open an editor screen for
 * each field, or log out. Profile rows are filled from SLocalUser by updateUserInfo, which runs on
 * every onStart and whenever an event tagged 65 arrives; this activity itself posts that tag after
 * a logout, after an avatar upload and in onDestroy. An avatar change goes from camera or gallery
 * to the system crop activity, which writes to mUploadAvatarPath. It then requests an upload
 * token, and a successful token request starts the actual upload. Presenters and dialogs are
 * created on first use and released in onDestroy.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.UploadTokenModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SGetUploadTokenPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SLogoutPresenter;
import org.prirelio.sjcam.zone.presenter.SUploadRequest;
import org.prirelio.sjcam.zone.protocol.SUploadProtocol;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.PreferenceGroup;
import org.prirelio.sjcam.zone.ui.widget.PreferenceSubWidget;
import org.prirelio.sjcam.zone.ui.widget.SimpleLoading;
import org.prirelio.sjcam.zone.ui.widget.dialog.SChooseAvatarDialog;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.json.JSONObject;

public class SMyCenterActivity extends BaseActivity implements IActionClickCallBack, PreferenceGroup.OnSubPrefenceClick, View.OnClickListener {
    TextView mTvNickname;
    BezelImageView mBiAvatar;
    LinearLayout mActivitySmyCenter;
    PreferenceSubWidget mPsNickname;
    PreferenceSubWidget mPsId;
    PreferenceSubWidget mPsSex;
    PreferenceSubWidget mPsArea;
    PreferenceSubWidget mPsEmail;
    PreferenceSubWidget mPsSignature;
    PreferenceSubWidget mPsChangePassword;
    PreferenceGroup mPsGroup;
    private SChooseAvatarDialog mChooseAvatarDialog;
    /**
     * Set to true only when an upload completes. From then on updateUserInfo shows the local
     * cropped file instead of the stored avatar URL, and onDestroy deletes that file.
     */
    private boolean isChangeAvatar;
    /**
     * Fixed once per activity instance in onCreate. It is the same path used as the crop output,
     * the upload source and the avatar shown after upload.
     */
    private String mUploadAvatarPath;
    private SimpleLoading mLoading;


    private SLogoutPresenter mLogoutPresenter;
    private SUploadRequest mUploadRequest;
    private ProgressDialog mProgressDialog;
    /**
     * The three request codes only need to differ from each other so that onActivityResult can
     * tell gallery, crop and camera results apart.
     */
    private static final int RESULTCODE_GETCONTENT = 273;
    private static final int RESULTCODE_CROP = 274;
    private static final int RESULTCODE_CAPTURE = 275;
    private SGetUploadTokenPresenter mUploadTokenPresenter;
    /**
     * Recomputed by every updateUserInfo call from hasEmai(). It decides which password screen the
     * change-password row opens.
     */
    private boolean isSetPassword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smy_center);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mBiAvatar = (BezelImageView) findViewById(R.id.bi_avatar);
        mActivitySmyCenter = (LinearLayout) findViewById(R.id.activity_smy_center);
        mPsNickname = (PreferenceSubWidget) findViewById(R.id.ps_nickname);
        mPsId = (PreferenceSubWidget) findViewById(R.id.ps_id);
        mPsSex = (PreferenceSubWidget) findViewById(R.id.ps_sex);
        mPsArea = (PreferenceSubWidget) findViewById(R.id.ps_area);
        mPsEmail = (PreferenceSubWidget) findViewById(R.id.ps_email);
        mPsSignature = (PreferenceSubWidget) findViewById(R.id.ps_signature);
        mPsChangePassword = (PreferenceSubWidget) findViewById(R.id.ps_change_password);
        mPsGroup = (PreferenceGroup) findViewById(R.id.ps_group);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.fl_change_avatar).setOnClickListener(this);


        // The millisecond timestamp gives each activity instance its own file in the external
        // cache, in the form "<cacheDir>/<millis>.jpg", so a new crop never reuses an earlier
        // instance's file.
        mUploadAvatarPath = getExternalCacheDir() + "/" + System.currentTimeMillis() + ".jpg";
        SLocalUser.builder().refresh(this);
        mPsGroup.setOnSubPrefenceClickListener(this);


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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_change_avatar: {
                // The dialog is built once and reused. This activity is its callback, so the
                // capture, album and cancel choices come back through onActionClick.
                if (mChooseAvatarDialog == null) {
                    mChooseAvatarDialog = new SChooseAvatarDialog();
                    mChooseAvatarDialog.setClickCallBack(this);
                }
                mChooseAvatarDialog.show(getSupportFragmentManager());
                break;
            }
            case R.id.btn_logout: {
                if (mLogoutPresenter == null) {
                    // The presenter is built on the first logout tap and kept for later taps. On
                    // success it clears the local user, posts tag 65, dismisses the loading
                    // indicator and closes this screen.
                    mLogoutPresenter = new SLogoutPresenter(new ISBasePresenterView() {
                        @Override
                        public void onSuccess() {
                            SLocalUser.builder().logout(getApplicationContext());
                            EventBusUtils.post(new EventModel(null, 65));
                            if (mLoading != null) {
                                mLoading.dismiss();
                            }
                            finish();
                        }

                        @Override
                        public void onFail(int errorCode) {
                            if (mLoading != null) {
                                mLoading.dismiss();
                            }
                            // Error code 33 shows the no-network tip. Any other code is shown raw,
                            // for example "error:500".
                            if (errorCode == 33) {
                                ToastUtils.showShort(SMyCenterActivity.this, R.string.no_network_tips);
                            } else {
                                ToastUtils.showShort(SMyCenterActivity.this, "error:" + errorCode);
                            }
                        }
                    });
                }

                // The loading indicator is shown before the request, and each of the two callbacks
                // dismisses it.
                if (mLoading == null) {
                    mLoading = new SimpleLoading(SMyCenterActivity.this);
                }
                mLoading.show();
                UserModel userModel = SLocalUser.builder().user();
                if (userModel != null) {
                    // The logout request sends the stored token together with the reminder, fans,
                    // comment, focus and praise values read from the same user record.
                    mLogoutPresenter.logout(userModel.getToken(), userModel.getReminder(),
                            userModel.getFans(), userModel.getComment(), userModel.getFocus(), userModel.getPraise());
                }
                break;
            }
            default:
                break;
        }
    }

    private void updateUserInfo() {
        // If no user is logged in, the screen closes and returns before any field is read, so the
        // code below can assume user() gives a user.
        boolean isLogin = SLocalUser.builder().checkLogin(this);
        if (!isLogin) {
            finish();
            return;
        }
        UserModel userInfo = SLocalUser.builder().user();
        //加载昵称
        mPsNickname.setDesc(userInfo.getNickname());
        //加载登录id
        mPsId.setDesc(userInfo.getLogin_name());
        //加载性别
        mPsSex.setDesc(getString(userInfo.isMan() ? R.string.sex_man : R.string.sex_woman));
        //加载所在区域
        mPsArea.setDesc(CountryUtils.getArea(userInfo.getArea_code()));
        mPsEmail.setDesc(userInfo.getEmail());
        mPsSignature.setDesc(userInfo.getSignature());

        mTvNickname.setText(userInfo.getNickname());
        // Once an upload has completed, the avatar view loads the local cropped file rather than
        // the URL held in the user record.
        String ss = isChangeAvatar ? mUploadAvatarPath : userInfo.getAvatar();
        mBiAvatar.setLoadUrl(ss);
        // This visibility is overridden by the final setVisibility call at the end of the method.
        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            //邮箱不为空时显示修改密码
            mPsChangePassword.setVisibility(View.VISIBLE);
        }
        //1，没有邮箱没有密码
        //2，没有邮箱，设置过密码
        //3, 有邮箱设置过密码
        //4有邮箱没有设置密码
        isSetPassword = userInfo.hasEmai();
        // When hasEmai() is true, the row title becomes the set-login-password text, and a click
        // opens SetLoginPasswordActivity instead of SChangePasswordActivity.
        if (isSetPassword) {
            String changePswdStr = getString(R.string.set_login_password);
            mPsChangePassword.setTitle(changePswdStr);
        }
        // The row is hidden only when noneEmaiWithPassword() is true; in every other case it is
        // shown.
        mPsChangePassword.setVisibility(userInfo.noneEmaiWithPassword() ? View.GONE : View.VISIBLE);
    }

    /**
     * Launches the system crop action with a 1:1 aspect ratio. It asks for a JPEG written to
     * mUploadAvatarPath instead of bitmap data in the result ("return-data" is false), and the
     * result returns under RESULTCODE_CROP.
     */
    public void cropAvatar(Uri uri) {
        Intent corpIntent = new Intent("com.android.camera.action.CROP");
        corpIntent.setDataAndType(uri, "image/*");
        corpIntent.putExtra("crop", "true");
        corpIntent.putExtra("aspectX", 1);
        corpIntent.putExtra("aspectY", 1);
        File corpedFile = new File(mUploadAvatarPath);
        corpIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(corpedFile));
        corpIntent.putExtra("return-data", false);
        corpIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        corpIntent.putExtra("noFaceDetection", true);
        startActivityForResult(corpIntent, RESULTCODE_CROP);
    }

    private void chooseAvatar() {
        // Gallery pick. The returned content URI is turned into a file path in onActivityResult
        // before cropping.
        Intent choosePicIntent = new Intent(Intent.ACTION_PICK);
        choosePicIntent.setType("image/*");
        startActivityForResult(choosePicIntent, RESULTCODE_GETCONTENT);
    }

    private void capture() {
        Intent capture = new Intent();
        capture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // The camera writes the full image to capture.jpg in the external cache. onActivityResult
        // rebuilds the same path rather than reading the result intent.
        capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalCacheDir(), "capture.jpg")));
        startActivityForResult(capture, RESULTCODE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result from any of the three requests is dropped here, so no crop
        // or upload starts.
        if (resultCode != RESULT_OK) return;
        if (requestCode == RESULTCODE_GETCONTENT && data != null) {
            Uri selectPicUri = data.getData();
            LogUtils.d("选择返回的图片：" + selectPicUri);
            // The picked URI is resolved to an absolute path so that it can be handed to
            // cropAvatar as a file URI.
            String path = FileUtils.getImageAbsolutePath(this, selectPicUri);
            cropAvatar(Uri.fromFile(new File(path)));
        } else if (requestCode == RESULTCODE_CROP && data != null) {
            //裁剪完成后进行图片上传
            uploadAvatar();
        } else if (requestCode == RESULTCODE_CAPTURE) {
            // The camera branch does not look at data. It proceeds only if capture.jpg exists on
            // disk.
            File capture = new File(getExternalCacheDir(), "capture.jpg");
            if (capture.exists()) {
                cropAvatar(Uri.fromFile(capture));
            }
        }

    }

    /**
     * The upload runs in two steps: first request an upload token for mUploadAvatarPath, then
     * upload the file with that token. One progress dialog stays up across both steps and is
     * dismissed on a token failure, an upload failure or completion.
     */
    private void uploadAvatar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(getString(R.string.uploading));
        if (mUploadRequest == null) {
            // The listener is created once. On completion it sets isChangeAvatar and posts tag 65,
            // so customEvent calls updateUserInfo and the new local image is shown.
            mUploadRequest = new SUploadRequest(this, new SUploadProtocol.OnUploadListener() {
                @Override
                public void onUpLoadFail(String s) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }

                @Override
                public void onUpProgress(String s, String s1, int i) {

                }

                @Override
                public void onUpcomplete(String s, String s1, SUploadProtocol.UploadStatus uploadStatus, JSONObject jsonObject, int i) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    isChangeAvatar = true;
                    EventBusUtils.post(new EventModel(null, 65));

                }
            });
        }
        mProgressDialog.show();
        //获取用户信息和上传token
        UserModel user = SLocalUser.builder().user();

        if (mUploadTokenPresenter == null) {
            // When the token arrives, the current user is read again and mUploadAvatarPath is
            // uploaded with that token. The trailing 2 is the same value passed to
            // requestUploadToken below.
            mUploadTokenPresenter = new SGetUploadTokenPresenter(new ISObjectPresenterView<UploadTokenModel>() {
                @Override
                public void onObjSuccess(UploadTokenModel uploadTokenModel) {
                    UserModel userModel = SLocalUser.builder().user();
                    mUploadRequest.uploadAvatar(userModel.getAccountId(), mUploadAvatarPath, uploadTokenModel, 2);
                }

                @Override
                public void onObjFail(int i) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            });
        }
        mUploadTokenPresenter.requestUploadToken(user.getAccountId(), mUploadAvatarPath, 2, false);
    }

    @Override
    public void customEvent(EventModel eventModel) {
        super.customEvent(eventModel);
        if (eventModel.modelTagId == 65) {
            //更新信息
            updateUserInfo();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading in onStart picks up changes saved by the editor screens as soon as the user
        // comes back here.
        updateUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUploadTokenPresenter != null) {
            mUploadTokenPresenter.release();
        }
        if (mUploadRequest != null) {
            mUploadRequest.release();
        }
        if (mLogoutPresenter != null) {
            mLogoutPresenter.release();
        }
        // The cropped file is deleted only when an upload completed; otherwise it stays in the
        // cache.
        if (isChangeAvatar) {
            //删除图片
            FileUtils.delete(mUploadAvatarPath);
        }

        EventBusUtils.post(new EventModel(null, 65));

    }

    @Override
    public void onActionClick(int actionType, int actionId, Object... datas) {
        // Only cancel dismisses the dialog here. Capture and album start their activities without
        // dismissing it.
        switch (actionId) {
            case R.id.tv_capture:
                capture();
                break;
            case R.id.tv_album:
                chooseAvatar();
                break;
            case R.id.tv_cancel:
                if (mChooseAvatarDialog != null) {
                    mChooseAvatarDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onSubPrefenceClick(PreferenceSubWidget psw) {
        // Each row opens its own editor screen. When the user returns, onStart refreshes the shown
        // values.
        switch (psw.getId()) {
            case R.id.ps_nickname:
                //昵称
                Tools.startAvtivity(this, SChangeNickNameActivity.class);
                break;
            case R.id.ps_area:
                //地区
                Tools.startAvtivity(this, SChangeAreaActivity.class);
                break;
            case R.id.ps_sex:
                //性别
                Tools.startAvtivity(this, SChangeSexActivity.class);
                break;
            case R.id.ps_email:
                //邮箱
                Tools.startAvtivity(this, SChangeEmailActivity.class);
                break;
            case R.id.ps_signature:
                //个人介绍
                Tools.startAvtivity(this, SChangeSignatureActivity.class);
                break;
            case R.id.ps_change_password:
                //修改密码
                if (isSetPassword) {
                    Tools.startAvtivity(this, SetLoginPasswordActivity.class);
                } else {
                    Tools.startAvtivity(this, SChangePasswordActivity.class);
                }
                break;
        }
    }

    @Override
    public boolean registerEventbus() {
        return true;
    }
}
