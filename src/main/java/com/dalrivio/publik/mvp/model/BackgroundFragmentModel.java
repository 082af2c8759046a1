package com.dalrivio.publik.mvp.model;

import com.dalrivio.publik.R;
import com.dalrivio.publik.model.IStyle;

import java.util.ArrayList;

public class BackgroundFragmentModel {
    private final ArrayList<IStyle> mImageList = new ArrayList<>();

    // 初始化背景列表：前两项为drawable资源，其余文件在assets目录
    public BackgroundFragmentModel() {
        mImageList.add(new IStyle("res://drawable-xhdpi/" + R.drawable.vepub_none,
                R.drawable.vepub_none));
        mImageList.add(new IStyle("res://drawable-xhdpi/" + R.drawable.vepub_bg_style_local,
                R.drawable.vepub_bg_style_local));
        // Asset entries start at list index 2, so bg_style_1 is index 2 and bg_style_21 is index
        // 22.
        mImageList.add(initStyle("background/bg_style_1.png"));
        mImageList.add(initStyle("background/bg_style_2.png"));
        mImageList.add(initStyle("background/bg_style_3.png"));
        mImageList.add(initStyle("background/bg_style_4.png"));
        mImageList.add(initStyle("background/bg_style_5.png"));
        mImageList.add(initStyle("background/bg_style_6.png"));
        mImageList.add(initStyle("background/bg_style_7.png"));
        mImageList.add(initStyle("background/bg_style_8.png"));
        mImageList.add(initStyle("background/bg_style_9.png"));
        mImageList.add(initStyle("background/bg_style_10.png"));
        mImageList.add(initStyle("background/bg_style_11.png"));
        mImageList.add(initStyle("background/bg_style_12.png"));
        mImageList.add(initStyle("background/bg_style_13.png"));
        mImageList.add(initStyle("background/bg_style_14.png"));
        mImageList.add(initStyle("background/bg_style_15.png"));
        mImageList.add(initStyle("background/bg_style_16.png"));
        mImageList.add(initStyle("background/bg_style_17.png"));
        mImageList.add(initStyle("background/bg_style_18.png"));
        mImageList.add(initStyle("background/bg_style_19.png"));
        mImageList.add(initStyle("background/bg_style_20.png"));
        mImageList.add(initStyle("background/bg_style_21.png"));
    }

    private IStyle initStyle(String assets) {
        return new IStyle("asset:///" + assets,
                "file:///android_asset/" + assets);
    }

    /**
     * Returns the model's own list rather than a copy, so a caller that adds or removes entries
     * changes it for every later caller.
     */
    public ArrayList<IStyle> getImageList() {
        return mImageList;
    }
}
