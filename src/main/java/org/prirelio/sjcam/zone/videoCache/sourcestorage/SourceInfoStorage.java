package org.prirelio.sjcam.zone.videoCache.sourcestorage;

import org.prirelio.sjcam.zone.videoCache.SourceInfo;

/**
 * Cache for {@link SourceInfo}.
 */
public interface SourceInfoStorage {
    /**
     * Returns {@link SourceInfo} or {@code null} if it doesn't exist for url yet.
     *
     * @param url the url to retrieve information about
     */
    SourceInfo get(String url);

    /**
     * Puts {@link SourceInfo} into storage
     *
     * @param url        the url the source info belongs to
     * @param sourceInfo source info to put in storage
     */
    void put(String url, SourceInfo sourceInfo);

    /**
     * Releases the storage.
     */
    void release();
}
