/*
 * Runs file downloads one at a time on a single-thread executor and reports their progress to one
 * listener. downloadFile adds a UNDLRunnable to the shared runnables list and submits it. The
 * runnable reports back through downloadRtn, which posts a Message to dlHandler, so the callbacks
 * run on the handler's thread. There they track the current task, drop finished tasks from the
 * list and notify the listener. Entries leave the list only in the cancel, success and fail
 * callbacks, so onStopDownload can shut the executor down and onResumeDownload can rebuild it and
 * resubmit everything still listed.
 */
package com.meltelin.un.tool.download;

import android.os.Handler;
import android.os.Message;

import com.meltelin.un.tool.util.UNLog;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UNDLTool implements UNDLRunnableListener {


	// 日志Tag
	private static final String TAG = "UNDLTool";
	private static UNDLTool instance;

	// 当前下载执行内容
	private UNDLRunnable currentDLRunnable;
	// 执行下载任务线程池
	private ExecutorService dlExecutorService = Executors.newSingleThreadExecutor();
	// 回调监听器
	private UNDLToolCallbackListener callbackListener;

	//用于在onStop情况下保留当前执行的runnable
	//在activity onResume的时候，需要恢复执行
	private UNDLRunnable onstopSavedRunnable;
	/**
	 * Set by onStopDownload and cleared by onResumeDownload; while it is false, onResumeDownload
	 * returns without resubmitting anything.
	 */
	private boolean inOnStopDownload = false;

	// 下载任务的消息处理
	private final Handler dlHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is built without a Looper argument, so it is bound to the thread that
			// constructs this object and every callback below runs there; the switch routes
			// downloadRtn's opcode to the matching callback and ignores any other value.
			UNDLRunnable runnable = (UNDLRunnable) msg.obj;
			switch (msg.what) {
			case 103:
				UNDLTool.this.callbackDLStart(runnable);
				break;
			case 101:
				UNDLTool.this.callbackDLCancel(runnable);
				break;
			case 100:
				UNDLTool.this.callbackDLSuccess(runnable);
				break;
			case 102:
				UNDLTool.this.callbackDLFail(runnable);
				break;
			case 104:
				UNDLTool.this.callbackDLProgress(runnable);
				break;
			}
		};
	};
	// 保存需要下载内容UNDLRunnable对象的List对象。
	private final List<UNDLRunnable> runnables = Collections
			.synchronizedList(new LinkedList<UNDLRunnable>());

	/**
	 * The first caller creates the instance and with it dlHandler, so that caller must be on a
	 * thread with a Looper, such as the main thread.
	 */
	public static UNDLTool getInstance() {
		if (instance == null) {
			instance = new UNDLTool();
		}
		return instance;
	}

	/**
	 * 获取调试模式
	 * 
	 * @return 是否为调试模式
	 */
	public boolean isDebug() {
		return UNDLLog.isDebug;
	}

	/**
	 * 设置调试模式
	 * 
	 * @param 是否为调试模式
	 */
	public void setDebug(boolean isDebug) {
		UNDLLog.isDebug = isDebug;
	}

	/**
	 * 获取回调接口
	 * 
	 * @return 回调监听器
	 */
	public UNDLToolCallbackListener getCallbackListener() {
		return callbackListener;
	}

	/**
	 * 设置回调接口
	 * 
	 * @param mCallbackListener
	 *            回调接口
	 */
	public void setCallbackListener(UNDLToolCallbackListener mCallbackListener) {
		callbackListener = mCallbackListener;
	}

	/**
	 * 下载一个文件
	 * 
	 * @param 待下载文件的描述文件
	 **/
	public void downloadFile(UNDLFile dlFile) {
		UNDLLog.debug_print(3, TAG,
				"downloadFile() dlFile.name = " + dlFile.getName());

		// A new request ends the stopped state and first resubmits the saved and queued tasks.
		onResumeDownload();

		// Duplicates are judged by file name only, so any listed task with the same name blocks
		// the new request, whether it is queued, running or left from a stop.
		if (!checkExistDownloadFile(dlFile)) {
			UNDLRunnable runnable = new UNDLRunnable(dlFile, this);
			synchronized (runnables) {
				runnables.add(runnable);
				// exitDownload sets the executor to null, so the next request has to create it
				// again here.
				if (dlExecutorService == null) {
					dlExecutorService = Executors.newSingleThreadExecutor();
				}
				dlExecutorService.submit(runnable);
			}
		} else {
			UNDLLog.debug_print(3, TAG,
					"downloadFile() dlFile.name = " + dlFile.getName()
							+ " EXIST!");
		}
	}

	/**
	 * 停止下载
	 *
	 */
	public void exitDownload() {

		UNDLLog.debug_print(0, TAG, "exitDownload()");
		// Cancelling the running task and then calling shutdownNow interrupts the worker; queued
		// tasks are dropped by the executor but stay in runnables, which is what onResumeDownload
		// resubmits.
		if (currentDLRunnable != null) {
			currentDLRunnable.cancelDownload();
		}

		if (dlExecutorService != null) {
			dlExecutorService.shutdownNow();
			dlExecutorService = null;
		}
	}
	/**
	 * 重置下载取消标志
	 *
	 */
	public void DownLoad() {
		UNDLLog.debug_print(0, TAG, "setIsCancleDownLoad()");
		// The field is static, so this clears the flag for every UNDLRunnable at once, not for one
		// task.
		UNDLRunnable.isCancelDownload=false;

	}

	/**
	 * 清空runnables
	 *
	 */
	public void cleanRunnables() {

		UNLog.debug_print(0, TAG, "cleanRunnables()");
		// Only the list is cleared; tasks already submitted keep running, and their later removal
		// in the callbacks finds nothing to remove.
		runnables.clear();
	}
	/**
	 * 暂停下载, 如果调用了其，需要在onResume中调用恢复下载
	 *
	 */
	public void onStopDownload() {
		UNDLLog.debug_print(0, TAG, "onStopDownload()");
		// currentDLRunnable is set only once callbackDLStart has run, so a task whose start
		// message is still pending is not saved here, though it stays in runnables.
		if (currentDLRunnable != null) {
			onstopSavedRunnable = currentDLRunnable;
		}
		exitDownload();
		inOnStopDownload = true;
	}

	/**
	 * 恢复下载
	 *
	 */
	public void onResumeDownload() {
		UNDLLog.debug_print(0, TAG, "onResumeDownload()");
		
		if (!inOnStopDownload) {
			return;
		}
		inOnStopDownload = false;
		
		// 恢复暂停的下载任务
		if (onstopSavedRunnable != null) {
			// The interrupted task goes to the front so it is resubmitted before the ones still
			// waiting. It stays cancelled, so a new task for its file takes its place.
			runnables.add(0, new UNDLRunnable(onstopSavedRunnable.getDlFile(), this));
			onstopSavedRunnable = null;
		}

		// The count is taken after the saved task is inserted; for example, one saved task plus
		// two waiting gives n = 3, submitted in list order to the fresh executor.
		int n = runnables.size();
		if (n > 0) {
			if (dlExecutorService == null) {
				dlExecutorService = Executors.newSingleThreadExecutor();
			}

			for (int i=0; i < n; i++) {
				dlExecutorService.submit(runnables.get(i));
			}
		}
	}

	/**
	 * 检查此文件下载任务是否以及存在于runnables list中。如果存在，则不能够重复添加到list中。
	 * @param dlFile
	 * @return
	 */
	private boolean checkExistDownloadFile(UNDLFile dlFile) {
		UNDLLog.debug_print(3, TAG, "checkExistDownLoadFile and runables.size ="
				+ runnables.size());
		
		int n = runnables.size();
		if (n > 0) {		
			for (int i = 0; i < n; i++) {
				UNDLRunnable runnable = runnables.get(i);
				if (dlFile.getName().equals(runnable.getDlFile().getName())) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * 下载开始回调处理, 被消息处理器调用
	 * 
	 */
	private void callbackDLStart(UNDLRunnable runnable) {
		UNDLLog.debug_print(0, TAG,
				"callbackDLStart() name = " + runnable.getDlFile().getName());
		// Records the running task so that exitDownload and onStopDownload can cancel or save it.
		this.currentDLRunnable = runnable;
		if (callbackListener != null) {		
			callbackListener.downloadStartRtn(runnable.getDlFile().getName());
		}
	}

	/**
	 * 下载取消回调处理, 被消息处理器调用
	 * 
	 */
	private void callbackDLCancel(UNDLRunnable runnable) {
		UNDLLog.debug_print(0, TAG,
				"callbackDLCancel() name = " + runnable.getDlFile().getName());
		currentDLRunnable = null;
		synchronized (runnables) {
			runnables.remove(runnable);
			if (callbackListener != null) {			
				callbackListener.downloadCancelRtn(runnable.getDlFile()
						.getName());
			}
		}
	}

	/**
	 * 下载成功回调处理, 被消息处理器调用
	 * 
	 */
	private void callbackDLSuccess(UNDLRunnable runnable) {
		UNDLLog.debug_print(0, TAG,
				"callbackDLSuccess() name = " + runnable.getDlFile().getName());
		currentDLRunnable = null;
		synchronized (runnables) {
			runnables.remove(runnable);
			if (callbackListener != null) {
				// Removal happens before this check, so the all-done callback fires for the last
				// finished task, ahead of its own success callback. With two tasks listed, the
				// first success leaves size 1 and only calls downloadSuccessRtn; the second leaves
				// 0 and calls both.
				if(runnables.size()==0)
					callbackListener.downloadallSuccess(runnable.getDlFile().getName());
				callbackListener.downloadSuccessRtn(runnable.getDlFile().getName());
			}

		}
	}

	/**
	 * 下载失败回调处理, 被消息处理器调用
	 * 
	 */
	private void callbackDLFail(UNDLRunnable runnable) {
		UNDLLog.debug_print(0, TAG,
				"callbackDLFail() name = " + runnable.getDlFile().getName());
		currentDLRunnable = null;
		synchronized (runnables) {
			// A failed task is dropped, not retried, and the all-done check made on success is not
			// made here.
			runnables.remove(runnable);
			if (callbackListener != null) {
				callbackListener.downloadFailRtn(runnable.getDlFile().getName());
			}
		}
	}

	/**
	 * 下载进度更新回调处理, 被消息处理器调用
	 * 
	 */
	private void callbackDLProgress(UNDLRunnable runnable) {
		UNDLLog.debug_print(0, TAG,
				"callbackDLProgress() name = " + runnable.getDlFile().getName()
						+ " progress = " + runnable.getDlFile().getProgress());
		if (callbackListener != null) {
			callbackListener.downloadProgressRtn(runnable.getDlFile().getName(),
					runnable.getDlFile().getProgress());
		}
	}

	@Override
	public void downloadRtn(int opcode, UNDLRunnable runnable) {
		// Called from the download worker thread; the message hands the event to dlHandler's
		// thread, with the runnable in msg.obj so the callback can read its file name and
		// progress.
		Message msg = dlHandler.obtainMessage();
		msg.what = opcode;
		msg.obj = runnable;
		dlHandler.sendMessage(msg);
	}
}
