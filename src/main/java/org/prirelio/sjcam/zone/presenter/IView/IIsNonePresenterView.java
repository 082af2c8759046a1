/*
 * Single callback telling a view whether it has nothing to show.
 */
package org.prirelio.sjcam.zone.presenter.IView;

public interface IIsNonePresenterView {
    void onNoneView(boolean isNone);
}
