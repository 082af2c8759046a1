// Stand-in for the Douyin OpenSDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.open.douyin;

/** The app's Douyin client key. */
public class DouYinOpenConfig {
    public final String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
