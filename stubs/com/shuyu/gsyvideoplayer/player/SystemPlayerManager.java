// Stand-in for the GSYVideoPlayer library (not served by any registry): only the members this app calls.
package com.shuyu.gsyvideoplayer.player;

/**
 * The player implementation backed by the system's MediaPlayer (the one selectable through
 * {@link PlayerFactory}).
 */
public class SystemPlayerManager {
}
