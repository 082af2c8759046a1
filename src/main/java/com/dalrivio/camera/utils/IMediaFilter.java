package com.dalrivio.camera.utils;

/**
 * Host of the recorder's toning panel; the shared toning panel's IMediaFilter under the
 * recorder's package.
 */
public interface IMediaFilter extends com.dalrivio.publik.utils.IMediaFilter {
}
