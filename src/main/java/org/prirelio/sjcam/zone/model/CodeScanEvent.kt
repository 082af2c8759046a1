/*
 * Event object that carries the Intent delivered after a code scan.
 */
package org.prirelio.sjcam.zone.model

import android.content.Intent

data class CodeScanEvent(
    /**
     * 扫码的内容
     */
    val data: Intent
)
