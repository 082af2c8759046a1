package com.alvaza.internal.editor.modal;

import android.os.Parcel;

/**
 * Byte blocks handed to the engine's native slots: values written one after another in a
 * Parcel (the engine reads them back in the same order).
 */
public final class ByteStream {
    private ByteStream() {
    }

    /** Writes values into a byte block; take one with obtain() and give it back with recycle(). */
    public static final class ByteWriter {
        private Parcel parcel;

        private ByteWriter() {
            parcel = Parcel.obtain();
        }

        public static ByteWriter obtain() {
            return new ByteWriter();
        }

        /** Starts from existing bytes; later writes are appended after them. */
        public ByteWriter setData(byte[] data, int offset, int length) {
            parcel.unmarshall(data, offset, length);
            parcel.setDataPosition(parcel.dataSize());
            return this;
        }

        public ByteWriter writeInt(int v) {
            parcel.writeInt(v);
            return this;
        }

        public ByteWriter writeLong(long v) {
            parcel.writeLong(v);
            return this;
        }

        public ByteWriter writeFloat(float v) {
            parcel.writeFloat(v);
            return this;
        }

        public ByteWriter writeDouble(double v) {
            parcel.writeDouble(v);
            return this;
        }

        /** A boolean as an int (1 or 0). */
        public ByteWriter writeBoolean(boolean v) {
            parcel.writeInt(v ? 1 : 0);
            return this;
        }

        public ByteWriter writeString(String v) {
            parcel.writeString(v);
            return this;
        }

        public ByteWriter writeByteArray(byte[] v) {
            parcel.writeByteArray(v);
            return this;
        }

        public ByteWriter writeFloatArray(float[] v) {
            parcel.writeFloatArray(v);
            return this;
        }

        public ByteWriter writeIntArray(int[] v) {
            parcel.writeIntArray(v);
            return this;
        }

        /** Any value Parcel.writeValue takes (numbers, strings, points, rects, sparse arrays, null). */
        public ByteWriter writeObject(Object v) {
            parcel.writeValue(v);
            return this;
        }

        public byte[] marshall() {
            return parcel.marshall();
        }

        public byte[] toByteArray() {
            return parcel.marshall();
        }

        public void recycle() {
            if (parcel != null) {
                parcel.recycle();
                parcel = null;
            }
        }
    }
}
