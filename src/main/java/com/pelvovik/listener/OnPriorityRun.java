/*
 * Single-method task interface for work that is run in priority order.
 */
package com.pelvovik.listener;

/**
 * 按优先级执行的任务
 */
public interface OnPriorityRun {

    void run();
}
