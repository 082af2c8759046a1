/*
 * Wires four share buttons in an activity to platform or system sharing of a file path. The path
 * is read when a button is clicked, so init must be called with the file before the user taps. A
 * new SharePlatHelper is created on each click.
 */
package com.pelvovik.utils.helper;

import android.app.Activity;
import android.content.Context;

import com.pelvovik.R;
import com.pelvovik.utils.share.SharePlatHelper;

public class ShareHelper {
    private static final String TAG = "ShareHelper";
    private Context mContext;
    private String mPath;

    public ShareHelper(Activity activity){
        mContext = activity;
        // Three buttons pass a fixed package name, target activity and title string to
        // share2Platform; the fourth uses the system share.
        activity.findViewById(R.id.shareDy).setOnClickListener(v -> {
            share2Platform(mPath,"com.ss.android.ugc.aweme","com.ss.android.ugc.aweme.share.SystemShareActivity",R.string.vemultitrack_share_dy_title);
        });
        activity.findViewById(R.id.shareQQ).setOnClickListener(v -> {
            share2Platform(mPath,"com.tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity",R.string.vemultitrack_share_qq);
        });
        activity.findViewById(R.id.shareWecaht).setOnClickListener(v -> {
            share2Platform(mPath,"com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI",R.string.vemultitrack_share_wechat);
        });
        activity.findViewById(R.id.shareOther).setOnClickListener(v -> {
            share2Sys(mPath);
        });
    }

    public void init(String path){
        mPath = path;
    }

    private void share2Sys(String path){
        new SharePlatHelper(mContext).share2Sys(path);
    }

    private void share2Platform(String path,String packageName,String actionName,int rStr){
        new SharePlatHelper(mContext).share2Platform(path,packageName,actionName,rStr);
    }
}
