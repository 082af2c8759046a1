package com.dalrivio.camera.utils;

/**
 * Re-exposes the helper DateTimeUtils in this package and adds no members.
 */
public class DateTimeUtils extends com.dalrivio.helper.DateTimeUtils {
}
