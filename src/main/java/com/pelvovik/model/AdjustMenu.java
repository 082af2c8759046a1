/*
 * Represents one adjustable effect parameter, a row in the adjust panel. Its mark and title are
 * fixed when it is built, while its value can change. It is built either from explicit values or
 * from an engine UniformParam, in which case it takes that parameter's first frame value.
 */
package com.pelvovik.model;

import com.alvaza.models.UniformParam;

import java.util.ArrayList;

/**
 * 特效的一个可调参数（调节面板的一行）：标识、名称与当前值；
 * paramRangList 不为空时为分档取值，值是档位序号。
 */
public class AdjustMenu {

    private final String mMark;
    private final String mTitle;
    private float mValue;
    /**
     * Stays null until setParamRangList is called; once set, the value is read as a step index.
     */
    private int[] mParamRangList;

    /**
     * @param mark  参数标识（"0" 为速度）
     * @param title 显示名称
     * @param value 当前值
     */
    public AdjustMenu(String mark, String title, float value) {
        mMark = mark;
        mTitle = title;
        mValue = value;
    }

    /**
     * 单值参数：取第一帧的值
     */
    public AdjustMenu(UniformParam param, String title) {
        mMark = param.getMark();
        mTitle = title;
        ArrayList<UniformParam.Frame> frames = param.getFrameArray();
        // A null or empty frame list gives 0.
        mValue = frames == null || frames.isEmpty() ? 0 : frames.get(0).value;
    }

    public String getMark() {
        return mMark;
    }

    public String getTitle() {
        return mTitle;
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(float value) {
        mValue = value;
    }

    public int[] getParamRangList() {
        return mParamRangList;
    }

    public void setParamRangList(int[] list) {
        // The array is stored by reference, so later changes the caller makes to it show up here.
        mParamRangList = list;
    }
}
