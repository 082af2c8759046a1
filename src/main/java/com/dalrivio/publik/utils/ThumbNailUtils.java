package com.dalrivio.publik.utils;

/**
 * Zoom of the timeline thumbnails: how many thumbnail slots one drawn frame stands for (1: every
 * slot gets its own frame).
 */
public class ThumbNailUtils {

    public static float ZOOM = 1f;
}
