/*
 * Single callback carrying six flags, one per message category, for a view's red-point badges.
 */
package org.prirelio.sjcam.zone.presenter.IView;

public interface IMsgRedPointPresenterView {
    void onRedPointStatus(boolean isComment, boolean isLike, boolean isFollow, boolean isMention, boolean isSystem, boolean isOther);
}
