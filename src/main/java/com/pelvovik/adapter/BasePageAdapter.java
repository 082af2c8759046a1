package com.pelvovik.adapter;

/**
 * Paged list with a loading footer; the same adapter as
 * {@link com.dalrivio.lite.adapter.BasePageAdapter} (its FootLoading states included).
 */
public abstract class BasePageAdapter<T> extends com.dalrivio.lite.adapter.BasePageAdapter<T> {
}
