package com.dalrivio.publik.widgets;

import android.view.View;

/**
 * Scrolling of a timeline: its start, progress and end; appScroll tells a scroll made by the app
 * (following the player) from one made by the user.
 */
public interface ScrollViewListener {

    void onScrollBegin(View view, int scrollX, int scrollY, boolean appScroll);

    void onScrollProgress(View view, int scrollX, int scrollY, boolean appScroll);

    void onScrollEnd(View view, int scrollX, int scrollY, boolean appScroll);
}
