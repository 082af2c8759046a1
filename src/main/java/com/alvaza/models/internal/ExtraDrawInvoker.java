/*
 * Packs frame and mask descriptors into byte arrays with ParcelHelper and hands them, along with
 * bitmaps or buffers, to the editor or renderer held by the frame's internalObj, under action
 * codes 0 (draw), 1 (draw with mask) and 2 (read). The order of writes in each serializer sets
 * that descriptor's byte layout. Each public entry point clones a five-slot argument array, fills
 * fixed slots, passes the array to dispatch and clears it afterwards. A call counts as successful
 * only when the target returns a non-negative Long.
 */
package com.alvaza.models.internal;

import android.graphics.Bitmap;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.modal.EditorModel;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.ExtraDrawMaskFilterConfig;
import com.alvaza.models.ExtraDrawMaskFrame;
import nativedata.ParcelHelper;

import java.util.Arrays;

/**
 * Instances carry no per-call state, so one invoker can serve any number of frames that reference
 * it.
 */
public class ExtraDrawInvoker {

    /**
     * Held as Object because the two constructors store different types; dispatch picks the call
     * by checking the runtime type.
     */
    private final Object renderer;
    /**
     * Used only by drawMaskFrame to fill argument slot 4, and may be null, in which case that slot
     * stays empty.
     */
    private final EditorModel modelState;
    // Empty template copied for each call's argument buffer; each copy is cleared after its call.
    private static final Object[] argCache = new Object[5];

    public ExtraDrawInvoker(SurfaceRenderer renderer, EditorModel modelState) {
        this.renderer = renderer;
        this.modelState = modelState;
    }

    public ExtraDrawInvoker(EnhanceVideoEditor editor, EditorModel modelState) {
        this.renderer = editor;
        this.modelState = modelState;
    }

    /**
     * Writes five ints in the order textureId, width, height, degress, flags. A null frame yields
     * null. The parcel is recycled on both paths, including when marshalling throws.
     */
    private static byte[] serializeFrame(ExtraDrawFrame frame) {
        ParcelHelper parcel = ParcelHelper.create();
        if (frame == null) {
            parcel.recycle();
            return null;
        }
        try {
            parcel.writeInt(frame.textureId);
            parcel.writeInt(frame.width);
            parcel.writeInt(frame.height);
            parcel.writeInt(frame.degress);
            parcel.writeInt(frame.flags);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Writes four ints in the order data type, width, height, channel. The same data type also
     * decides in drawMaskFrame whether a raw buffer or a bitmap is sent.
     */
    private static byte[] serializeMaskFrame(ExtraDrawMaskFrame maskFrame) {
        ParcelHelper parcel = ParcelHelper.create();
        if (maskFrame == null) {
            parcel.recycle();
            return null;
        }
        try {
            parcel.writeInt(maskFrame.getMaskDataType());
            parcel.writeInt(maskFrame.getWidth());
            parcel.writeInt(maskFrame.getHeight());
            parcel.writeInt(maskFrame.getChannel());
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Writes floats and ints interleaved: four floats, blendMode as int, lightWrapping as float,
     * then flags as int. Reordering these changes the byte layout.
     */
    private static byte[] serializeMaskConfig(ExtraDrawMaskFilterConfig config) {
        ParcelHelper parcel = ParcelHelper.create();
        if (config == null) {
            parcel.recycle();
            return null;
        }
        try {
            parcel.writeFloat(config.sigmaSpace);
            parcel.writeFloat(config.sigmaColor);
            parcel.writeFloat(config.coverageMin);
            parcel.writeFloat(config.coverageMax);
            parcel.writeInt(config.blendMode);
            parcel.writeFloat(config.lightWrapping);
            parcel.writeInt(config.flags);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Fills slot 0 with the serialized frame and slot 1 with the bitmap, then sends action 0. The
     * frame is serialized before the invoker is checked, and the method returns false when the
     * frame has no invoker.
     */
    public static boolean drawFrame(ExtraDrawFrame frame, Bitmap extraBmp) {
        Object[] args = argCache.clone();
        args[0] = serializeFrame(frame);
        args[1] = extraBmp;
        try {
            ExtraDrawInvoker invoker = frame.internalObj;
            if (invoker == null) return false;
            Object result = invoker.dispatch(0, args);
            // For example, 0L gives true and -1L gives false, while an Integer 0 or a null result
            // also gives false because only a Long passes.
            return result instanceof Long && (long) result >= 0;
        } finally {
            // Clearing the buffer releases the bitmap and serialized bytes once the call
            // ends.
            Arrays.fill(args, null);
        }
    }


    /**
     * Fills slot 0 with the frame bytes, slot 1 with the mask descriptor bytes, slot 2 with the
     * mask payload, slot 3 with the config bytes (null when config is null) and slot 4 with the
     * model's draw state, then sends action 1.
     */
    public static boolean drawMaskFrame(ExtraDrawFrame frame, ExtraDrawMaskFrame maskFrame, ExtraDrawMaskFilterConfig config) {
        Object[] args = argCache.clone();
        args[0] = serializeFrame(frame);
        args[1] = serializeMaskFrame(maskFrame);
        // A data type of 0 sends the raw buffer, and any other value sends the bitmap.
        if (maskFrame.getMaskDataType() == 0) {
            args[2] = maskFrame.getBuffer();
        } else {
            args[2] = maskFrame.getBitmap();
        }
        args[3] = serializeMaskConfig(config);
        ExtraDrawInvoker invoker = frame.internalObj;
        // Slot 4 stays null when there is no invoker or no model state.
        if (invoker != null && invoker.modelState != null) {
            args[4] = invoker.modelState.getDrawState();
        }
        try {
            ExtraDrawInvoker target = frame.internalObj;
            if (target == null) return false;
            Object result = target.dispatch(1, args);
            return result instanceof Long && (long) result >= 0;
        } finally {
            Arrays.fill(args, null);
        }
    }

    /**
     * Reads the frame's pixels into out through its renderer (action 2). Succeeds only when the
     * renderer answers with a non-negative Long.
     */
    public static boolean readFrame(ExtraDrawFrame frame, Bitmap out) {
        Object[] args = argCache.clone();
        args[0] = serializeFrame(frame);
        args[1] = out;
        try {
            ExtraDrawInvoker invoker = frame.internalObj;
            if (invoker == null) return false;
            Object result = invoker.dispatch(2, args);
            return result instanceof Long && (long) result >= 0;
        } finally {
            Arrays.fill(args, null);
        }
    }

    /**
     * EnhanceVideoEditor is tested first. A renderer of neither type, including null, yields null,
     * which every caller treats as failure.
     */
    private Object dispatch(int action, Object payload) {
        if (renderer instanceof EnhanceVideoEditor) {
            return ((EnhanceVideoEditor) renderer).applyFeatureObject(action, payload);
        }
        if (renderer instanceof SurfaceRenderer) {
            SurfaceRenderer sr = (SurfaceRenderer) renderer;
            return sr.applyRendererFeature(action, payload);
        }
        return null;
    }


}
