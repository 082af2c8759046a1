/*
 * Holds one process-wide picker state: the loader that rows use to draw thumbnails, the folder
 * list from the latest media scan, and the index of the folder shown. setImageFolders keeps the
 * caller's list itself rather than a copy, so both sides share it.
 */
package org.prirelio.sjcam.zone.view.imagepicker;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.view.imagepicker.bean.ImageFolder;
import org.prirelio.sjcam.zone.view.imagepicker.loader.ImageLoader;

/**
 * The picker's shared state: the image loader, the folders last loaded and which of them is shown.
 */
public class ImagePicker {

    /**
     * volatile lets the double-checked lock in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile ImagePicker sInstance;

    private ImageLoader imageLoader;
    private List<ImageFolder> mImageFolders = new ArrayList<>();
    private int mCurrentImageFolderPosition = 0;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (sInstance == null) {
            synchronized (ImagePicker.class) {
                if (sInstance == null) {
                    sInstance = new ImagePicker();
                }
            }
        }
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public List<ImageFolder> getImageFolders() {
        return mImageFolders;
    }

    public void setImageFolders(List<ImageFolder> imageFolders) {
        mImageFolders = imageFolders;
    }

    public int getCurrentImageFolderPosition() {
        return mCurrentImageFolderPosition;
    }

    public void setCurrentImageFolderPosition(int position) {
        mCurrentImageFolderPosition = position;
    }

    /** Forgets the folders and the shown folder of an earlier picker session. */
    public void clear() {
        // A fresh list rather than clear(), so a list handed out earlier, such as the data
        // source's, is left intact.
        mImageFolders = new ArrayList<>();
        mCurrentImageFolderPosition = 0;
    }
}
