package com.welnelin.screen;

/**
 * One row of the table from a native error number to the code and message the app reports.
 */
class ErrorInfo {
    final int errorNo;
    final int appResult;
    final String message;
    final int errorLine;

    ErrorInfo(int errorNo, int appResult, String message) {
        this(errorNo, appResult, message, 0);
    }

    ErrorInfo(int errorNo, int appResult, String message, int errorLine) {
        this.errorNo = errorNo;
        this.appResult = appResult;
        this.message = message;
        this.errorLine = errorLine;
    }

    @Override
    public String toString() {
        return "ErrorInfo{errorNo=" + errorNo + ", appResult=" + appResult
                + ", message='" + message + "', errorLine=" + errorLine + '}';
    }
}
