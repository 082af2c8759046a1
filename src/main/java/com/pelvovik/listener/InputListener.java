/*
 * OnInputGlobalLayoutListener calls onInput with true on keyboard opening and false on closing.
 */
package com.pelvovik.listener;

public interface InputListener {
    void onInput(boolean isShow);
}
