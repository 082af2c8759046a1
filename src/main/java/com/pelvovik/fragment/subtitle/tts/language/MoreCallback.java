/*
 * Hooks a host supplies to the language list: the preselected item, item selection, and cancel.
 */
package com.pelvovik.fragment.subtitle.tts.language;

import com.pelvovik.model.ISortApi;

public interface MoreCallback {
    /**
     * 默认被选中的item
     */
    ISortApi getCurrent();

    /**
     * item 被点击
     */
    void onItem(int position, ISortApi iSortApi);

    /**
     * 取消
     */
    void cancel();
}
