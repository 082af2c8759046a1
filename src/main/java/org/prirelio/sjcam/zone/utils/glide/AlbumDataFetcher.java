/*
 * Turns an AlbumModel into an InputStream for Glide. loadData runs synchronously on the thread
 * Glide calls it from. It reads the embedded picture with a MediaMetadataRetriever, which is
 * released in every case. The bytes are handed back wrapped in a ByteArrayInputStream.
 */
package org.prirelio.sjcam.zone.utils.glide;

import android.media.MediaMetadataRetriever;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Reads the picture embedded in a media file (its album art) as a stream for Glide. A file without
 * one fails the load, so Glide falls back to its error drawable.
 */
public class AlbumDataFetcher implements DataFetcher<InputStream> {

    private final AlbumModel model;

    public AlbumDataFetcher(AlbumModel model) {
        this.model = model;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(model.getPath());
            byte[] picture = retriever.getEmbeddedPicture();
            if (picture == null) {
                callback.onLoadFailed(new FileNotFoundException("no album art in " + model.getPath()));
            } else {
                callback.onDataReady(new ByteArrayInputStream(picture));
            }
        } catch (Exception e) {
            callback.onLoadFailed(e);
        } finally {
            // A failure while releasing is ignored, since the callback has already been answered.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Nothing to close: the stream wraps an in-memory array.
     */
    @Override
    public void cleanup() {
    }

    /**
     * The load runs to the end within loadData, so there is nothing to stop.
     */
    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
