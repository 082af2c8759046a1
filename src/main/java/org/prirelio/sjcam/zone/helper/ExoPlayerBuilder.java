/*
 * Creates an ExoPlayer with default settings, and starts a URI on it by setting a single media
 * item, preparing it and then playing it, so playback begins as soon as the media is ready.
 */
package org.prirelio.sjcam.zone.helper;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class ExoPlayerBuilder {
    public SimpleExoPlayer build(Context context){
        return new SimpleExoPlayer.Builder(context).build();
    }

    public void setDataSource(SimpleExoPlayer exoPlayer, Uri uri){
        exoPlayer.setMediaItem(MediaItem.fromUri(uri));
        exoPlayer.prepare();
        exoPlayer.play();
    }
}
