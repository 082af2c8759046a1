/*
 * Holds one adjustable effect parameter for the adjustment list: its mark, display title, type,
 * current value and an optional int range. The UniformParam constructor seeds the value from the
 * parameter's first frame. It takes the range only when that frame's tag is an int array. It reads
 * index 0 directly, so the parameter needs at least one frame.
 */
package com.dalrivio.lite.demo.matting;

import com.alvaza.models.UniformParam;

public class AdjustMenu {

    private String mark;
    private String title;
    private String type;
    private int[] paramRangList;

    /**
     * AdjustAdapter treats this value as a fraction of the seek bar maximum, multiplying by it on
     * bind and dividing by it on drag.
     */
    private float value;

    public AdjustMenu(String mark, String title, float value) {
        this.mark = mark;
        this.title = title;
        this.value = value;
    }

    public AdjustMenu(UniformParam param, String title) {
        this(param.getMark(), title, param.getFrameArray().get(0).value);
        setType(param.getType());
        Object tag = param.getFrameArray().get(0).getTAG();
        if (tag instanceof int[]) {
            setParamRangList((int[]) tag);
        }
    }


    public int[] getParamRangList() {
        return paramRangList;
    }

    public void setParamRangList(int[] paramRangList) {
        this.paramRangList = paramRangList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMark() {
        return mark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Leaves out type and range, so two entries with equal text here can still differ.
        return "AdjustMenu{" +
                "mark='" + mark + '\'' +
                ", title='" + title + '\'' +
                ", value=" + value +
                '}';
    }
}
