// Stand-in for the Douyin OpenSDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

/** Videos to share, by path. */
public class VideoObject {
    public ArrayList<String> mVideoPaths;
}
