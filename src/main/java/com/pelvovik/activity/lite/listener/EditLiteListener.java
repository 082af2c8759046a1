/*
 * A single callback telling the host whether the title area should be hidden.
 */
package com.pelvovik.activity.lite.listener;

public interface EditLiteListener {
    // 标题  提供给子类外界
    void onTitleHide(boolean hide);
}
