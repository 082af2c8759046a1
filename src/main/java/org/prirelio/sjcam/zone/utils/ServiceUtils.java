/*
 * Tells whether a service with the given class name appears in ActivityManager's running-services
 * list.
 */
package org.prirelio.sjcam.zone.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

import java.util.List;

public class ServiceUtils {
	public static boolean isServiceWork(Context mContext, String serviceName) {
		boolean isWork = false;
		ActivityManager myAM = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE removes the cap on how many entries are returned.
		List<RunningServiceInfo> myList = myAM.getRunningServices(Integer.MAX_VALUE);
		if (myList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < myList.size(); i++) {
			// The match is exact and case-sensitive on the full class name. The loop keeps
			// scanning after a hit, which leaves the result unchanged.
			String mName = myList.get(i).service.getClassName().toString();
			if (mName.equals(serviceName)) {
				isWork = true;
			}
		}
		return isWork;
	}
}
