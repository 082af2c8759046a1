package com.pelvovik.utils;

/**
 * The editor's name for the engine's Parcelable-to-string helper
 * ({@link com.alvaza.base.lib.utils.ParcelableUtils}: toParcelStr / toParcelObj), inherited as is.
 */
public class ParcelableUtils extends com.alvaza.base.lib.utils.ParcelableUtils {
}
