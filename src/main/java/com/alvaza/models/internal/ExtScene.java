/*
 * Keeps one scene's background, either a solid color or a background clip, and builds the picture
 * that draws it behind the scene's clips. The two setBackground forms exclude each other: setting
 * a clip sets the color to Integer.MIN_VALUE, which createBGColorImageObject reads as "use the
 * clip", and setting a color drops the clip. Only the color, the clip and the two filter fields
 * are parcelled and copied; the built picture, group, transition and scene rect are not.
 */
package com.alvaza.models.internal;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.PermutationMode;
import com.alvaza.models.Scene;

import effect.ImageObjectBuilder;
import effect.FlipUtils;
import effect.MusicConverter;
import effect.ShowRectCalculator;

import java.util.List;

public class ExtScene implements Parcelable {
    private static final String TAG = "ExtScene";

    /**
     * Integer.MIN_VALUE marks that the background is a clip rather than a color.
     */
    private int nBgColor = Color.BLACK;
    private MediaObject mBgMediaObject = null;
    private int mBgFilterId = 0;
    private float mBgFilterValue = 0f;

    /**
     * The picture from the last createBGColorImageObject call; null when that call built nothing.
     */
    private transient ImageObject mBindImageObject = null;
    private transient MGroup mMGroup = null;

    private Rect mSceneRect;
    private transient T mTransition;

    public ExtScene() {
    }

    public MediaObject getBackground() {
        return mBgMediaObject;
    }

    public int getBgColor() {
        return nBgColor;
    }

    /**
     * Marks the clip as a scene background with role 2. Passing null leaves neither a color nor a
     * clip, so no picture is built.
     */
    public void setBackground(final MediaObject mo) {
        nBgColor = Integer.MIN_VALUE;
        mBgMediaObject = mo;
        if (mo != null) {
            mo.getInternalObj().setRole(2);
        }
    }

    public void setBackground(final int nBgColor) {
        this.nBgColor = nBgColor;
        mBgMediaObject = null;
    }

    public ImageObject getBindImageObject() {
        return mBindImageObject;
    }

    public MGroup getMGroup() {
        return mMGroup;
    }

    public void setMGroup(MGroup group) {
        this.mMGroup = group;
    }

    public Rect getSceneRect() {
        return mSceneRect;
    }

    public void setSceneRect(final Rect mSceneRect) {
        this.mSceneRect = mSceneRect;
    }

    public T getTransition() {
        return mTransition;
    }

    public void setTransition(final T transition) {
        this.mTransition = transition;
    }

    /**
     * Builds the background picture over offset to offset plus sceneDuration. Returns null when
     * faceSwitch is on without allowBlackSpace, or when the background is a null clip. A video
     * background that plays sound is added to outVideoObjects for the caller.
     */
    public ImageObject createBGColorImageObject(Scene scene, boolean faceSwitch, boolean allowBlackSpace,
                                                int offset, int sceneDuration, Rect sceneRect,
                                                PermutationMode permutationMode,
                                                List<VideoObject> outVideoObjects, MusicFilterConfig filterConfig) {
        // Cleared first, so a call that builds nothing leaves no earlier picture behind.
        mBindImageObject = null;
        ImageObject imageObject = null;
        if (!faceSwitch || allowBlackSpace) {
            if (Integer.MIN_VALUE == nBgColor) {
                if (mBgMediaObject != null) {
                    // The clip is laid out in a copy of the scene rect, then placed by the
                    // computed show rect, with COMBINATION_MODE choosing the layout flag.
                    final Rect showRect = new Rect(sceneRect);
                    imageObject = ImageObjectBuilder.createImageObject(faceSwitch, mBgMediaObject, showRect, sceneRect, 2, true);
                    imageObject.setShowRectF(ShowRectCalculator.computeShowLayout(
                            faceSwitch, mBgMediaObject, imageObject,
                            permutationMode == PermutationMode.COMBINATION_MODE,
                            showRect, sceneRect).getShowRectF());
                    FlipUtils.applyFlip(imageObject, mBgMediaObject);
                    // 背景不动
                    imageObject.setAnimationType(VisualM.AnimationType.STATIC);
                    imageObject.setBackgroundVisible(mBgMediaObject.isBackgroundVisiable());
                    imageObject.setSpeed(mBgMediaObject.getSpeed());
                    imageObject.setShowAngle(mBgMediaObject.getShowAngle());
                    if (imageObject instanceof VideoObject) {
                        if (mBgMediaObject.isHasAudio()) {
                            VideoObject vio = (VideoObject) imageObject;
                            vio.setMixFactor(mBgMediaObject.getMixFactor());
                            vio.setMixFactorPoints(MusicConverter
                                    .encodeMixFactorPoints(mBgMediaObject
                                            .getMixFactorPoints()));
                            vio.setForceSWDecoder(mBgMediaObject
                                    .isForceSWDecoder());
                            vio.setAudioMute(mBgMediaObject.isAudioMute());
                            if (!mBgMediaObject.isAudioMute()) {
                                // 独立混音模式
                                mBgMediaObject.setIndependentMixFactor(true);
                                // Independent mixing is set to true just before it is read, so the
                                // mix mode here is always 2.
                                final int mixFactor = mBgMediaObject
                                        .isIndependentMixFactor() ? 2 : 0;
                                vio.setMixMode(mixFactor);
                                MusicConverter.applyMusicFilter(vio, mBgMediaObject, filterConfig);
                                // Only unmuted videos with audio are handed out for mixing.
                                outVideoObjects.add(vio);
                            }
                        }
                        // A video background is always standalone.
                        imageObject.setStandalone(true);
                    } else {
                        // 与场景中片段使用相同素材时
                        final int cnt = scene.getAllMedia().size();
                        // A still background is standalone when its non-empty path matches the
                        // path of any clip in the scene.
                        for (int i = 0; i < cnt; i++) {
                            final MediaObject mo = scene.getAllMedia().get(i);
                            final String strPath = mBgMediaObject.getMediaPath();
                            if (!TextUtils.isEmpty(strPath) && TextUtils.equals(strPath, mo.getMediaPath())) {
                                imageObject.setStandalone(true);
                            }
                        }
                    }

                    // Binds with the scene's aspect, width over height; for a 1920 by 1080 rect
                    // that is about 1.78.
                    mBgMediaObject.bindImageObjectInternal(imageObject, (float) sceneRect.width() / (float) sceneRect.height());
                }
            } else {
                // A color background is a plain color picture that fills the scene rect.
                imageObject = new ImageObject(sceneDuration).setColor(nBgColor);
                imageObject.setRects(sceneRect, sceneRect);
            }

            if (imageObject != null) {
                // Order 0 and the timeline span apply to both kinds; for offset 3000 and
                // sceneDuration 2000, the span is 3000 to 5000.
                imageObject.setOrder(0);
                imageObject.setTimeline(offset, offset + sceneDuration);

                mBindImageObject = imageObject;
                return mBindImageObject;
            }
        }
        return null;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; the two must stay in step.
     */
    protected ExtScene(Parcel in) {
        nBgColor = in.readInt();
        mBgMediaObject = in.readParcelable(MediaObject.class.getClassLoader());
        mBgFilterId = in.readInt();
        mBgFilterValue = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nBgColor);
        dest.writeParcelable(mBgMediaObject, flags);
        dest.writeInt(mBgFilterId);
        dest.writeFloat(mBgFilterValue);
    }

    public static final Parcelable.Creator<ExtScene> CREATOR = new Parcelable.Creator<ExtScene>() {
        @Override
        public ExtScene createFromParcel(Parcel in) {
            return new ExtScene(in);
        }

        @Override
        public ExtScene[] newArray(int size) {
            return new ExtScene[size];
        }
    };


    /**
     * The background clip is copied through its own copy(); the built picture, group, rect and
     * transition are not carried over.
     */
    public ExtScene copy() {
        final ExtScene copy = new ExtScene();
        copy.nBgColor = this.nBgColor;
        copy.mBgFilterId = this.mBgFilterId;
        copy.mBgFilterValue = this.mBgFilterValue;

        if (mBgMediaObject != null) {
            copy.mBgMediaObject = mBgMediaObject.copy();
        }
        return copy;
    }
}
