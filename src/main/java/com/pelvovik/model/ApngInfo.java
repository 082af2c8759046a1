/*
 * Reads an APNG file chunk by chunk and groups each frame's image data under the fcTL chunk that
 * comes before it. Each frame is rebuilt as a standalone PNG from the IHDR, the shared ancillary
 * chunks and its own data. Frames are drawn in order onto one full-size canvas, following each
 * frame's offset, blend op and dispose op, and the whole canvas is saved after each frame, so
 * every saved file is a complete picture. createApng is the only entry point and catches errors,
 * so callers learn how many frames were produced from getFrameList.
 */
package com.pelvovik.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * An animated PNG split into its frames: every frame is composed (offsets, blend and dispose ops
 * of its fcTL chunk) and saved next to the file as fileName + index + ".png". The frame time is
 * the first frame's delay.
 */
public class ApngInfo {
    private static final String TAG = "ApngInfo";
    private static final byte[] SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    private final List<String> mFrameList = new ArrayList<>();
    /**
     * A 0.1 s fallback, kept when the first delay is zero or no frame is composed.
     */
    private float mItemDuration = 0.1f;

    /**
     * Frame file paths, in order
     */
    public List<String> getFrameList() {
        return mFrameList;
    }

    /**
     * Seconds per frame
     */
    public float getItemDuration() {
        return mItemDuration;
    }

    /**
     * One raw chunk with its four-letter type and payload. The length and CRC are dropped when
     * reading and worked out again by writeChunk.
     */
    private static class Chunk {
        final String type;
        final byte[] data;

        Chunk(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Values from one fcTL chunk, plus the compressed data pieces that follow it in file order.
     * The delay is in seconds.
     */
    private static class FrameControl {
        int width, height, x, y, disposeOp, blendOp;
        float delay;
        final List<byte[]> data = new ArrayList<>();
    }

    /**
     * Splits the file; on a read error the list holds what was saved until then.
     */
    public static ApngInfo createApng(File file, String fileName) {
        ApngInfo info = new ApngInfo();
        try {
            // RuntimeException is caught as well, so broken input ends here instead of reaching
            // the caller, for example a negative chunk length or an fcTL shorter than 26 bytes.
            info.split(file, fileName);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "createApng: " + file + " " + e.getMessage());
        }
        return info;
    }

    private void split(File file, String fileName) throws IOException {
        List<Chunk> chunks = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] sig = new byte[8];
            // The signature bytes are read and skipped.
            in.readFully(sig);
            while (true) {
                // Each chunk is length, type, data and CRC, and the CRC is read and discarded. A
                // file with no IEND ends in an EOFException before any frame is saved.
                int length = in.readInt();
                byte[] type = new byte[4];
                in.readFully(type);
                byte[] data = new byte[length];
                in.readFully(data);
                in.readInt();
                // ISO-8859-1 maps each byte to one char, so the four type bytes always give a
                // four-character name.
                String name = new String(type, "ISO-8859-1");
                chunks.add(new Chunk(name, data));
                if ("IEND".equals(name)) {
                    break;
                }
            }
        }
        byte[] ihdr = null;
        List<Chunk> shared = new ArrayList<>();
        List<FrameControl> frames = new ArrayList<>();
        FrameControl current = null;
        for (Chunk chunk : chunks) {
            switch (chunk.type) {
                case "IHDR":
                    ihdr = chunk.data;
                    break;
                case "fcTL":
                    // Each fcTL starts a new frame, and the data chunks after it belong to that
                    // frame until the next fcTL.
                    current = readControl(chunk.data);
                    frames.add(current);
                    break;
                case "IDAT":
                    // IDAT data seen before any fcTL belongs to no frame and is dropped.
                    if (current != null) {
                        current.data.add(chunk.data);
                    }
                    break;
                case "fdAT":
                    if (current != null) {
                        // fdAT data starts with a four-byte sequence number. Removing it leaves
                        // bytes that can be written as a plain IDAT.
                        byte[] data = new byte[chunk.data.length - 4];
                        System.arraycopy(chunk.data, 4, data, 0, data.length);
                        current.data.add(data);
                    }
                    break;
                case "acTL":
                case "IEND":
                    break;
                default:
                    // Every other chunk type is copied into each rebuilt frame.
                    shared.add(chunk);
                    break;
            }
        }
        // Without a header or any fcTL there is nothing to compose, and the frame list stays
        // empty.
        if (ihdr == null || frames.isEmpty()) {
            return;
        }
        int width = readInt(ihdr, 0);
        int height = readInt(ihdr, 4);
        mItemDuration = frames.get(0).delay > 0 ? frames.get(0).delay : 0.1f;
        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        Paint srcPaint = new Paint();
        srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        Paint overPaint = new Paint();
        File dir = file.getParentFile();
        for (int i = 0; i < frames.size(); i++) {
            FrameControl frame = frames.get(i);
            byte[] png = buildPng(ihdr, frame, shared);
            Bitmap part = BitmapFactory.decodeByteArray(png, 0, png.length);
            if (part == null) {
                continue;
            }
            // For dispose op 2 the canvas is saved before drawing so it can be put back once this
            // frame is written out.
            Bitmap previous = frame.disposeOp == 2 ? canvasBitmap.copy(Bitmap.Config.ARGB_8888, true) : null;
            // Blend op 0 replaces the pixels in the frame area, alpha included, through SRC. Any
            // other value uses the default paint, which draws over what is already there.
            canvas.drawBitmap(part, frame.x, frame.y, frame.blendOp == 0 ? srcPaint : overPaint);
            // With fileName "anim" the files are anim0.png, anim1.png and so on, placed in the
            // source file's folder. Existing files with those names are overwritten.
            File out = new File(dir, fileName + i + ".png");
            try (FileOutputStream os = new FileOutputStream(out)) {
                canvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            mFrameList.add(out.getAbsolutePath());
            // Dispose op 1 clears only this frame's rectangle to transparent, after saving, so the
            // next frame starts from a partly cleared canvas.
            if (frame.disposeOp == 1) {
                canvas.save();
                canvas.clipRect(frame.x, frame.y, frame.x + frame.width, frame.y + frame.height);
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.restore();
            } else if (previous != null) {
                canvas.drawBitmap(previous, 0, 0, srcPaint);
                previous.recycle();
            }
            part.recycle();
        }
        canvasBitmap.recycle();
    }

    private static FrameControl readControl(byte[] data) {
        FrameControl control = new FrameControl();
        control.width = readInt(data, 4);
        control.height = readInt(data, 8);
        control.x = readInt(data, 12);
        control.y = readInt(data, 16);
        // The delay's numerator and denominator are big-endian 16-bit values. A zero denominator
        // counts as 100, so 5/0 gives 0.05 s and 3/30 gives 0.1 s.
        int num = ((data[20] & 0xff) << 8) | (data[21] & 0xff);
        int den = ((data[22] & 0xff) << 8) | (data[23] & 0xff);
        control.delay = num / (float) (den == 0 ? 100 : den);
        control.disposeOp = data[24];
        control.blendOp = data[25];
        return control;
    }

    private static byte[] buildPng(byte[] ihdr, FrameControl frame, List<Chunk> shared) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(SIGNATURE);
        // The header is cloned and only its width and height are replaced with the frame's size,
        // so the other header fields stay those of the file.
        byte[] header = ihdr.clone();
        writeInt(header, 0, frame.width);
        writeInt(header, 4, frame.height);
        writeChunk(out, "IHDR", header);
        for (Chunk chunk : shared) {
            writeChunk(out, chunk.type, chunk.data);
        }
        for (byte[] data : frame.data) {
            writeChunk(out, "IDAT", data);
        }
        writeChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] length = new byte[4];
        writeInt(length, 0, data.length);
        out.write(length);
        byte[] name = type.getBytes("ISO-8859-1");
        out.write(name);
        out.write(data);
        // The CRC covers the type and the data but not the length, as PNG requires.
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        byte[] value = new byte[4];
        writeInt(value, 0, (int) crc.getValue());
        out.write(value);
    }

    private static int readInt(byte[] data, int offset) {
        // Big-endian: the bytes 00 00 01 00 give 256.
        return ((data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16)
                | ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
    }

    private static void writeInt(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >>> 24);
        data[offset + 1] = (byte) (value >>> 16);
        data[offset + 2] = (byte) (value >>> 8);
        data[offset + 3] = (byte) value;
    }
}
