package com.alvaza.internal;

/**
 * An error of the audio recorder's native core: its native number, the result code the app
 * sees, a message and the native source line it came from (0 when unknown).
 */
class KernelErrorInfo {
    final int errorNo;
    final int appResult;
    final String message;
    final int line;

    KernelErrorInfo(int errorNo, int appResult, String message) {
        this(errorNo, appResult, message, 0);
    }

    KernelErrorInfo(int errorNo, int appResult, String message, int line) {
        this.errorNo = errorNo;
        this.appResult = appResult;
        this.message = message;
        this.line = line;
    }

    @Override
    public String toString() {
        return "KernelErrorInfo{errorNo=" + errorNo + ", appResult=" + appResult + ", message=" + message
                + ", line=" + line + "}";
    }
}
