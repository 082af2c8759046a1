/*
 * RemoteException that also carries an integer error code next to its message, with an optional
 * cause attached through initCause.
 */
package com.alvaza.recorder;

import android.os.RemoteException;

public class EngineException extends RemoteException {
    private int errorCode;

    public EngineException(int errorCode,String msg,Throwable cause) {
        super(msg);
        this.errorCode = errorCode;
        initCause(cause);
    }

    public EngineException(int errorCode,String msg) {
        this(errorCode,msg,null);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
