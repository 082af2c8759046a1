/*
 * Provides one page of coupon entries on top of ISPageModel, which declares getItems. Each
 * ItemsBean holds a card type, area code, points, image, platform and validity bounds. ItemsBean
 * equality is decided by resource_id alone.
 */
package org.prirelio.sjcam.zone.model;

import android.text.TextUtils;

import java.util.List;

public class CouponsModel extends ISPageModel {

    private List<ItemsBean> items;

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Narrows the return type to List<ItemsBean>, which Java allows when overriding.
     */
    @Override
    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One coupon entry; only getCard_end_date changes its value on the way out.
     */
    public static class ItemsBean {

        private int resource_id;
        private String card_type_name;
        private int card_type_id;
        private String area_code;
        private int points;
        private String cardimage;
        private int platform;
        private String card_start_date;
        private String card_end_date;

        public int getResource_id() {
            return resource_id;
        }

        public int getCard_type_id() {
            return card_type_id;
        }

        public String getCard_type_name() {
            return card_type_name;
        }

        public String getArea_code() {
            return area_code;
        }

        public int getPoints() {
            return points;
        }

        public String getCardimage() {
            return cardimage;
        }

        public int getPlatform() {
            return platform;
        }

        /**
         * Unlike the end date, the start date is returned exactly as stored.
         */
        public String getCard_start_date() {
            return card_start_date;
        }

        /**
         * Null or empty gives "". Otherwise the text before the first "T" is kept, so "xxTyy"
         * returns "xx" and a value with no "T" comes back whole.
         */
        public String getCard_end_date() {
            if (TextUtils.isEmpty(card_end_date)) {
                return "";
            }
            return card_end_date.split("T")[0];
        }

        public void setResource_id(int resource_id) {
            this.resource_id = resource_id;
        }

        public void setCard_type_id(int card_type_id) {
            this.card_type_id = card_type_id;
        }

        public void setCard_type_name(String card_type_name) {
            this.card_type_name = card_type_name;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public void setCardimage(String cardimage) {
            this.cardimage = cardimage;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public void setCard_start_date(String card_start_date) {
            this.card_start_date = card_start_date;
        }

        public void setCard_end_date(String card_end_date) {
            this.card_end_date = card_end_date;
        }

        /**
         * Two entries with the same resource_id are equal even if every other field differs.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ItemsBean) {
                ItemsBean bean = (ItemsBean) obj;
                return bean.getResource_id() == this.getResource_id();
            }
            // ItemsBean extends only Object, so any non-ItemsBean argument falls to reference
            // comparison.
            return super.equals(obj);
        }
    }
}
