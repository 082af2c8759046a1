package org.prirelio.sjcam.zone.icatch.utils.imageloader;

import com.icatchtek.reliant.customer.type.ICatchFile;

/**
 * Addresses of camera files for the image loader: "tutk://thumbnail/<handle>/<path>" names the
 * thumbnail of a file on the connected camera.
 */
public class TutkUriUtil {
    public static final String SCHEME = "tutk";

    public static String getTutkThumbnailUri(ICatchFile file) {
        if (file == null) return null;
        return SCHEME + "://thumbnail/" + file.getFileHandle() + file.getFilePath();
    }
}
