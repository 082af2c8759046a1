package org.prirelio.sjcam.zone.model;

/**
 * One rule of the points or exchange description (api/PointMall/PointDesc, ExchangeDesc).
 */
public class IntegralRulesModel {

    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
