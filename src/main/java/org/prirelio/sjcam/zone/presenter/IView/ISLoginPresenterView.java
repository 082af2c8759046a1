/*
 * Login result callbacks: success with the login model, or failure given either by an error code
 * or by a request id and a message.
 */
package org.prirelio.sjcam.zone.presenter.IView;

import org.prirelio.sjcam.zone.model.AutohorLoginModel;

public interface ISLoginPresenterView {
    void onLoginSuccess(AutohorLoginModel autohorLoginModel);

    void onLoginFail(int errorCode);

    void onLoginFail(int requestId, String message);
}
