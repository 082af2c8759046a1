package com.alvaza.infer.internal.base;

/**
 * Options handed to the face engine as bytes: a subclass writes its fields in order and reads them
 * back in the same order.
 */
public abstract class ParcelableEx {

    protected abstract void readFromParcel(ParcelEx in);

    protected abstract void writeToParcel(ParcelEx out);

    /** The fields as bytes. */
    public byte[] marshall() {
        ParcelEx out = ParcelEx.obtain();
        try {
            writeToParcel(out);
            return out.marshall();
        } finally {
            out.recycle();
        }
    }

    /** Reads the fields from bytes made by {@link #marshall()}. */
    public void unmarshall(byte[] data) {
        ParcelEx in = ParcelEx.from(data);
        try {
            readFromParcel(in);
        } finally {
            in.recycle();
        }
    }
}
