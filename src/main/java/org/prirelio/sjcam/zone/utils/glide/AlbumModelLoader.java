/*
 * Glide loader that turns an AlbumModel into an InputStream load, but only for models with a
 * non-empty path; the actual reading is done by AlbumDataFetcher.
 */
package org.prirelio.sjcam.zone.utils.glide;

import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

/**
 * The type Album model loader.
 */
public class AlbumModelLoader implements ModelLoader<AlbumModel, InputStream> {
    @Override
    public LoadData<InputStream> buildLoadData(AlbumModel model, int width, int height, Options options) {
        // ObjectKey relies on the model's equals and hashCode for cache hits; width, height and
        // options have no effect on the result.
        return new ModelLoader.LoadData<>(new ObjectKey(model), new AlbumDataFetcher(model));
    }

    @Override
    public boolean handles(AlbumModel model) {
        return !TextUtils.isEmpty(model.getPath());
    }
}
