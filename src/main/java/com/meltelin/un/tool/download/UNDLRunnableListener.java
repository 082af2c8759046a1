package com.meltelin.un.tool.download;

/**
 * Receives the state changes of a download task.
 */
public interface UNDLRunnableListener {
    /**
     * @param opcode {@link UNDLRunnable#OP_SUCCESS}, {@link UNDLRunnable#OP_CANCEL},
     *               {@link UNDLRunnable#OP_FAIL}, {@link UNDLRunnable#OP_START} or
     *               {@link UNDLRunnable#OP_PROGRESS}
     */
    void downloadRtn(int opcode, UNDLRunnable runnable);
}
