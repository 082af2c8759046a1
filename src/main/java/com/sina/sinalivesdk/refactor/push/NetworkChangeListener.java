package com.sina.sinalivesdk.refactor.push;

/**
 * Told when the network state changes.
 */
public interface NetworkChangeListener {
    void onNetworkChanged(int oldState, int newState);
}
