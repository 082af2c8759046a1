package com.pelvovik.listener;

/**
 * Single callback that supplies a scene identifier string when asked.
 */
public interface BindCallback {

    String getSceneIdentifier();
}
