package com.pelvovik.listener;

/**
 * onPage Listener
 *
 */
public interface OnPageListener<T> {

    /**
     * Selected.
     *
     * @param t the t
     * @return true: selected success. false: click failed
     */
    boolean onSelected(T t);

    /**
     * 删除
     */
    void onDelete(T t);

    void onClickInfo(T align);
}
