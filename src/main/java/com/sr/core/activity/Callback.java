/*
 * Delivers the screen-capture authorization Bundle back to the requester; null means no grant was
 * received.
 */
package com.sr.core.activity;

import android.os.Bundle;

public interface Callback {

    public void result(Bundle data);

}
