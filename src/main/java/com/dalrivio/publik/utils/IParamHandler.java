package com.dalrivio.publik.utils;

/**
 * A screen that gives its session values to the panels.
 */
public interface IParamHandler {

    IParamData getParamData();
}
