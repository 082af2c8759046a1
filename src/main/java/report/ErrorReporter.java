package report;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Reports errors of the recorder: logged with their stack, and the last ones kept.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    private static final int MAX = 20;
    private static final Deque<Throwable> reported = new ArrayDeque<>();

    private ErrorReporter() {
    }

    public static void report(Throwable error) {
        if (error == null) {
            return;
        }
        Log.e(TAG, "report: " + error, error);
        synchronized (reported) {
            if (reported.size() >= MAX) {
                reported.removeFirst();
            }
            reported.addLast(error);
        }
    }

    /** The kept errors, oldest first. */
    public static List<Throwable> getReported() {
        synchronized (reported) {
            return new ArrayList<>(reported);
        }
    }
}
