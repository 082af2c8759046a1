/*
 * Keeps an overlay image layer, either fog or HDR, in step with a media object's settings and its
 * bound image object. Each apply method handles three cases. When no layer exists, it creates one
 * and attaches it; when the source file exists, it refreshes the layer; when the file is gone, it
 * detaches and forgets the layer. configureFogLayer copies geometry, rotation and timing from the
 * bound image and sets the overlay's opacity. New and refreshed layers are left hidden.
 */
package effect;

import android.graphics.Rect;
import android.util.Log;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;

public class LayerHelper {

    /**
     * If createFogImageObject returns null nothing changes, so the next call tries again. A new
     * layer is recorded even when the group is null. notifyChanged runs only when a layer is added
     * or removed, not on a refresh.
     */
    static void applyFog(MGroup child, MediaObject mediaObject) {
        ImageObject fogImage = mediaObject.getInternalObj().getFogImage();
        if (fogImage == null) {
            ImageObject create = mediaObject.getInternalObj().createFogImageObject();
            if (create != null) {
                ImageObject imageObject = mediaObject.getBindedImageObject();
                configureFogLayer(imageObject, create, mediaObject.getFog());
                if (child != null) {
                    child.addChild(create);
                } else {
                    Log.e("LayerHelper", "applyFog: child is null");
                }
                mediaObject.getInternalObj().setFogImage(create);
                create.setVisible(false);
                mediaObject.getInternalObj().notifyChanged();
            }
        } else if (FileUtils.isExist(mediaObject.getFogPath())) {
            ImageObject imageObject = mediaObject.getBindedImageObject();
            configureFogLayer(imageObject, fogImage, mediaObject.getFog());
            fogImage.setVisible(false);
        } else {
            if (child != null) {
                child.removeChild(fogImage);
            } else {
                Log.e("LayerHelper", "applyFog: child is null");
            }
            mediaObject.getInternalObj().setFogImage(null);
            mediaObject.getInternalObj().notifyChanged();
        }
    }

    /**
     * Mirrors applyFog, using the HDR path and taking the HDR value as opacity, and it reuses
     * configureFogLayer for setup.
     */
    static void applyHdr(MGroup child, MediaObject mediaObject) {
        ImageObject hdrImage = mediaObject.getInternalObj().getHdrImage();
        if (hdrImage == null) {
            ImageObject create = mediaObject.getInternalObj().createHdrImageObject();
            if (create != null) {
                ImageObject imageObject = mediaObject.getBindedImageObject();
                configureFogLayer(imageObject, create, mediaObject.getHDR());
                if (child != null) {
                    child.addChild(create);
                } else {
                    Log.e("LayerHelper", "applyHDR: child is null");
                }
                mediaObject.getInternalObj().setHdrImage(create);
                create.setVisible(false);
                mediaObject.getInternalObj().notifyChanged();
            }
        } else if (FileUtils.isExist(mediaObject.getHDRPath())) {
            ImageObject imageObject = mediaObject.getBindedImageObject();
            configureFogLayer(imageObject, hdrImage, mediaObject.getHDR());
            hdrImage.setVisible(false);
        } else {
            if (child != null) {
                child.removeChild(hdrImage);
            } else {
                Log.e("LayerHelper", "applyHDR: child is null");
            }
            mediaObject.getInternalObj().setHdrImage(null);
            mediaObject.getInternalObj().notifyChanged();
        }
    }

    /**
     * Every rect is wrapped in a new Rect, so dst shares no Rect instance with src or between its
     * own pairs. Below 1, alpha turns blending on, as for 0.5; at 1 or above blending is off.
     */
    public static void configureFogLayer(ImageObject src, ImageObject dst, float alpha) {
        Rect baseRect = new Rect(src.getBaseRect());
        dst.setRects(new Rect(baseRect), new Rect(baseRect));
        dst.setLayoutRects(new Rect(src.getSrcRect()), new Rect(src.getDstRect()));
        dst.setRotate(src.getRotate());
        dst.setTimeRange(src.getStartTime(), src.getEndTime());
        dst.setAnimationType(VisualM.AnimationType.STATIC);
        dst.setRepeat(true);
        dst.setLayer(0);
        if (alpha < 1.0F) {
            dst.setAlphaBlend(true);
        } else {
            dst.setAlphaBlend(false);
        }
        AlvaZaUtils.applyOpacity(dst, alpha);
        dst.setDirty(true);
    }
}
