package com.dalrivio.publik.mvp.view;

import com.dalrivio.publik.model.ImageItem;

import java.util.List;

/**
 * A gallery page: told when loading starts and given the media found.
 */
public interface IGalleryView {

    void showLoading();

    void onSuccess(List<ImageItem> list);
}
