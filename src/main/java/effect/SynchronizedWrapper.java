/*
 * Runs an ObjectPool's pop and push under one private lock object; only these two methods are
 * overridden.
 */
package effect;

public class SynchronizedWrapper<T> extends ObjectPool<T> {
    private final Object lock = new Object();

    public SynchronizedWrapper(int maxSize) {
        super(maxSize);
    }

    @Override
    public T pop() {
        synchronized (lock) {
            return super.pop();
        }
    }

    @Override
    public boolean push(T element) {
        synchronized (lock) {
            return super.push(element);
        }
    }
}
