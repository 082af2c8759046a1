package org.prirelio.sjcam.zone.model;

import java.util.List;

/**
 * A page of news / banner items (api/account/NewsInfo, topic banners): a title and picture, a
 * text, a link (url, or an app scheme) and when it was made (epoch seconds).
 */
public class NewsModel extends ISPageModel {

    private List<IteamNewsModel> items;

    @Override
    public List<IteamNewsModel> getItems() {
        return items;
    }

    public void setItems(List<IteamNewsModel> items) {
        this.items = items;
    }

    public static class IteamNewsModel {
        private int id;
        private String title;
        private String title_image;
        private String content;
        private String url;
        private String scheme;
        private int item_type;
        private long createon;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_image() {
            return title_image;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getScheme() {
            return scheme;
        }

        public int getItem_type() {
            return item_type;
        }

        public long getCreateon() {
            return createon;
        }
    }
}
