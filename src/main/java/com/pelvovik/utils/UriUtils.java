package com.pelvovik.utils;

/**
 * Declares no members; everything comes from com.dalrivio.helper.UriUtils.
 */
public class UriUtils extends com.dalrivio.helper.UriUtils {
}
