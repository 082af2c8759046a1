/*
 * Load status; only Error passes a code, while Loading and Success keep 0.
 */
package org.prirelio.sjcam.zone.model

sealed class LoadState (val code:Int = 0) {

    class Loading : LoadState()

    class Success : LoadState()

    class Error(code:Int = 0) : LoadState(code)

}
