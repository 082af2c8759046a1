/*
 * Wraps one category's list of AE templates, so the view model can cache it by group id and
 * publish it as a single LiveData value.
 */
package com.dalrivio.lite.demo.fragment;

import com.dalrivio.publik.model.particle.AETemplateInfo;

import java.util.List;

/**
 * 分组
 */

class IGroup {
    List<AETemplateInfo> mAETemplateInfoList;

    public IGroup(List<AETemplateInfo> AETemplateInfoList) {
        this.mAETemplateInfoList = AETemplateInfoList;
    }

    @Override
    public String toString() {
        return "IGroup{" +
                ", mAETemplateInfoList=" + mAETemplateInfoList.size() +
                '}';
    }
}
