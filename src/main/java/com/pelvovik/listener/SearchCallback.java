/*
 * Callback that triggers a search and supplies a container view id.
 */
package com.pelvovik.listener;

public interface SearchCallback {

    void onSearch();

    int getContainerViewId();
}
