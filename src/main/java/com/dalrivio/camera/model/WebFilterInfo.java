package com.dalrivio.camera.model;

/**
 * A filter of the catalog (or a built-in one with a resource id), with its group (category) and
 * whether it starts or ends its group in the combined list.
 */
public class WebFilterInfo extends IApiInfo {

    /**
     * Id of a filter not registered with the engine yet.
     */
    public static final int DEFAULT_FILTER_NO_REGISTED = -1;
    private int id = DEFAULT_FILTER_NO_REGISTED;
    private int resId;
    private String groupId;
    private boolean startItem;
    private boolean endItem;
    /**
     * Colour of the category, used as the name's background.
     */
    public int nSortColor;

    public WebFilterInfo(int id, int resId, String name) {
        super(name, "", "", 0);
        this.id = id;
        this.resId = resId;
    }

    public WebFilterInfo(String url, String cover, String name, String filter, long updatetime) {
        super(name, url, cover, filter, updatetime);
    }

    public WebFilterInfo(int id, String url, String cover, String name, String filter, long updatetime) {
        super(name, url, cover, filter, updatetime);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResId() {
        return resId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isStartItem() {
        return startItem;
    }

    public void setStartItem(boolean startItem) {
        this.startItem = startItem;
    }

    public boolean isEndItem() {
        return endItem;
    }

    public void setEndItem(boolean endItem) {
        this.endItem = endItem;
    }

    @Override
    public String toString() {
        return "WebFilterInfo{id=" + id + ", name='" + getName() + "', groupId='" + groupId + "'}";
    }
}
