// Stand-in for ijkplayer (not served by any registry): only the members this app calls; playback goes through android.media.MediaPlayer.
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

/** Media bytes the app hands to the player itself. */
public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
