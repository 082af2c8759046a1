/*
 * Lets a child screen ask its host to swap the fragment shown in the parent container.
 */
package com.pelvovik.activity.lite.listener;

import androidx.fragment.app.Fragment;

public interface EditLiteCallback{

    /**
     * 控制子界面显隐,上层控制，传递，父容器。
     */
    void changeFragment(Fragment fragment);
}
