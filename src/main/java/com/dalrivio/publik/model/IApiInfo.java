package com.dalrivio.publik.model;

/**
 * A resource of the catalog: its name, category (sort), url, its own value (e.g. a filter's
 * code), cover, update time, the local file once downloaded, and the colour of its category.
 */
public class IApiInfo {

    private String mName;
    private String mSort;
    private String mUrl;
    private String mFilter;
    private String mCover;
    private String mLocalPath;
    private long mUpdatetime;
    public int nSortColor;

    public IApiInfo(String name, String sort, String url, long updatetime) {
        this(name, sort, url, null, updatetime);
    }

    public IApiInfo(String name, String sort, String url, String filter, long updatetime) {
        mName = name;
        mSort = sort;
        mUrl = url;
        mFilter = filter;
        mUpdatetime = updatetime;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getSort() {
        return mSort;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getFilter() {
        return mFilter;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public long getUpdatetime() {
        return mUpdatetime;
    }

    public void setUpdatetime(long updatetime) {
        mUpdatetime = updatetime;
    }
}
