/*
 * A fixed-capacity last-in, first-out pool that hands back the most recently pushed object. push
 * rejects an object already held (compared by identity) and fails once the array is full; pop
 * takes from the top and returns null when nothing is held. A null may be pushed once and counted
 * like any object, so a null from pop does not by itself mean the pool is empty.
 */
package effect;

import android.util.SparseArray;

import com.alvaza.utils.Log;

public class ObjectPool<T> {
    /**
     * Slots 0 to size-1 hold the pooled objects, with the top at size-1.
     */
    private final Object[] items;
    private int size;
    private final SparseArray<T> hashIndex;

    public ObjectPool(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        items = new Object[maxSize];
        hashIndex = new SparseArray<>();
    }

    public T pop() {
        if (size > 0) {
            final Object instance = items[--size];
            // Clearing the freed slot stops the array from keeping a reference to the object it
            // hands out.
            items[size] = null;
            if (instance != null) {
                hashIndex.remove(instance.hashCode());
            }

            @SuppressWarnings("unchecked") final T t = (T) instance;
            return t;
        }
        return null;
    }


    /**
     * Returns false both for a duplicate and when the pool is full. The object is then not stored,
     * and the caller still owns it.
     */
    public boolean push(T instance) {
        boolean canadd = false;
        // Membership is checked by identity, so only an instance that is already pooled is
        // rejected.
        if (contains(instance)) {
            Log.e("AlvaZa", "Already in the pool!");
            return false;
        }
        if (size < items.length) {
            items[size] = instance;
            size++;
            canadd = true;
            // Null entries are not indexed; contains finds entries by a linear scan.
            if (instance != null) {
                hashIndex.put(instance.hashCode(), instance);
            }
        }
        return canadd;
    }

    /**
     * Runs in time linear in size. A null argument matches a stored null, since == cannot test for
     * null the same way.
     */
    private boolean contains(T instance) {
        if (instance == null) {
            // Special handling for null
            for (int i = 0; i < size; i++) {
                if (items[i] == null) {
                    return true;
                }
            }
            return false;
        } else {
            for (int i = 0; i < size; i++) {
                if (items[i] == instance) {
                    return true;
                }
            }
            return false;
        }
    }
}
