package com.dalrivio.publik.listener;

/**
 * Tap on an item of a list: its position and the item (or a value standing for it). The SDK's
 * item listener, under the panels' name.
 */
public interface OnItemClickListener<T> extends com.dalrivio.listener.OnItemClickListener<T> {
}
