// Stand-in for the GSYVideoPlayer library (not served by any registry): only the members this app calls.
package com.shuyu.gsyvideoplayer.player;

/**
 * Which player implementation the video views use, process-wide.
 */
public class PlayerFactory {

    private static Class<?> sPlayManager = SystemPlayerManager.class;

    public static void setPlayManager(Class<?> playManager) {
        if (playManager != null) {
            sPlayManager = playManager;
        }
    }
}
