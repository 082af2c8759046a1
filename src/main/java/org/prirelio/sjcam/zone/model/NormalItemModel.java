/*
 * Plain list item holding a selection flag, a name and two network addresses.
 */
package org.prirelio.sjcam.zone.model;

public class NormalItemModel {

    public boolean select;
    public String name;

    // 网络角标地址
    public String thumbnailUrl;

    // 网络地址
    public String resourceUrl;
}
