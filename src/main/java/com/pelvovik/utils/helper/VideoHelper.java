package com.pelvovik.utils.helper;

/**
 * The editor's name for the pickers' video checks ({@link com.dalrivio.publik.utils.VideoHelper}:
 * isWebm), inherited as is.
 */
public class VideoHelper extends com.dalrivio.publik.utils.VideoHelper {
}
