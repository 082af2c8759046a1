/*
 * Glide factory that creates a new AlbumModelLoader on each build call, so no loader instance is
 * shared.
 */
package org.prirelio.sjcam.zone.utils.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * The type Album model loader factory.
 */
public class AlbumModelLoaderFactory implements ModelLoaderFactory<AlbumModel, InputStream> {
    @Override
    public ModelLoader<AlbumModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new AlbumModelLoader();
    }

    /**
     * Left empty because build allocates nothing that would need freeing.
     */
    @Override
    public void teardown() {

    }
}
