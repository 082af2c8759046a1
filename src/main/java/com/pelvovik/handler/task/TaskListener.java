/*
 * Callbacks a background task uses to report fractional progress, completion, or a failure.
 */
package com.pelvovik.handler.task;

import com.pelvovik.model.CustomException;

/**
 * 后台任务的状态：进度（0~1）、完成与出错
 */
public interface TaskListener {

    void progress(float progress);

    void complete();

    void error(CustomException e);
}
