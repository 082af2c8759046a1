/*
 * Callback whose run method receives an int time value.
 */
package com.dalrivio.publik.ui.editNew;

public interface OnPriorityTimeRun {
    void run(int time);
}
