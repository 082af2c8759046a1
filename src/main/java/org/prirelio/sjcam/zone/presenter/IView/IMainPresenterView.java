/*
 * Callbacks for the main screen: lost login, a recommended carousel item, network status, user
 * info, message red points, resuming uploads and server status.
 */
package org.prirelio.sjcam.zone.presenter.IView;

import org.prirelio.sjcam.zone.model.SCarouselModel;
import org.prirelio.sjcam.zone.model.UserModel;

public interface IMainPresenterView {
    void onLostLogin();

    void onRecommendData(SCarouselModel carouselModel);

    void onNetWorkStatus(int type);

    void onUserInfo(UserModel userModel);

    /**
     * Takes the same six flags, in the same order, as IMsgRedPointPresenterView.onRedPointStatus.
     */
    void onRedPointStatus(boolean isComment, boolean isLike, boolean isFollow, boolean isMention, boolean isSystem, boolean isOther);

    void onResumeUpload();

    void onAppVersionTooOld();

    void onServerUpdate();
}
