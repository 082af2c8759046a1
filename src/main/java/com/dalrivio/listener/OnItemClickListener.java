package com.dalrivio.listener;

/**
 * Tap on an item of a list: its position and the item.
 */
public interface OnItemClickListener<T> {

    void onItemClick(int position, T item);
}
