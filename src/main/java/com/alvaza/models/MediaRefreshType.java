package com.alvaza.models;

/**
 * What part of a clip changed when it is refreshed.
 */
public enum MediaRefreshType {
    ALL,
    POSITION,
    FILTER
}
