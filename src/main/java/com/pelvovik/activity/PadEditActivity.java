package com.pelvovik.activity;

import android.app.Activity;
import android.content.Intent;

import com.pelvovik.R;
import com.alvaza.models.Scene;

import java.util.ArrayList;

/**
 * 编辑页（平板）：与手机编辑页相同，使用平板布局
 */
public class PadEditActivity extends AbstractEditActivity {

    /**
     * 打开平板编辑页
     *
     * @param exampleImport 打开模板导入
     * @param sceneLists    要编辑的场景
     */
    public static void selectMedia(Activity activity, boolean exampleImport, ArrayList<Scene> sceneLists, int requestCode) {
        Intent intent = MainEditIntentHelper.newInstance(activity, exampleImport, false, sceneLists);
        intent.setClass(activity, PadEditActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(com.dalrivio.camera.R.anim.alpha_in, com.dalrivio.camera.R.anim.alpha_out);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_pad_edit;
    }
}
