/*
 * Logs recorder warnings to the Android log and keeps the latest ones, each prefixed with the
 * current time in milliseconds, in a deque capped at 100 entries; every read and write locks on
 * that deque.
 */
package recorderutils;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The recorder's trouble log: the last messages, kept for an error report.
 */
public final class RecorderLog {
    private static final String TAG = "RecorderLog";
    private static final int MAX = 100;
    private static final Deque<String> records = new ArrayDeque<>();

    private RecorderLog() {
    }

    public static void record(String message) {
        Log.w(TAG, message);
        synchronized (records) {
            // When full, the oldest entry is dropped first, so the deque never exceeds MAX.
            if (records.size() >= MAX) {
                records.removeFirst();
            }
            records.addLast(System.currentTimeMillis() + " " + message);
        }
    }

    /** The kept messages, oldest first. */
    public static List<String> getRecords() {
        synchronized (records) {
            // Copied under the lock, so callers can iterate it while others keep recording.
            return new ArrayList<>(records);
        }
    }

    public static void clear() {
        synchronized (records) {
            records.clear();
        }
    }
}
