/*
 * Mutable holder for one camera list item's title, resource id, text size and checked state. There
 * are no constructors, so a new instance starts with a null title, 0, 0f and false.
 */
package org.prirelio.sjcam.zone.model;

public class CamItemBean {
    private String title;
    private int resId;
    private float textSize;
    private boolean isChecked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

}
