// Stand-in for the Douyin OpenSDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;

public class Share {
    /** A share: its media and a state given back in the answer. */
    public static class Request {
        public MediaContent mMediaContent;
        public String mState;
    }
}
