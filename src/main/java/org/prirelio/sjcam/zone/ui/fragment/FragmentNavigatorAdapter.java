package org.prirelio.sjcam.zone.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * 用于构建Fragment
 */
public interface FragmentNavigatorAdapter {

    /**
     * 创建Fragment
     *
     * @param position position
     * @return Fragment对象
     */
    Fragment onCreateFragment(int position);

    /**
     * 获取当前fragment的tag
     *
     * @param position position
     * @return Tag
     */
    String getTag(int position);

    /**
     * Fragment总个数
     *
     * @return count
     */
    int getCount();

}
