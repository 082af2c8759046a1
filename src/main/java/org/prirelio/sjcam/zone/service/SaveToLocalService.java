/*
 * Copies the file named by an intent's "path" extra into DCIM/SJCAM on shared storage, then asks
 * the media scanner to index the copy. As an IntentService, it handles intents one at a time on a
 * worker thread, and onCreate and onDestroy only log.
 */
package org.prirelio.sjcam.zone.service;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;

import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SaveToLocalService extends IntentService {

	public SaveToLocalService() {
		// The name given here labels the worker thread.
		super("save");
	}
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.e("onCreate");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogUtils.e("onHandleIntent");
		if (intent != null) {

			File root =
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

			// File(parent, child) joins the two parts, so the leading slash still gives a child of
			// DCIM.
			final File file = new File(root, "/SJCAM");

			String path = intent.getStringExtra("path");
			// The copy keeps the source file's name.
			String s = FileUtils.getFileName(path);
			String absolutePath = file.getAbsolutePath();
			FileUtils.copyFile(path, absolutePath + File.separator + s);
			// Scanning the new path lets gallery and media apps list the copy without waiting for
			// a full rescan.
			MediaScannerConnection.scanFile(UIUtils.getContext(),
					new String[]{absolutePath + File.separator + s}, null, null);

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.e("onDestroy");
	}
}
