/*
 * Keeps the signed-in user's profile and tokens in one process-wide instance and persists them as
 * JSON. A login response replaces the in-memory model through login, and updateUser merges profile
 * fields into it. save writes the model with Gson under CONF_NAME through Tools, refresh reads it
 * back, and logout clears both copies. Until login, refresh, user() or updateUser sets a model,
 * the getters return "" or 0. checkLogin treats a non-empty token as signed in and can open the
 * login screen when there is none.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.prirelio.sjcam.zone.model.AutohorLoginModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.ui.activity.LoginActivityNewV2;
import org.prirelio.sjcam.zone.utils.Tools;

public final class SLocalUser {

    /**
     * Storage key shared by save, refresh and logout, so all three act on the same stored JSON.
     */
    private static final String CONF_NAME = "SLocalUser";
    private static SLocalUser sLocalUser;
    /**
     * Stays null until login, refresh, user(), updateUser or logout sets it, so every getter below
     * checks for null first.
     */
    private         UserModel mUserModel;
    
    private SLocalUser() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a separate instance.
     */
    public static SLocalUser builder() {
        if (sLocalUser == null) {
            synchronized (SLocalUser.class) {
                if (sLocalUser == null) {
                    sLocalUser = new SLocalUser();
                }
            }
        }
        return sLocalUser;
    }

    /**
     * Never returns null. A model whose token is empty is thrown away for a blank UserModel, so
     * its nickname and any other fields are lost. A model that holds a token is returned as it is.
     */
    public synchronized UserModel user() {
        if (mUserModel == null || TextUtils.isEmpty(mUserModel.getToken())) {
            mUserModel = new UserModel();
        }
        return mUserModel;
    }
    
    
    public String getToken() {
        if (mUserModel == null) {
            return "";
        }
        return mUserModel.getToken();
    }

    public String getAvatarUrl(){
        if (mUserModel == null) {
            return "";
        }

        return  mUserModel.getAvatar();
    }

    public int getAccountId() {
        if (mUserModel == null) {
            return 0;
        }
        return mUserModel.getAccountId();
    }

    /**
     * Uses the nickname and falls back to the login name when the nickname is null or "".
     */
    public String getUserName() {
        if (mUserModel == null) {
            return "";
        } else {
            return TextUtils.isEmpty(mUserModel.getNickname()) ? mUserModel.getLogin_name() : mUserModel.getNickname();
        }
    }
    
    /**
     * Copies only the profile and counter fields. Token, refresh token, account id and confirm
     * state are kept, so a profile update does not end the session. userModel must be non-null
     * because its getters are called directly.
     */
    public synchronized void updateUser(UserModel userModel) {
        if (null == mUserModel) {
            mUserModel = new UserModel();
        }
        mUserModel.setNickname(userModel.getNickname());
        mUserModel.setArea_code(userModel.getArea_code());
        mUserModel.setAvatar(userModel.getAvatar());
        mUserModel.setCollect(userModel.getCollect());
        mUserModel.setComment(userModel.getComment());
        mUserModel.setContent(userModel.getContent());
        mUserModel.setEmail(userModel.getEmail());
        mUserModel.setFans(userModel.getFans());
        mUserModel.setFocus(userModel.getFocus());
        mUserModel.setLogin_name(userModel.getLogin_name());
        mUserModel.setPraise(userModel.getPraise());
        mUserModel.setReminder(userModel.getReminder());
        mUserModel.setGender(userModel.getGender());
        mUserModel.setSignature(userModel.getSignature());
        mUserModel.setPoints(userModel.getPoints());
        mUserModel.setNewsnum(userModel.getNewsnum());
    }

    /**
     * Builds a new model from the login response and replaces the old one whole. A null response
     * leaves the current state alone. Nothing is persisted here, and returning this lets a caller
     * chain save(context).
     */
    public SLocalUser login(AutohorLoginModel loginModel) {
        if (null == loginModel) {
            return this;
        }
        mUserModel = new UserModel();
        mUserModel.setAccountId(loginModel.id);
        mUserModel.setArea_code(loginModel.areacode);
        mUserModel.setAvatar(loginModel.avatar);
        mUserModel.setNickname(loginModel.nickname);
        mUserModel.setToken(loginModel.access_token);
        mUserModel.setConfirm(loginModel.getConfirmIntValue());
        mUserModel.setRefreshToken(loginModel.refresh_token);
        mUserModel.setReftokenexpress(loginModel.reftokenexpress);
        return this;
    }

    /**
     * Clears the in-memory model and removes the stored JSON, so a later refresh finds nothing and
     * keeps the blank model.
     */
    public void logout(Context context) {
        mUserModel = new UserModel();
        Tools.removeData(context, CONF_NAME);
    }

    public boolean checkLogin(Context context) {
        return checkLogin(context, false);
    }

    public boolean checkLogin(Context context, boolean isNeedJump) {
        return checkLogin(context, isNeedJump, null);
    }

    /**
     * Without the jump, the result is false when there is no model and otherwise whether the token
     * is non-empty. With the jump, a missing token starts the login activity, adds "FROM" only
     * when from is non-null, and the method still returns false.
     */
    public boolean checkLogin(Context context, boolean isNeedJump, String from) {
        if (null == mUserModel && !isNeedJump) {
            return false;
        }
        boolean isLogin = mUserModel != null && !TextUtils.isEmpty(mUserModel.getToken());
        if (!isNeedJump) {
            return isLogin;
        }
        if (!isLogin) {
            Intent intent = new Intent(context, LoginActivityNewV2.class);
            if (from != null) {
                intent.putExtra("FROM", from);
            }
            context.startActivity(intent);
        }
        return isLogin;
    }

    public synchronized void refresh(Context context) {
        String jsonSources = Tools.readData(context, CONF_NAME);
        // Missing or empty stored data leaves the current model unchanged.
        if (TextUtils.isEmpty(jsonSources)) {
            return;
        }
        mUserModel = null;
        mUserModel = new Gson().fromJson(jsonSources, UserModel.class);
    }

    public synchronized void save(Context context) {
        // If the model is null, Gson writes "null", and reading that back with refresh sets the
        // model to null again.
        Tools.writeData(context, CONF_NAME, new Gson().toJson(mUserModel));
    }
}
