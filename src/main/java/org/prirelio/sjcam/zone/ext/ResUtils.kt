/*
 * Turns a color resource id into its color int, using the application context held by AppInit.
 */
package org.prirelio.sjcam.zone.ext

import org.prirelio.sjcam.zone.app.AppInit

fun Int.getResColor(): Int {
    return AppInit.context.getColor(this)
}
