/*
 * Image model whose frames are painted by a subclass through drawCanvas instead of coming from
 * media. Its source bytes are its own object id. Each size change sets its size to the full output
 * and crops it to the whole frame.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;

import com.alvaza.graphics.Canvas;
import com.alvaza.internal.editor.EnhanceVideoEditor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class CustomDrawM extends ImageObject {
    private final float scaleFactor = 1e8f;

    private CustomDrawM() {
    }

    public CustomDrawM(int duration) {
        ByteBuffer bytes = ByteBuffer.allocate(4);
        bytes.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) bytes).rewind();
        // The object id is written as 4 little-endian bytes and passed through super, because this
        // class's own setMediaSourceBytes throws.
        bytes.putInt(getObjectId());
        super.setMediaSourceBytes(bytes.array(), 1, 1);

        setStartTime(duration);
        setMediaStart(0);
        setEffectType(VisualM.AnimationType.STATIC);
        setRepeatable(true);
    }

    @Override
    public void onSizeChanged(int w, int h, EnhanceVideoEditor editor) {
        super.onSizeChanged(w, h, editor);
        setWidth(w);
        setHeight(h);
        setCropRect(new Rect(0, 0, w, h));
    }

    public abstract void drawCanvas(Canvas canvas, float ms);

    public final void drawFrame(Canvas canvas, int time) {
        // The time is divided by scaleFactor before it reaches drawCanvas.
        drawCanvas(canvas, time / scaleFactor);
    }

    @Override
    public final CustomDrawM setMediaSourceBytes(byte[] data, int start, int end) {
        throw new IllegalAccessError("Unsupport method `setMediaSourceBytes`");
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // release runs at finalization, and the base finalize still runs if release throws.
            release();
        } finally {
            super.finalize();
        }


    }

    @Override
    protected int getTypeId() {
        return 8;
    }
}
