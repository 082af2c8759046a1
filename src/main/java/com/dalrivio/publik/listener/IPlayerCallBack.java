package com.dalrivio.publik.listener;

/**
 * Gives the player position (milliseconds) to the timeline views.
 */
public interface IPlayerCallBack {

    int getPlayerProgress();
}
