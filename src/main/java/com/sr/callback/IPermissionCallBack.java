package com.sr.callback;

/**
 * Told by the record screen when the storage permissions it asked for are granted.
 */
public interface IPermissionCallBack {
    void onPermissionSuccess();
}
