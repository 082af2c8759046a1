/*
 * A page of records, each an ItemsBean with operator, content, time and score fields filled
 * through setters, handed out by overriding getItems from ISPageModel. ItemsBean cuts its time
 * text down to the part before the first "T". It treats two records with the same id as equal and
 * reports every pair as equal when ordering.
 */
package org.prirelio.sjcam.zone.model;

import android.text.TextUtils;

import java.util.List;

public class PointDetailModel extends ISPageModel {

    /**
     * Stays null until setItems is called, and getItems returns this same list, so changes made
     * through either reference are seen by both.
     */
    private List<ItemsBean> items;

    @Override
    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Comparable<ItemsBean>{

        private int be_operator;
        private String be_operator_name;
        private int content_id;
        private String content_image;
        private String content_url;
        private String create_on;
        private int id;
        private int method;
        private int method_type;
        private int operator;
        private String score;

        public int getId() {
            return id;
        }

        public int getBe_operator() {
            return be_operator;
        }

        public String getBe_operator_name() {
            return be_operator_name;
        }

        public int getContent_id() {
            return content_id;
        }

        public String getContent_image() {
            return content_image;
        }

        public String getContent_url() {
            return content_url;
        }

        /**
         * Cuts the stored text at the first "T" and returns the leading part, so "abcTxyz" yields
         * "abc". Text with no "T" comes back whole, and null or empty text is returned unchanged
         * because TextUtils.isEmpty guards the split.
         */
        public String getCreate_on() {
            if (!TextUtils.isEmpty(create_on)){
                return create_on.split("T")[0];
            }
           return create_on;
        }

        public int getMethod() {
            return method;
        }

        public int getMethod_type() {
            return method_type;
        }

        public int getOperator() {
            return operator;
        }

        public String getScore() {
            return score;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setBe_operator(int be_operator) {
            this.be_operator = be_operator;
        }

        public void setBe_operator_name(String be_operator_name) {
            this.be_operator_name = be_operator_name;
        }

        public void setContent_id(int content_id) {
            this.content_id = content_id;
        }

        public void setContent_image(String content_image) {
            this.content_image = content_image;
        }

        public void setContent_url(String content_url) {
            this.content_url = content_url;
        }

        public void setCreate_on(String create_on) {
            this.create_on = create_on;
        }

        public void setMethod(int method) {
            this.method = method;
        }

        public void setMethod_type(int method_type) {
            this.method_type = method_type;
        }

        public void setOperator(int operator) {
            this.operator = operator;
        }

        public void setScore(String score) {
            this.score = score;
        }


        /**
         * Two ItemsBean objects are equal when their ids match, whatever their other fields hold;
         * any other kind of object falls back to Object.equals, which compares identity.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ItemsBean){
                return ((ItemsBean)obj).getId()==getId();
            }
            return super.equals(obj);
        }

        /**
         * Every pair compares as equal, so a stable sort such as Collections.sort leaves the items
         * in the order they arrived.
         */
        @Override
        public int compareTo(ItemsBean itemsBean) {
            return 0;
        }
    }
}
