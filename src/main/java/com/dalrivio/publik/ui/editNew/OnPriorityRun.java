/*
 * Callback with a single run method that takes no arguments, declared apart from Runnable.
 */
package com.dalrivio.publik.ui.editNew;

/**
 * 优先级作业
 */
public interface OnPriorityRun {
    void run();
}
