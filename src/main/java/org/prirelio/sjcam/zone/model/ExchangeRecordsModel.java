/*
 * Provides one page of exchange records on top of ISPageModel, which declares getItems. Each
 * ItemsBean holds a redeemed card's code, type, image, points, price, state, platform and dates.
 * Two getters reshape the stored date strings on read: getCreate_on and getCard_end_date. Records
 * compare equal by exchange_record_id alone.
 */
package org.prirelio.sjcam.zone.model;

import android.text.TextUtils;

import java.util.List;

public class ExchangeRecordsModel extends ISPageModel {
    private List<ItemsBean> items;

    /**
     * Narrows the return type to List<ItemsBean>, which Java allows when overriding.
     */
    @Override
    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One exchange record. Apart from cardurl, fields are private and are read and written only
     * through these accessors.
     */
    public static class ItemsBean {
        /**
         * Public, unlike the other fields, and it has a getter but no setter.
         */
        public String cardurl;
        private int exchange_record_id;
        private int accountid;
        private String card_code;
        private int card_type_id;
        private String card_type_image;
        private String card_type_name;
        private String create_on;
        private int points;
        private int price;
        private String card_start_date;
        private String card_end_date;
        private int state;
        private int platform;

        public String getCardurl() {
            return cardurl;
        }

        public void setExchange_record_id(int exchange_record_id) {
            this.exchange_record_id = exchange_record_id;
        }

        public void setAccountid(int accountid) {
            this.accountid = accountid;
        }

        public void setCard_code(String card_code) {
            this.card_code = card_code;
        }

        public void setCard_type_id(int card_type_id) {
            this.card_type_id = card_type_id;
        }

        public void setCard_type_image(String card_type_image) {
            this.card_type_image = card_type_image;
        }

        public void setCard_type_name(String card_type_name) {
            this.card_type_name = card_type_name;
        }

        public void setCreate_on(String create_on) {
            this.create_on = create_on;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setCard_start_date(String card_start_date) {
            this.card_start_date = card_start_date;
        }

        public void setCard_end_date(String card_end_date) {
            this.card_end_date = card_end_date;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public int getExchange_record_id() {
            return exchange_record_id;
        }

        public int getAccountid() {
            return accountid;
        }

        public String getCard_code() {
            return card_code;
        }

        public int getCard_type_id() {
            return card_type_id;
        }

        public String getCard_type_image() {
            return card_type_image;
        }

        public String getCard_type_name() {
            return card_type_name;
        }

        /**
         * Null or empty gives "". Otherwise every "T" is replaced by a space, so "aaTbb" becomes
         * "aa bb" and the part after the T is kept.
         */
        public String getCreate_on() {
            if (TextUtils.isEmpty(create_on)) {
                return "";
            }
            return create_on.replace("T", " ");
        }

        public int getPoints() {
            return points;
        }

        public int getPrice() {
            return price;
        }

        /**
         * Returned exactly as stored, unlike the end date.
         */
        public String getCard_start_date() {
            return card_start_date;
        }

        /**
         * Null or empty gives "". Otherwise only the text before the first "T" is kept, so "aaTbb"
         * becomes "aa", and a value with no "T" comes back whole.
         */
        public String getCard_end_date() {
            if (TextUtils.isEmpty(card_end_date)) {
                return "";
            }
            return card_end_date.split("T")[0];
        }

        public int getState() {
            return state;
        }

        public int getPlatform() {
            return platform;
        }

        /**
         * Two records with the same exchange_record_id are equal whatever their other fields hold.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ItemsBean) {
                ItemsBean bean = (ItemsBean) obj;
                return bean.getExchange_record_id() == this.getExchange_record_id();
            }
            // ItemsBean extends only Object, so any non-ItemsBean argument falls to reference
            // comparison.
            return super.equals(obj);
        }
    }
}
