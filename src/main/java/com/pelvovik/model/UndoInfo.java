/*
 * One undo step, holding the mode, the display name and the list of data captured before the
 * operation, all fixed at construction.
 */
package com.pelvovik.model;

import java.util.ArrayList;

/**
 * 撤销/恢复的一步：操作类型、显示的名称与操作前的数据（按类型存放的列表）
 */
public class UndoInfo {

    private final int mMode;
    private final String mName;
    private final ArrayList mList;

    /**
     * @param mode 操作类型
     * @param name 操作名称
     * @param list 操作前的数据
     */
    public UndoInfo(int mode, String name, ArrayList list) {
        mMode = mode;
        mName = name;
        // A null list becomes an empty one, so getList never returns null.
        mList = list == null ? new ArrayList() : list;
    }

    public int getMode() {
        return mMode;
    }

    public String getName() {
        return mName;
    }

    public ArrayList getList() {
        return mList;
    }
}
