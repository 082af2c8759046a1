/*
 * Generic list-click callback that passes the clicked position together with its item.
 */
package com.pelvovik.listener;

/**
 * 列表项点击：位置与该项
 */
public interface OnItemClickListener<T> {

    void onItemClick(int position, T item);
}
