/*
 * Single-method callback that hands a result Bundle to whoever implements it.
 */
package com.pelvovik.demo.recorder.core.activity;

import android.os.Bundle;

public interface Callback {
    void result(Bundle data);
}
