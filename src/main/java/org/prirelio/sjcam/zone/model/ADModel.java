/*
 * Plain ad record with public fields. isClick is true when the link is non-empty, and getImageUrl
 * returns the URL of the first image whose type is 5.
 */
package org.prirelio.sjcam.zone.model;

import android.text.TextUtils;

import java.util.List;

public class ADModel {

    public int id;
    public int start_time;
    public int end_time;
    public String title;
    public int time;
    public String link;
    public List<ImagesBean> images;

    public boolean isClick() {
        return !TextUtils.isEmpty(link);
    }

    public String getImageUrl() {
        if (images != null && images.size() > 0) {
            for (ImagesBean bean : images) {
                // The first matching image wins. If the list is null, empty or has no type-5
                // entry, the result is null.
                if (bean.type == 5) {
                    return bean.url;
                }
            }
        }
        return null;
    }

    public static class ImagesBean {

        private int type;
        private String url;

    }
}
