package org.prirelio.sjcam.zone.model;

import java.util.List;

/**
 * The home banners (api/banner): per camera model a list of pictures; type 6 is a banner
 * picture.
 */
public class BannerBean {

    private List<ModelListBean> model_list;

    public List<ModelListBean> getModel_list() {
        return model_list;
    }

    public static class ModelListBean {
        private String model;
        /** The page the model's banner opens when tapped. */
        private String link;
        private List<ImagesBean> images;

        public String getModel() {
            return model;
        }

        public String getLink() {
            return link;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public static class ImagesBean {
            private int type;
            private String url;
            private String link;

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
