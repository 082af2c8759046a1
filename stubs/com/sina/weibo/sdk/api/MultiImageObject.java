// Stand-in for the Weibo share SDK (the served version lacks WbShareHandler and has another WbShareCallback): only the members this app calls.
package com.sina.weibo.sdk.api;

import android.net.Uri;

import java.util.ArrayList;

public class MultiImageObject {
    public ArrayList<Uri> imageList = new ArrayList<>();

    public void setImageList(ArrayList<Uri> list) {
        imageList = list == null ? new ArrayList<>() : list;
    }
}
