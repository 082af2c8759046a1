package com.dalrivio.camera.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's swipeable mode switcher (CustomMenuView) with menu ids: each entry is a Bean
 * (label, id), the menu is opened on an id and switching reports the index, turned into its id
 * with getMenuId.
 */
public class CustomMenuView extends com.pelvovik.demo.recorder.ui.CustomMenuView {

    public static class Bean {
        public final String name;
        public final int id;

        public Bean(String name, int id) {
            this.name = name;
            this.id = id;
        }
    }

    private final List<Bean> mBeans = new ArrayList<>();
    private int mCurrentIndex = 0;

    public CustomMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the entries, with the one whose id is menuId selected (the first when none has it).
     */
    public void addMenu(List<Bean> beans, int menuId) {
        mBeans.clear();
        ArrayList<String> names = new ArrayList<>();
        int index = 0;
        if (beans != null) {
            for (int i = 0; i < beans.size(); i++) {
                Bean bean = beans.get(i);
                mBeans.add(bean);
                names.add(bean.name);
                if (bean.id == menuId) {
                    index = i;
                }
            }
        }
        mCurrentIndex = index;
        super.addMenu(names, index);
    }

    /**
     * Id of the entry at index; -1 when there is none.
     */
    public int getMenuId(int index) {
        if (index < 0 || index >= mBeans.size()) {
            return -1;
        }
        return mBeans.get(index).id;
    }

    public int getIndex() {
        return mCurrentIndex;
    }

    @Override
    public void setIndex(int index) {
        mCurrentIndex = index;
        super.setIndex(index);
    }

    @Override
    public void setListener(OnSwitchMenuListener listener) {
        super.setListener(index -> {
            mCurrentIndex = index;
            if (listener != null) {
                listener.onSwitchItem(index);
            }
        });
    }
}
