/*
 * Exposes the helper PathUtils under this package without adding members.
 */
package com.dalrivio.camera.utils;

public class PathUtils extends com.dalrivio.helper.PathUtils {
}
