package com.sina.sinalivesdk.util;

/**
 * Values shared across the live-IM client.
 */
public class Constants {
    /**
     * App key of the running client; alarm actions end with it. Set by WBIMLiveClient.
     */
    public static String CURRENT_APP_KEY = "";
}
