// Stand-in for the Douyin OpenSDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

/** Images to share, by path. */
public class ImageObject {
    public ArrayList<String> mImagePaths;
}
