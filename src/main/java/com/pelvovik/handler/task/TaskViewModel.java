/*
 * Keeps registered BaseTasks in registration order and signals changes through taskLiveData as
 * TASK_ADD or TASK_REMOVE. postValue is used so callers may be off the main thread. As with any
 * LiveData, several posts made before the main thread runs arrive as only the last value.
 */
package com.pelvovik.handler.task;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

public class TaskViewModel extends AndroidViewModel {

    public static final String TASK_ADD = "add";
    public static final String TASK_REMOVE = "remove";

    private final ArrayList<BaseTask> taskList = new ArrayList<>();

    private final MutableLiveData<String> taskLiveData = new MutableLiveData<>();

    public TaskViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<String> getTaskLiveData() {
        return taskLiveData;
    }

    /**
     * Returns the backing list itself, read outside the lock.
     */
    public ArrayList<BaseTask> getTaskList() {
        return taskList;
    }

    /**
     * Returns the most recently registered task, or null when none is registered.
     */
    public synchronized BaseTask getLastTask() {
        BaseTask task = null;
        if (taskList.size() > 0) {
            task = taskList.get(taskList.size() - 1);
        }
        return task;
    }

    /**
     * Cancels every task and then empties the list; no change is posted.
     */
    public synchronized void release() {
        for (BaseTask task : taskList) {
            task.cancelTask();
        }
        taskList.clear();
    }

    public synchronized void registerTask(BaseTask task) {
        taskList.add(task);
        taskLiveData.postValue(TASK_ADD);
    }

    public void refreshTask() {
        taskLiveData.postValue(TASK_ADD);
    }

    /**
     * Cancels the task before removing it. A null task still posts TASK_REMOVE.
     */
    public synchronized void unRegisterTask(BaseTask task) {
        if (task != null) {
            task.cancelTask();
            taskList.remove(task);
        }
        taskLiveData.postValue(TASK_REMOVE);
    }
}
