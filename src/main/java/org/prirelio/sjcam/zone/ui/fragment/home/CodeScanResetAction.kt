/*
 * Clears the fragment's isCodeScanConnect flag whenever this no-argument callback is invoked.
 */
package org.prirelio.sjcam.zone.ui.fragment.home

/**
 * 重置二维码连接状态
 */
class CodeScanResetAction(private val fragment: ConnectCameraFragment) : () -> Unit {
    override fun invoke() {
        fragment.isCodeScanConnect = false
    }
}
