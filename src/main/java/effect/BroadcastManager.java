/*
 * Dispatches intents to receivers registered in this process by matching each intent's action,
 * scheme, data URI and categories against their IntentFilters. Registrations are indexed twice,
 * per receiver for unregistering and per action for matching. Both maps and the pending queue are
 * guarded by locking on receiversByReceiver. broadcast matches and then delivers on the calling
 * thread before it returns, while enqueueIntent only queues and leaves delivery to a main-looper
 * Handler. Each PendingBroadcast's ordered flag decides which of the two paths drains it, and
 * records marked dead by unregisterReceiver are skipped at delivery.
 */
package effect;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Singleton with a private constructor; obtain it through getInstance.
 */
public final class BroadcastManager {
    /**
     * Every ReceiverRecord of a receiver, one per registerReceiver call. This map is also the lock
     * object for all shared state in the class, including receiversByAction and pendingBroadcasts.
     */
    private final HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> receiversByReceiver = new HashMap<>();
    /**
     * The same record objects keyed by each action of their filter, so a filter with three actions
     * puts its record into three lists. Matching scans only the list for the intent's action.
     */
    private final HashMap<String, ArrayList<ReceiverRecord>> receiversByAction = new HashMap<>();
    /**
     * Broadcasts matched but not yet delivered. flushPending removes entries as it takes them for
     * delivery.
     */
    private final ArrayList<PendingBroadcast> pendingBroadcasts = new ArrayList<>();
    private static BroadcastManager instance;
    private static final Object LOCK = new Object();
    /**
     * Runs on the main thread, so intents queued through enqueueIntent reach onReceive there,
     * whichever thread queued them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            switch (message.what) {
                // Message 1 is the only message sent, and only for unordered entries. One flush
                // drains all of those entries at once.
                case 1:
                    flushPending(false);
                    break;
                default:
                    super.handleMessage(message);
            }

        }
    };

    private BroadcastManager() {
    }

    /**
     * Delivers synchronously on the caller's thread: the intent is queued as ordered, then
     * flushPending(true) drains every ordered entry, including ones that receivers queue while
     * handling it. When no filter matches, nothing is queued and nothing is delivered.
     */
    public void broadcast(Intent intent) {
        if (matchAndEnqueue(intent, true)) {
            flushPending(true);
        }

    }

    /**
     * Creates the instance lazily; the static lock makes concurrent first calls all receive the
     * same object.
     */
    public static BroadcastManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new BroadcastManager();
            }
            return instance;
        }
    }

    /**
     * Registering the same receiver twice keeps both records, so an intent matching both filters
     * reaches that receiver once per record.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (this.receiversByReceiver) {
            ReceiverRecord receiverRecord = new ReceiverRecord(filter, receiver);
            ArrayList<ReceiverRecord> cachedReceivers = this.receiversByReceiver.get(receiver);
            if (cachedReceivers == null) {
                cachedReceivers = new ArrayList<>(1);
                this.receiversByReceiver.put(receiver, cachedReceivers);
            }

            cachedReceivers.add(receiverRecord);

            // A filter with no actions is stored in receiversByReceiver but is never found by
            // matching, because matching looks only in receiversByAction.
            for (int i = 0; i < filter.countActions(); ++i) {
                String action = filter.getAction(i);
                ArrayList<ReceiverRecord> cachedActionReceivers =
                        this.receiversByAction.get(action);
                if (cachedActionReceivers == null) {
                    cachedActionReceivers = new ArrayList<>(1);
                    this.receiversByAction.put(action, cachedActionReceivers);
                }
                cachedActionReceivers.add(receiverRecord);
            }
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (this.receiversByReceiver) {
            ArrayList<ReceiverRecord> receiverRecords = this.receiversByReceiver.remove(receiver);
            // Unregistering a receiver that was never registered, or was already removed, does
            // nothing.
            if (receiverRecords == null) {
                return;
            }
            for (int i = receiverRecords.size() - 1; i >= 0; --i) {
                ReceiverRecord r = receiverRecords.get(i);
                // Setting dead also stops broadcasts that were already taken into a pending entry,
                // because flushPending checks the flag on the shared record right before each
                // onReceive.
                r.dead = true;

                for (int j = 0; j < r.filter.countActions(); ++j) {
                    String action = r.filter.getAction(j);
                    ArrayList<ReceiverRecord> cachedActionReceivers =
                            this.receiversByAction.get(action);
                    if (cachedActionReceivers != null) {
                        // Walks backwards so that remove(k) does not shift entries not yet
                        // visited. Every record of this receiver under this action is dropped
                        // here, so the receiver's later records that share the action find nothing
                        // left to remove.
                        for (int k = cachedActionReceivers.size() - 1; k >= 0; --k) {
                            ReceiverRecord cachedRecord = cachedActionReceivers.get(k);
                            if (cachedRecord.receiver == receiver) {
                                cachedRecord.dead = true;
                                cachedActionReceivers.remove(k);
                            }
                        }

                        // Dropping emptied lists keeps receiversByAction free of empty entries.
                        if (cachedActionReceivers.size() <= 0) {
                            this.receiversByAction.remove(action);
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues the intent for main-thread delivery and returns at once; true means at least one
     * filter matched.
     */
    public boolean enqueueIntent(Intent intent) {
        return matchAndEnqueue(intent, false);
    }

    /**
     * Shared by both delivery paths. It builds one PendingBroadcast that holds every matching
     * record, in the order the records appear in the action's list.
     */
    private boolean matchAndEnqueue(Intent intent, boolean ordered) {
        synchronized (this.receiversByReceiver) {
            String action = intent.getAction();
            Uri uri = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            // Intent.FLAG_DEBUG_LOG_RESOLUTION
            boolean debug = (intent.getFlags() & 8) != 0;
            // Verbose logging of each matching step happens only when the intent carries the flag
            // tested above.
            if (debug) {
                Log.v("BroadcastManager", " scheme " + scheme + " of intent " + intent);
            }
            ArrayList<ReceiverRecord> action_receiver_records =
                    this.receiversByAction.get(intent.getAction());
            // An action with no registered filter yields no list, and the method returns false
            // without queueing anything.
            if (action_receiver_records != null) {
                if (debug) {
                    Log.v("BroadcastManager", "Action list: " + action_receiver_records);
                }
                ArrayList<ReceiverRecord> enqueue_receiver_records = null;

                for (int j = 0; j < action_receiver_records.size(); ++j) {
                    ReceiverRecord current_receiver_record = action_receiver_records.get(j);
                    if (debug) {
                        Log.v("BroadcastManager",
                                "Matching against filter " + current_receiver_record.filter);
                    }

                    // The queued flag keeps a record from being enqueued twice within one pass. It
                    // is reset below before returning, so it never carries over to the next
                    // intent.
                    if (current_receiver_record.queued) {
                        if (debug) {
                            Log.v("BroadcastManager", "  Filter's target already added");
                        }
                    } else {
                        // No MIME type is passed here, so a filter succeeds only through the
                        // action, scheme, data URI and category checks.
                        int matchResult =
                                current_receiver_record.filter
                                        .match(action,
                                                null,
                                                scheme,
                                                uri,
                                                categories,
                                                "BroadcastManager");
                        // Non-negative results are matches. Negative results are IntentFilter's
                        // failure codes, which are turned into words below only for the log.
                        if (matchResult >= 0) {
                            if (debug) {
                                Log.v("BroadcastManager",
                                        "  Filter matched!  match=0x" + Integer.toHexString(matchResult));
                            }
                            if (enqueue_receiver_records == null) {
                                enqueue_receiver_records = new ArrayList<ReceiverRecord>();
                            }
                            enqueue_receiver_records.add(current_receiver_record);
                            current_receiver_record.queued = true;
                        } else if (debug) {
                            String matchFailReason = "unknown reason";
                            switch (matchResult) {
                                case -4:
                                    matchFailReason = "category";
                                    break;
                                case -3:
                                    matchFailReason = "action";
                                    break;
                                case -2:
                                    matchFailReason = "data";
                                    break;
                                case -1:
                                    matchFailReason = "type";
                                    break;
                            }
                            Log.v("BroadcastManager", "  Filter did not match: " + matchFailReason);
                        }
                    }
                }

                if (enqueue_receiver_records != null) {
                    for (int k = 0; k < enqueue_receiver_records.size(); ++k) {
                        enqueue_receiver_records.get(k).queued = false;
                    }

                    this.pendingBroadcasts.add(new PendingBroadcast(intent, enqueue_receiver_records, ordered));
                    // Only unordered entries need the Handler. One pending message is enough
                    // because its flush drains every unordered entry, so no duplicate message is
                    // posted; ordered entries are flushed by broadcast itself.
                    if (!ordered && !this.handler.hasMessages(1)) {
                        this.handler.sendEmptyMessage(1);
                    }

                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Takes the matching entries out of the list under the lock, then calls receivers without holding
     * it, so onReceive may register, unregister or broadcast. The loop repeats until broadcasts
     * queued during delivery are drained too. Only entries whose ordered flag equals the argument
     * are delivered.
     */
    private void flushPending(boolean ordered) {
        while (true) {
            int pendingSize;
            PendingBroadcast[] pending;
            synchronized (this.receiversByReceiver) {
                ArrayList<PendingBroadcast> matching = new ArrayList<>();
                for (PendingBroadcast p : this.pendingBroadcasts) {
                    if (p.ordered == ordered) {
                        matching.add(p);
                    }
                }
                pendingSize = matching.size();
                if (pendingSize <= 0) {
                    return;
                }

                pending = new PendingBroadcast[pendingSize];
                matching.toArray(pending);
                // The taken entries are removed while the lock is still held, so a concurrent
                // flush cannot pick them up a second time.
                this.pendingBroadcasts.removeAll(matching);
            }

            for (int k = 0; k < pendingSize; ++k) {
                PendingBroadcast currentPending = pending[k];
                if (currentPending.ordered == ordered) {
                    int curReceiverListSize = currentPending.receivers.size();

                    for (int m = 0; m < curReceiverListSize; ++m) {
                        ReceiverRecord currentReceiverRecord = currentPending.receivers.get(m);
                        if (!currentReceiverRecord.dead) {
                            // Receivers are given a null Context, so onReceive must not rely on
                            // its context parameter.
                            currentReceiverRecord.receiver.onReceive(null, currentPending.intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * One matched intent plus the receivers fixed at match time; a receiver registered afterwards
     * is not added to an entry that already exists.
     */
    private static final class PendingBroadcast {
        final Intent intent;
        final ArrayList<ReceiverRecord> receivers;
        final boolean ordered;

        PendingBroadcast(Intent intent, ArrayList<ReceiverRecord> receivers, boolean ordered) {
            this.intent = intent;
            this.receivers = receivers;
            this.ordered = ordered;
        }
    }

    /**
     * One receiver and filter pair. The same instance sits in both index maps, so dead and queued
     * set through one map are seen through the other.
     */
    private static final class ReceiverRecord {
        boolean dead;
        boolean queued;
        final IntentFilter filter;
        final BroadcastReceiver receiver;

        ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder(128);
            builder.append("Receiver{");
            builder.append(this.receiver);
            builder.append(" filter=");
            builder.append(this.filter);
            if (this.dead) {
                builder.append(" DEAD");
            }

            builder.append("}");
            return builder.toString();
        }
    }
}
