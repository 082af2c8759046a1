/*
 * Wraps a pooled Android Parcel and writes values into it. Plain write methods write raw values
 * without a tag and return this for chaining, and the read methods read raw values back in the
 * order they were written. writeObject writes an int type tag before each value; lists, maps,
 * sparse arrays and object arrays write a count and then recurse through writeObject for every
 * element, so nested mixed values keep their tags. marshall produces the bytes, and restoreData
 * loads bytes back and rewinds for reading.
 */
package nativedata;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.util.SparseArray;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 封装 Parcel,写入的对象带有类型标记
 */
public final class ParcelHelper {

    /**
     * Not final because reset replaces it with a freshly obtained parcel.
     */
    private Parcel parcel;

    private ParcelHelper() {
        parcel = Parcel.obtain();
    }

    public static ParcelHelper create() {
        return new ParcelHelper();
    }

    /**
     * Matches the 1/0 int encoding of writeBoolean; any int other than 1 reads as false.
     */
    public boolean readBoolean() {
        return parcel.readInt() == 1;
    }

    public double readDouble() {
        return parcel.readDouble();
    }

    public float readFloat() {
        return parcel.readFloat();
    }

    public int readInt() {
        return parcel.readInt();
    }

    public String readString() {
        return parcel.readString();
    }

    public void recycle() {
        parcel.recycle();
    }

    /**
     * Lets the helper be reused after its bytes were marshalled. Anything written but not yet
     * marshalled is discarded.
     */
    public void reset() {
        parcel.recycle();
        parcel = Parcel.obtain();
    }

    public byte[] marshall() {
        return parcel.marshall();
    }

    public int dataAvail() {
        return parcel.dataAvail();
    }

    /**
     * Rewinding to position 0 makes the next read start at the first value. Without it, reads
     * would begin wherever unmarshall left the position.
     */
    public void restoreData(byte[] data, int offset, int length) {
        parcel.unmarshall(data, offset, length);
        parcel.setDataPosition(0);
    }

    /**
     * Loads the same way as restoreData but leaves the data position as unmarshall set it, so
     * callers reading right after must account for that.
     */
    public void setData(byte[] data, int offset, int length) {
        parcel.unmarshall(data, offset, length);
    }

    /**
     * A null array writes -1 and an empty array writes 0, so the two stay distinct.
     */
    private void writeCharSequenceArray(CharSequence[] val) {
        if (val != null) {
            int N = val.length;
            writeInt(N);
            for (int i = 0; i < N; i++)
                writeCharSequence(val[i]);
        } else {
            writeInt(-1);
        }
    }

    /**
     * Each element goes through writeObject and carries its own tag. For example, {"a", 2} writes
     * 2, then 0 and "a", then 1 and 2.
     */
    public final void writeArray(Object[] val) {
        if (val != null) {
            int N = val.length;
            writeInt(N);
            for (int i = 0; i < N; i++)
                writeObject(val[i]);
        } else {
            writeInt(-1);
        }
    }

    public ParcelHelper writeBoolean(boolean val) {
        parcel.writeInt(val ? 1 : 0);
        return this;
    }

    public ParcelHelper writeByte(byte val) {
        parcel.writeByte(val);
        return this;
    }

    public ParcelHelper writeByteArray(byte[] val) {
        parcel.writeByteArray(val);
        return this;
    }

    /**
     * The constant 1 comes before the string, so every char sequence takes an int plus a string.
     * Null still writes the 1, followed by a null string, and toString drops any spans.
     */
    public final void writeCharSequence(CharSequence val) {
        parcel.writeInt(1);
        if (val != null)
            parcel.writeString(val.toString());
        else
            parcel.writeString(null);
    }

    public ParcelHelper writeDouble(double val) {
        parcel.writeDouble(val);
        return this;
    }

    public ParcelHelper writeDoubleArray(double[] val) {
        parcel.writeDoubleArray(val);
        return this;
    }

    public ParcelHelper writeFloat(float val) {
        parcel.writeFloat(val);
        return this;
    }

    public ParcelHelper writeFloatArray(float[] val) {
        parcel.writeFloatArray(val);
        return this;
    }

    public ParcelHelper writeInt(int val) {
        parcel.writeInt(val);
        return this;
    }

    public ParcelHelper writeIntArray(int[] val) {
        parcel.writeIntArray(val);
        return this;
    }

    /**
     * Writes the size and then each element tagged; a null list writes only -1. Elements are
     * fetched by index.
     */
    public final ParcelHelper writeList(List value) {
        if (value != null) {
            int x = 0;
            int N = value.size();
            this.writeInt(N);
            while (x < N) {
                this.writeObject(value.get(x));
                x++;
            }
        } else {
            this.writeInt(-1);
        }
        return this;
    }

    public ParcelHelper writeLong(long val) {
        parcel.writeLong(val);
        return this;
    }

    /**
     * Writes the entry count, then each key and value tagged through writeObject, in the map's own
     * iteration order.
     */
    public ParcelHelper writeMap(Map value) {
        if (value != null) {
            Set<Map.Entry> entrySet = value.entrySet();
            this.writeInt(entrySet.size());
            for (Map.Entry e : entrySet) {
                this.writeObject(e.getKey());
                this.writeObject(e.getValue());
            }
        } else {
            this.writeInt(-1);
        }
        return this;
    }

    /**
     * Writes the size, then for each entry its int key followed by its tagged value, in ascending
     * key order.
     */
    public final ParcelHelper writeSparseArray(SparseArray<?> val) {
        if (val == null) {
            this.writeInt(-1);
        } else {
            int N = val.size();
            this.writeInt(N);
            int i = 0;
            while (i < N) {
                this.writeInt(val.keyAt(i));
                this.writeObject(val.valueAt(i));
                ++i;
            }
        }
        return this;
    }

    public ParcelHelper writeString(String val) {
        parcel.writeString(val);
        return this;
    }

    public ParcelHelper writeStringArray(String[] val) {
        parcel.writeStringArray(val);
        return this;
    }

    /**
     * Picks a tag by testing the runtime type in a fixed order, then writes the tag and the
     * payload. The order matters when a value passes several tests: a String is also a
     * CharSequence but gets 0, not 9; a String[] gets 23 before the CharSequence[] and Object[]
     * tests; an Integer[] gets 24, not 30. Tags run 0 to 9 for scalars, 20 to 30 for collections
     * and arrays, and 40 to 43 for points and rectangles.
     */
    public ParcelHelper writeObject(Object val) {
        int type;
        if (val == null) {
            // null is written as a single -1 marker
            type = -1;
            this.writeInt(type);
            return this;
        } else if (val instanceof String) {
            type = 0;
            this.writeInt(type);
            this.writeString((String) val);
            return this;
        } else if (val instanceof Integer) {
            type = 1;
            val = (int) (Integer) val;
        } else if (val instanceof Map) {
            type = 2;
            this.writeInt(type);
            this.writeMap((Map) val);
            return this;
        } else if (val instanceof Byte) {
            type = 3;
            val = (int) (Byte) val;
        } else if (val instanceof Short) {
            type = 4;
            val = (int) (Short) val;
        } else if (val instanceof Long) {
            type = 5;
            this.writeInt(type);
            this.writeLong((Long) val);
            return this;
        } else if (val instanceof Float) {
            type = 6;
            this.writeInt(type);
            this.writeFloat((Float) val);
            return this;
        } else if (val instanceof Double) {
            type = 7;
            this.writeInt(type);
            this.writeDouble((Double) val);
            return this;
        } else if (val instanceof Boolean) {
            type = 8;
            // The cast binds tighter than the ternary, so the unboxed boolean selects 1 or 0. For
            // example, true becomes tag 8 then 1.
            val = (boolean) (Boolean) val?1:0;
        } else if (val instanceof CharSequence) {
            type = 9;
            this.writeInt(type);
            this.writeCharSequence((CharSequence) val);
            return this;
        } else if (val instanceof List) {
            type = 20;
            this.writeInt(type);
            this.writeList((List) val);
            return this;
        } else if (val instanceof SparseArray) {
            type = 21;
            this.writeInt(type);
            this.writeSparseArray((SparseArray) val);
            return this;
        } else if (val instanceof boolean[]) {
            type = 28;
            this.writeInt(type);
            parcel.writeBooleanArray((boolean[]) val);
            return this;
        } else if (val instanceof byte[]) {
            type = 22;
            this.writeInt(type);
            parcel.writeByteArray((byte[]) val);
            return this;
        } else if (val instanceof String[]) {
            type = 23;
            this.writeInt(type);
            parcel.writeStringArray((String[]) val);
            return this;
        } else if (val instanceof CharSequence[]) {
            type = 29;
            this.writeInt(type);
            this.writeCharSequenceArray((CharSequence[]) val);
            return this;
        } else if (!(val instanceof int[]) && !(val instanceof Integer[])) {
            if (!(val instanceof long[]) && !(val instanceof Long[])) {
                if (!(val instanceof double[]) && !(val instanceof Double[])) {
                    if (!(val instanceof float[]) && !(val instanceof Float[])) {
                        // After its tag, each geometry type writes its own fields through its
                        // writeToParcel with flags 0.
                        if (val instanceof Point) {
                            type = 0x28;
                            this.writeInt(type);
                            ((Point) val).writeToParcel(parcel, 0);
                            return this;
                        } else if (val instanceof PointF) {
                            type = 0x29;
                            this.writeInt(type);
                            ((PointF) val).writeToParcel(parcel, 0);
                            return this;
                        } else if (val instanceof Rect) {
                            type = 0x2a;
                            this.writeInt(type);
                            ((Rect) val).writeToParcel(parcel, 0);
                            return this;
                        } else if (val instanceof RectF) {
                            type = 0x2b;
                            this.writeInt(type);
                            ((RectF) val).writeToParcel(parcel, 0);
                            return this;
                        } else {
                            if (val instanceof Object[]) {
                                type = 0x1e;
                                this.writeInt(type);
                                this.writeArray((Object[]) val);
                                return this;
                            } else {
                                // Any other type ends the write with a RuntimeException
                                // after nothing but the tag-free prefix has been written for this
                                // value.
                                throw new RuntimeException("Parcel: unable to marshal value " + val);
                            }
                        }
                    } else {
                        type = 26;
                        this.writeInt(type);
                        // Boxed elements are copied into a primitive array, so Float[]{1f, 2f} and
                        // float[]{1f, 2f} both write 26 followed by the same float array.
                        if (val instanceof Float[]) {
                            Float[] array = (Float[]) val;
                            int length = array.length;
                            float arr[] = new float[length];
                            for (int i = 0; i < length; i++)
                                arr[i] = array[i].floatValue();
                            this.writeFloatArray(arr);
                        } else {
                            this.writeFloatArray((float[]) val);
                        }
                        return this;
                    }
                } else {
                    type = 27;
                    this.writeInt(type);
                    // Same unboxing as the float case, under tag 27.
                    if (val instanceof Double[]) {
                        Double[] array = (Double[]) val;
                        int length = array.length;
                        double arr[] = new double[length];
                        for (int i = 0; i < length; i++)
                            arr[i] = array[i].doubleValue();
                        this.writeDoubleArray(arr);
                    } else {
                        this.writeDoubleArray((double[]) val);
                    }
                    return this;
                }
            } else {
                type = 25;
                this.writeInt(type);
                // Same unboxing under tag 25, written straight to the parcel.
                if (val instanceof Long[]) {
                    Long[] array = (Long[]) val;
                    int length = array.length;
                    long arr[] = new long[length];
                    for (int i = 0; i < length; i++)
                        arr[i] = array[i].longValue();
                    parcel.writeLongArray(arr);
                } else {
                    parcel.writeLongArray((long[]) val);
                }
                return this;
            }
        } else {
            type = 24;
            this.writeInt(type);
            // Same unboxing under tag 24, written straight to the parcel.
            if (val instanceof Integer[]) {
                Integer[] array = (Integer[]) val;
                int length = array.length;
                int arr[] = new int[length];
                for (int i = 0; i < length; i++)
                    arr[i] = array[i].intValue();
                parcel.writeIntArray(arr);
            } else {
                parcel.writeIntArray((int[]) val);
            }
            return this;
        }

        // Shared tail for tags 1, 3, 4 and 8. By this point val always holds a boxed int, so the
        // cast below cannot fail.
        this.writeInt(type);
        this.writeInt((Integer) val);
        return this;
    }
}
