/*
 * Exposes the helper ModeDataUtils under this package without adding members.
 */
package com.dalrivio.camera.utils;

public class ModeDataUtils extends com.dalrivio.helper.ModeDataUtils {
}
