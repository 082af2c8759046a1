/*
 * Describes a filter entry built either from a local resource id or from server fields passed up
 * to IApiInfo, with a group id and two boolean flags, startItem and endItem.
 */
package com.dalrivio.publik.model;

/**
 * 后台滤镜对象
 */
public class WebFilterInfo extends IApiInfo {
    public static final int DEFAULT_FILTER_NO_REGISTED = -1;
    /**
     * Stays at DEFAULT_FILTER_NO_REGISTED (-1) when the five-argument constructor is used; the
     * other two constructors set it.
     */
    private int id = DEFAULT_FILTER_NO_REGISTED;
    private int resId;
    private String groupId;
    private boolean startItem;
    private boolean endItem;

    public WebFilterInfo(int id, int resId, String name) {
        // IApiInfo receives only the name here, with two empty strings and 0 for the rest.
        super(name, "", "", 0);
        setId(id);
        this.resId = resId;
    }

    public WebFilterInfo(String sort, String url, String name, String filter, long updatetime) {
        super(name, sort, url, filter, updatetime);
    }

    public WebFilterInfo(int id, String sort, String url, String name, String filter, long updatetime) {
        super(name, sort, url, filter, updatetime);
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

    public WebFilterInfo copy() {
        // The copy keeps id, resId, name, group id and local path; because it is built with the
        // resource constructor, startItem and endItem are false and the other IApiInfo values are
        // that constructor's empty ones.
        WebFilterInfo info = new WebFilterInfo(id, resId, getName());
        info.setGroupId(groupId);
        info.setLocalPath(getLocalPath());
        return info;
    }

    @Override
    public String toString() {
        return "WebFilterInfo{" +
                "id=" + id +
                ", resId=" + resId +
                ", groupId='" + groupId + '\'' +
                ", startItem=" + startItem +
                ", endItem=" + endItem +
                '}';
    }
}
