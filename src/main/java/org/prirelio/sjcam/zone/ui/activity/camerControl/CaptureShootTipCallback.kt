/*
 * A shared callback whose invoke does nothing when called.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl

internal object CaptureShootTipCallback : () -> Unit {
    override fun invoke() {
    }
}
