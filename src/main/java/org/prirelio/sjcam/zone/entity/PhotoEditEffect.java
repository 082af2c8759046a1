/*
 * Holds one photo-editing entry, with a display name and an image given as a bitmap or a resource
 * id. Constructors that are not given a value set it to -1 or null. A name given as a resource id
 * is looked up once through the stored Context on first request.
 */
package org.prirelio.sjcam.zone.entity;

import android.content.Context;
import android.graphics.Bitmap;

public class PhotoEditEffect {
    /**
     * Set only by the mode constructor; the other constructors leave SPECIALLY_EFFECT.
     */
    private PhotoEditor.PhotoEditorMode mEditorMode = PhotoEditor.PhotoEditorMode.SPECIALLY_EFFECT;
    private Context mContext;
    private int mNameResId;
    private int mImageResId;
    private String mName = null;
    private Bitmap mImageBitmap = null;

    public PhotoEditEffect(String name, Bitmap imageBmp) {
        this.mNameResId = -1;
        this.mImageResId = -1;
        this.mContext = null;
        mName = name;
        mImageBitmap = imageBmp;
    }

    public PhotoEditEffect(String name, int imageResId) {
        this.mNameResId = -1;
        this.mContext = null;
        this.mName = name;
        // mImageBitmap stays null on this path.
        this.mImageResId = imageResId;
    }

    /**
     * mName stays null here, so getEffectName resolves it from nameResId later.
     */
    public PhotoEditEffect(Context context, int nameResId, int imageId) {
        this.mContext = context;
        this.mNameResId = nameResId;
        this.mImageResId = imageId;
    }

    public PhotoEditEffect(PhotoEditor.PhotoEditorMode mode) {
        this.mName = null;
        this.mNameResId = -1;
        this.mImageResId = -1;
        this.mContext = null;
        this.mEditorMode = mode;
    }

    public String getEffectName() {
        // Resolves the resource only while mName is null, then caches it, so later calls skip the
        // lookup.
        if (mName == null && mContext != null && getNameResId() != -1) {
            mName = mContext.getResources().getString(getNameResId());
        }

        return mName;
    }

    public int getNameResId() {
        return this.mNameResId;
    }

    public int getImageResId() {
        return this.mImageResId;
    }


}
