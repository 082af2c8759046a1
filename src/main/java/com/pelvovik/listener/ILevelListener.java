/*
 * Selects data for an int level and exposes the current IPip.
 */
package com.pelvovik.listener;

import com.pelvovik.model.IPip;

public interface ILevelListener {

    void onSelectDataByLevel(int level);

    IPip getCurrentPip();
}
