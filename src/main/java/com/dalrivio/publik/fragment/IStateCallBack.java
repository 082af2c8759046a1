package com.dalrivio.publik.fragment;

/**
 * State of the picker screen that its lists read.
 */
public interface IStateCallBack {

    /**
     * Whether the "text picture" entry and the item labels are hidden.
     */
    boolean isHideText();
}
