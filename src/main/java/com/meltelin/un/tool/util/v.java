package com.meltelin.un.tool.util;

/**
 * Hands every message the camera link receives to the one registered listener.
 */
public class v {
    private static volatile RPJniCallbackListener listener;

    public static void setJniCallbackListener(RPJniCallbackListener callbackListener) {
        listener = callbackListener;
    }

    /**
     * Called by the camera link for each received message; dropped when nobody listens.
     */
    public static void callbackMsgRtn(int sid, byte[] uid, int ioCtrlType, byte[] data, int len) {
        RPJniCallbackListener current = listener;
        if (current != null) {
            current.callbackMsgRtn(sid, uid, ioCtrlType, data, len);
        }
    }

    public interface RPJniCallbackListener {
        /**
         * @param sid        session of the device
         * @param uid        uid bytes of the device
         * @param ioCtrlType message type (a reply is the request type plus one)
         * @param data       payload
         * @param len        payload length
         */
        void callbackMsgRtn(int sid, byte[] uid, int ioCtrlType, byte[] data, int len);
    }
}
