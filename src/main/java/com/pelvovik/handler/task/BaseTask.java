/*
 * Contract for an editor background task that callers start, may cancel, and observe through
 * registered TaskListener callbacks.
 */
package com.pelvovik.handler.task;

/**
 * 编辑界面的后台任务（如自动识别字幕）：名称、开始、取消与状态回调
 */
public interface BaseTask {

    String getName();

    /**
     * @return 是否已开始
     */
    boolean startTask();

    void cancelTask();

    /**
     * 是否可以取消
     */
    boolean isCancel();

    void addState(TaskListener listener);
}
