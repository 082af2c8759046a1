// Stand-in for ijkplayer's native bridge (not served by any registry): only the members this app calls.
package tv.danmaku.ijk.media.player.nativeCpp;

/**
 * Tells whether the player could decode the last video it prepared: 1 yes, 0 no (an
 * unsupported-format error), -1 nothing prepared yet.
 */
public class JavaNativeInterface {

    private static volatile int sSupport = -1;

    /** Set by the player when a video prepares (true) or fails as unsupported (false). */
    public static void setSupport(boolean supported) {
        sSupport = supported ? 1 : 0;
    }

    public int getNsupport() {
        return sSupport;
    }
}
