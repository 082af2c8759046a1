/*
 * Downloads the filter data of every sort except the first in parallel on its own pool, parses
 * each result into a WebFilterInfo list and stores it in a shared map by sort id. Each finished
 * download reschedules a single delayed check on the main thread. When the pool's completed-task
 * count equals the number of downloads, getLiveAllDataSuccess becomes true. Calling loadList again
 * shuts down the old pool and builds a new one, so the count restarts. Sorts whose data comes back
 * empty are left out of the map.
 */
package com.dalrivio.camera.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.camera.api.SdkEntry;
import com.dalrivio.camera.model.ISortApi;
import com.dalrivio.camera.model.SortModel;
import com.dalrivio.camera.model.WebFilterInfo;
import com.dalrivio.camera.utils.ModeDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class FilterListViewModel extends ViewModel {
    private static final String TAG = "FilterListViewModel";
    private ThreadPoolExecutor threadPoolEx;
    private BlockingQueue<Runnable> workQueueEx;
    private final int KEEP_ALIVE_TIME = 2;
    private final AtomicInteger integer = new AtomicInteger();
    private final int MSG_TASK_COMPLETE = 1;
    /**
     * Written from pool threads under its own lock. getHashMap hands out this same map.
     */
    private HashMap<String, ArrayList<WebFilterInfo>> mHashMap = new HashMap<>();
    private ThreadFactory threadFactory = r -> new Thread(r, "TextImage thread pool-" + integer.getAndIncrement());

    /**
     * A rejected task is only logged and never runs, so the completed count then stays short and
     * success is not posted.
     */
    private RejectedExecutionHandler handler = (r, executor) -> Log.e(TAG, "rejectedExecution: there are too many runnable waiting for it,current hashcode :" + executor.hashCode());
    private List<ISortApi> mISortApis;

    public HashMap<String, ArrayList<WebFilterInfo>> getHashMap() {
        return mHashMap;
    }

    private void execute(Runnable runnable) {
        threadPoolEx.execute(runnable);
    }

    public List<ISortApi> getISortApis() {
        return mISortApis;
    }

    public void loadList(ArrayList<ISortApi> list) {
        mISortApis = list;
        // Capacity is one less than the list size because the first sort is not downloaded. A
        // one-sort list gives capacity 0, which ArrayBlockingQueue rejects with
        // IllegalArgumentException.
        workQueueEx = new ArrayBlockingQueue<>(list.size() - 1);
        int maximumPoolSize;
        if (!CoreUtils.hasQ())
            maximumPoolSize = 4;
        else
            maximumPoolSize = 6;
        if (threadPoolEx != null) {
            threadPoolEx.shutdown();
        }
        // Core size is 4 or 6 and the maximum is 10. With size-1 tasks and size-1 queue slots,
        // every task fits in a core thread or the queue. Idle threads, core ones included, end
        // after two seconds.
        threadPoolEx =
                new ThreadPoolExecutor(
                        maximumPoolSize, 10, KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueueEx, threadFactory, handler);
        threadPoolEx.allowCoreThreadTimeOut(true);

        final String url = SdkEntry.getSdkService().getNetConfig().mAppDataUrl;
        int size = list.size();
        // the first sort is skipped
        for (int i = 1; i < size; i++) {
            final ISortApi iSortApi = list.get(i);
            execute(() -> {
                String parse = ModeDataUtils.getModeData(url, ModeDataUtils.getFilter(), iSortApi.getId());
                if (!TextUtils.isEmpty(parse)) {
                    String id = iSortApi.getId();
                    ArrayList<WebFilterInfo> filterInfos = SortModel.onParseFilterDataJsonImp(parse, id, iSortApi.getName(),
                            iSortApi.getBgColorValue());
                    synchronized (mHashMap) {
                        mHashMap.put(id, filterInfos);
                    }
                }
                // Removing the pending message first debounces the check, so a burst of finishing
                // tasks produces one check 100 ms after the last one.
                mHandler.removeMessages(MSG_TASK_COMPLETE);
                mHandler.sendEmptyMessageDelayed(MSG_TASK_COMPLETE, 100);
            });
        }
    }

    private MutableLiveData<Boolean> mLiveAllDataSuccess = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLiveAllDataSuccess() {
        return mLiveAllDataSuccess;
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TASK_COMPLETE) {
                // The count covers the current pool only. Each message is sent before its task
                // counts as completed, and the delay gives that task time to be counted. With 5
                // sorts, success needs 4 completed tasks.
                long completedTaskCount = threadPoolEx.getCompletedTaskCount();
                if (completedTaskCount == mISortApis.size() - 1) {
                    mLiveAllDataSuccess.setValue(true);
                }
            }
        }
    };

    @Override
    protected void onCleared() {
        super.onCleared();
        if (threadPoolEx != null) {
            threadPoolEx.shutdown();
        }
    }

}
