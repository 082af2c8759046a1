package com.dalrivio.publik.widgets;

/**
 * Touches of a timeline: down, move, up.
 */
public interface IViewTouchListener {

    void onActionDown();

    void onActionMove();

    void onActionUp();
}
