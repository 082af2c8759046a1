/*
 * A SourceInfoStorage that stores nothing: get always returns null, and put and release do
 * nothing, so every lookup misses.
 */
package org.prirelio.sjcam.zone.videoCache.sourcestorage;

import org.prirelio.sjcam.zone.videoCache.SourceInfo;

/**
 * Stub implementation of {@link SourceInfoStorage}.
 * */
public class NoSourceInfoStorage implements SourceInfoStorage {

    @Override
    public SourceInfo get(String url) {
        return null;
    }

    @Override
    public void put(String url, SourceInfo sourceInfo) {
    }

    @Override
    public void release() {
    }
}
