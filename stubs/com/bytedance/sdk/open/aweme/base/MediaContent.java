// Stand-in for the Douyin OpenSDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.open.aweme.base;

/** The media of a share: images or videos. */
public class MediaContent {
    public Object mMediaObject;
}
