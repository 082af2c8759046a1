package com.pelvovik.contracts;

import android.net.Uri;

import java.util.List;

/**
 * 系统文件选择结果：the picked documents and the grant flags the result intent carried.
 */
public class SAFResult {

    private final int mFlags;
    private final List<Uri> mUriList;

    public SAFResult(int flags, List<Uri> uriList) {
        mFlags = flags;
        mUriList = uriList;
    }

    public int getFlags() {
        return mFlags;
    }

    public List<Uri> getUriList() {
        return mUriList;
    }
}
