// Stand-in for the WifiUtils library (not served by any registry): only the members this app calls.
package com.thanosfisherman.wifiutils.wifiConnect;

public interface ConnectionSuccessListener {
    void success();

    void failed(ConnectionErrorCode errorCode);
}
