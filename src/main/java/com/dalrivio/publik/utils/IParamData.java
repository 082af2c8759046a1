package com.dalrivio.publik.utils;

/**
 * Values of the editing session that the panels read: the video's duration (milliseconds) and
 * the filter chosen.
 */
public interface IParamData {

    int getDuration();

    int getFilterIndex();
}
