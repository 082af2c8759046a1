/*
 * Callbacks for an OAuth login's start, finish, failure message and successful credentials.
 */
package org.prirelio.sjcam.zone.presenter.IView;

public interface IOauthLoginView {
    void onLoginFail(String msg);

    void onLoginSuccess(String openId, String accessToken, int expiresIn, String email, String photo);

    void onStartLogin();

    void onLoginFinish();
}
