/*
 * A paged response whose rows are message entries, exposed through the overridden getItems.
 */
package org.prirelio.sjcam.zone.model;

import java.util.List;

public class MessageModel extends ISPageModel{

    private List<MessageSystemModel> items;

    @Override
    public List<MessageSystemModel> getItems() {
        return items;
    }
    public void setItems(List<MessageSystemModel> items) {
        this.items = items;
    }
}
