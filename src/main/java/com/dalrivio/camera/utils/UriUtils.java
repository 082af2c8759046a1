package com.dalrivio.camera.utils;

/**
 * Re-exposes the helper UriUtils in this package and adds no members.
 */
public class UriUtils extends com.dalrivio.helper.UriUtils {
}
