/*
 * Two callbacks: setSelectData takes an int level, onClickMenu a View.
 */
package com.pelvovik.listener;

import android.view.View;

public interface ISelect {
    void setSelectData(int level);
    void onClickMenu(View view);
}
