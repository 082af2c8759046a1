/*
 * Contract for whatever drives the edit menu: loading menu levels, optionally with a forced ID,
 * handling back presses, exposing the menu fragment and releasing it.
 */
package com.pelvovik.activity.lite.listener;

import com.pelvovik.activity.lite.fragment.LiteEditMenuFragment;

public interface LiteVideoMenuHandlerListener {

    /***
     * 强制加载指定菜单
     */
    void  onLevelMenu(int level,int ID);

    void  onLevelMenu(int level);

    void onBackPressed();

    void release();

    LiteEditMenuFragment getMenuFragment();

    int onBack();

    void  loadMenu(boolean isNew);


}
