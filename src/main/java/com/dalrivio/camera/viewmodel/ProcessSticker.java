package com.dalrivio.camera.viewmodel;

import com.alvaza.infer.bean.Sticker;

/**
 * StickerViewModel caches only non-null results, so nothing from here is cached.
 */
class ProcessSticker {
    // Sticker processing is not implemented; always returns null.
    public static Sticker process(String url) {
        return null;
    }

}
