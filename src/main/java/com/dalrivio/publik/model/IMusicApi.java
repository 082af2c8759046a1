package com.dalrivio.publik.model;

/**
 * A category of the cloud music: its id, menu name, icon and the url of its songs.
 */
public class IMusicApi {

    private final String mId;
    private final String mMenu;
    private final String mIcon;
    private final String mUrl;

    public IMusicApi(String id, String menu, String icon, String url) {
        mId = id;
        mMenu = menu;
        mIcon = icon;
        mUrl = url;
    }

    public String getId() {
        return mId;
    }

    public String getMenu() {
        return mMenu;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getUrl() {
        return mUrl;
    }
}
