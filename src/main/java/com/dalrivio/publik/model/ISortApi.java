package com.dalrivio.publik.model;

import java.util.List;

/**
 * A category of the resource catalog (subtitles, animations, templates, backgrounds...): the
 * camera library's category (id, names, type, icons, key, update time, colour), so the shared
 * category adapters take it, with the items loaded for it.
 */
public class ISortApi extends com.dalrivio.camera.model.ISortApi {

    private List mDataList;

    public ISortApi() {
        super();
    }

    /**
     * A local category (e.g. "none") with its two icons.
     */
    public ISortApi(String id, String iconChecked, String iconUnchecked) {
        super(id, iconChecked, iconUnchecked);
    }

    public List getDataList() {
        return mDataList;
    }

    public void setDataList(List dataList) {
        mDataList = dataList;
    }
}
