/*
 * Paging counters shared by list responses; getItems returns null unless a subclass overrides it.
 */
package org.prirelio.sjcam.zone.model;

import java.util.List;

/**
 * Description:  分页基类
 */
public class ISPageModel {
    public int total_count;
    public int total_page;
    public int per_page;
    public int page;
    public int total_skiped;

    public List getItems() {
        return null;
    }

}
