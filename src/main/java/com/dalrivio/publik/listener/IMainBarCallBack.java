package com.dalrivio.publik.listener;

/**
 * A panel asks the screen to show or hide its title bar.
 */
public interface IMainBarCallBack {

    void onTitleBar(boolean isShow);
}
