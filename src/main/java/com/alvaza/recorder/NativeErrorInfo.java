/*
 * Turns an integer result from native code into an error record with the native error number, the
 * app-facing result, a message and a line number. fromCode looks packed codes up in a fixed table
 * and passes other codes through.
 */
package com.alvaza.recorder;

import com.alvaza.utils.Log;

import java.util.Locale;

class NativeErrorInfo {

    public final int appResult;
    public final int nativeErrorNo;
    public final String errorInfo;
    public final int nativeErrorLine;

    public NativeErrorInfo(int nativeErrorNo, int appResult, String errorInfo) {

        this(nativeErrorNo, appResult, errorInfo, 0);
    }

    public static NativeErrorInfo fromCode(int code) {

        if (code < -0xffff) {
            int absCode = -code;
            int line = absCode >> 16;
            int errInfo = (absCode) & 0xffff;

            for (int j = 0; j < errors.length; j++) {
                if (errors[j].nativeErrorNo == errInfo) {
                    Log.e("Recorder", String.format(Locale.getDefault(),"errorLine:%d,errorNo:%d,appResult:%d", line, errors[j].nativeErrorNo, errors[j].appResult));
                    // A table match is returned as is, so its line stays 0; the decoded line only
                    // reaches the log.
                    return errors[j];
                }
            }
            // An unknown number comes back negated as both numbers, with an empty message and the
            // decoded line.
            errInfo = -errInfo;
            return new NativeErrorInfo(errInfo, errInfo, "", line);
        }
        // Zero becomes -1; other codes are used as both numbers with a null message.
        if (code == 0) {
            code = -1;
        }

        return new NativeErrorInfo(code, code, null);
    }

    /**
     * Each entry maps a native error number to the app result and message.
     */
    private static final NativeErrorInfo[] errors = new NativeErrorInfo[]{
            new NativeErrorInfo(4, -11, "Open video encoder failed"),
            new NativeErrorInfo(5, -12, "Open audio encoder failed"),
            new NativeErrorInfo(6, -13, "Open video decoder failed"),
            new NativeErrorInfo(7, -14, "Open audio decoder failed"),
            new NativeErrorInfo(8, -15, "Video encode failed！"),
            new NativeErrorInfo(9, -16, "Audio encode failed"),
            new NativeErrorInfo(10, -17, "Video decode failed！"),
            new NativeErrorInfo(11, -18, "Audio decode failed"),
            new NativeErrorInfo(14, -19, "Invalid parameter"),
            new NativeErrorInfo(10056, -201, "ImageReader invalid surface format"),
            new NativeErrorInfo(401, -401, "auth failed")

    };


    @Override
    public String toString() {
        return "NativeErrorInfo [nAppResult=" + appResult + ", nNativeErrorNo=" + nativeErrorNo
                + ", strErrorInfo=" + errorInfo + ", nNativeErrorLine=" + nativeErrorLine
                + "]";
    }

    public NativeErrorInfo(int nativeErrorNo, int appResult, String errorInfo, int nativeErrorLine) {
        this.nativeErrorNo = nativeErrorNo;
        this.appResult = appResult;
        this.errorInfo = errorInfo;
        this.nativeErrorLine = nativeErrorLine;

    }
}
