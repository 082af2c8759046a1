/*
 * Declares a presenter on SBasePresenter that adds nothing of its own.
 */
package org.prirelio.sjcam.zone.presenter;

public class FirmwareUpdatePresenter extends SBasePresenter {
}
