package com.pelvovik.listener;

/**
 * State of the picker screen that its lists read: the shared picker's
 * (com.dalrivio.publik.fragment.IStateCallBack, isHideText), for the editor's own lists.
 */
public interface IStateCallBack extends com.dalrivio.publik.fragment.IStateCallBack {
}
