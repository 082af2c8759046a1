/*
 * Holds one page of the points ranking: getItems overrides the ISPageModel method to return this
 * page's ItemsBean list, and setItems replaces that list.
 */
package org.prirelio.sjcam.zone.model;

import java.util.List;

/**
 * A page of the points ranking (api/PointMall/pointranking): users with their points.
 */
public class AccountIntegralModel extends ISPageModel {

    private List<ItemsBean> items;

    @Override
    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One ranked user: account id, nickname, avatar and point total, readable through getters
     * only.
     */
    public static class ItemsBean {
        private int account_id;
        private String nickname;
        private String avatar;
        private int points;

        public int getAccount_id() {
            return account_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getPoints() {
            return points;
        }
    }
}
