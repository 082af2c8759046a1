/*
 * Holds a category id and a resource id, both set once in the constructor and afterwards only read
 * through getters.
 */
package com.pelvovik.fragment.subtitle.bean;

public class BubbleBean {

    private String mCategoryId;
    private String mResourceId;

    public BubbleBean(String categoryId, String resourceId) {
        this.mCategoryId = categoryId;
        this.mResourceId = resourceId;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public String getResourceId() {
        return mResourceId;
    }
}
