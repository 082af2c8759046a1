/*
 * Schedules one-shot wakeup alarms through the system AlarmManager, keyed by an integer alarm
 * type, and routes the resulting broadcasts back to the client as that type. registerAlarm records
 * the type's interval, builds one broadcast PendingIntent per type (only type 3 gets one), and
 * schedules it at firstTime on the elapsed-realtime clock. Delivery needs registerAlarmReceiver to
 * have been called with the same action, heartbeat prefix plus the current app key. AlarmReceiver
 * maps that action back to a type and calls client.disPatchAlarm. Because set() fires once,
 * repetition must come from registering again, with getIntervalByType exposing the stored
 * interval.
 */
package com.sina.sinalivesdk.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.sina.sinalivesdk.WBIMLiveClient;
import com.sina.sinalivesdk.util.Constants;
import com.sina.sinalivesdk.util.LiveLogger;

import java.util.Collection;
import java.util.HashMap;

/**
 * 闹钟管理器
 */
 public class PushAlarmManager {

	/**
	 * Receives every alarm type decoded by AlarmReceiver, including -1 for actions it does not
	 * recognise.
	 */
	WBIMLiveClient client;
	private Context context;
	private AlarmManager alarmManager;
	private AlarmReceiver alarmReceiver;
	/**
	 * One PendingIntent per registered type. The map also serves as the lock for registering,
	 * cancelling, containAlarm and toString.
	 */
	private HashMap<Integer, PendingIntent> alarmIntents = new HashMap<Integer, PendingIntent>();
	/**
	 * Written by registerAlarm and removed by the cancel methods. getIntervalByType reads it
	 * without taking the lock.
	 */
	private SparseArray<Long> intervalsByType = new SparseArray<Long>();// <type, interval>
	
	/*
	 * alarm action list
	 */
	public static final String HEARTBEAT_ALARM_ACTION_PREFIX = "com.sina.sinalivesdk.action.heartbeat."; // 心跳
	/**
	 * The only type registerAlarm can build an intent for. Any other type stores its interval but
	 * is never scheduled.
	 */
	public static final int ALARM_TYPE_LIVE_HEARTBEAT = 3;

	public PushAlarmManager(WBIMLiveClient client,Context context) {
		this.context = context;
		this.client = client;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		this.alarmReceiver = new AlarmReceiver();
	}

	/**
	 * Set only when a receiver is actually registered, so unRegisterAlarmReceiver skips
	 * unregisterReceiver for a receiver that was never added.
	 */
	private boolean receiverRegistered = false;
	/**
	 * Logs each stored type followed by its PendingIntent. Callers already hold the alarmIntents
	 * lock.
	 */
	private void logAlarms(){
		StringBuffer buffer = new StringBuffer("Alarm:[" + "all=" + alarmIntents.size() + ";" + "type=");
		Object[] keys = alarmIntents.keySet().toArray();
		for(int i =0;i<alarmIntents.size();i++){
			buffer.append(keys[i] + ",");
			buffer.append(alarmIntents.get(keys[i]));
		}
		buffer.append("]");
		LiveLogger.debug("PushAlarmManager", buffer.toString());
	}
	
	/**
	 * The interval is removed even when no PendingIntent exists, so after this call
	 * getIntervalByType returns 0 for the type. The system alarm is cancelled only if an intent
	 * was stored.
	 */
	public void cancleAlarm(int type) {
		synchronized (alarmIntents) {
			if(intervalsByType.get(type)!=null)
				intervalsByType.remove(type);
			PendingIntent pintent = alarmIntents.get(type);
			if(pintent != null) {
				alarmIntents.remove(type);
				alarmManager.cancel(pintent);
			} else {
				LiveLogger.debug("PushAlarmManager", "cancleAlarm[type="+type+"] not get PendingIntent");
			}
			logAlarms();	
		}
		
	}

	public void cancleAllAlarm() {
		synchronized (alarmIntents) {
			Collection<PendingIntent> pintents = alarmIntents.values();
			// Every stored intent is cancelled before the maps are cleared, so no scheduled alarm
			// outlives its entry.
			for(PendingIntent pending : pintents) {
				alarmManager.cancel(pending);
			}	
			logAlarms();
			alarmIntents.clear();
			intervalsByType.clear();
		}
	}

	/**
	 * True only while a PendingIntent is stored, meaning registered and not cancelled. A type
	 * registered without a matching case keeps an interval but still returns false.
	 */
	public boolean containAlarm(int type) {
		synchronized (alarmIntents) {
			logAlarms();
			if(alarmIntents!=null) {
				boolean result = alarmIntents.containsKey(type);
				LiveLogger.debug("PushAlarmManager", "containAlarm function is invoked! result:" + result);
				return result;
			}
			LiveLogger.debug("PushAlarmManager", "containAlarm function is invoked! result:" + false);
			return false;	
		}
		
	}
	
	/**
	 * @description: 获取循环的间隔时间
	 * @param type
	 * @return interval >0,循环执行， ==0，只执行一次
	 */
	public long getIntervalByType(int type) {
		// Unknown or cancelled types give 0, which the doc above treats as run once.
		if(intervalsByType==null || intervalsByType.get(type) ==null) {
			return 0;
		}
		return intervalsByType.get(type);
	}
	
	/**
	 * register alarm
	 * 
	 * @param intervalTime  循环间隔时间
	 * @param alarmType 不同的业务对应不同的alarm 策略
	 * @param firstTime  第一次执行的时间
	 */

	public void registerAlarm(int alarmType, long intervalTime, long firstTime) {
		synchronized (alarmIntents) {
			// Stored before the type is checked, so an unsupported type keeps its interval even
			// though the method returns early below.
			intervalsByType.put(alarmType, intervalTime);
			PendingIntent intent = alarmIntents.get(alarmType);
			Intent alarmIntent = null;
			
			// An existing intent is reused, so a new PendingIntent is built only on first
			// registration or after a cancel.
			if(intent == null){
				switch (alarmType) {
				case ALARM_TYPE_LIVE_HEARTBEAT:
					LiveLogger.debug("PushAlarmManager","register alarm: action = " + HEARTBEAT_ALARM_ACTION_PREFIX + Constants.CURRENT_APP_KEY);
					alarmIntent = new Intent(HEARTBEAT_ALARM_ACTION_PREFIX + Constants.CURRENT_APP_KEY);
					break;
				default:
					break;
				}
				if(alarmIntent == null){
					return ;
				}
				// Request code 0 with the same action identifies the same PendingIntent to the
				// system. The immutable flag means the intent cannot be altered by whoever fires
				// it.
				intent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
				alarmIntents.put(alarmType, intent);
				logAlarms();
			}
			
			// ELAPSED_REALTIME_WAKEUP treats firstTime as an absolute time since boot, for example
			// SystemClock.elapsedRealtime() + 30000 for 30 s from now. Setting again with the same
			// PendingIntent replaces the earlier schedule.
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, intent);
		}
		
	}

	/**
	 * 注册接收Alarm 广播接收器,
	 * 
	 * @param action
	 */
	public void registerAlarmReceiver(String action) {
		LiveLogger.debug("PushAlarmManager","register alarmReceiver: action = " + action);
		// A null or empty action registers nothing and leaves the flag unchanged.
		if(!TextUtils.isEmpty(action)){
			receiverRegistered = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction(action);
			ContextCompat.registerReceiver(context, alarmReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
		}
	}

	@Override
	public String toString() {
		// Unlike logAlarms, this lists only the type keys, for example "Alarm:[all=1;type=3,]".
		synchronized (alarmIntents) {
			StringBuffer buffer = new StringBuffer("Alarm:[" + "all=" + alarmIntents.size() + ";" + "type=");
			Object[] keys = alarmIntents.keySet().toArray();
			for(int i =0;i<alarmIntents.size();i++){
				buffer.append(keys[i] + ",");
			}
			buffer.append("]");
			return buffer.toString();
		}		
	}

	/**
	 * 取消注册闹钟广播接收
	 */
	public void unRegisterAlarmReceiver() {
		LiveLogger.debug("PushAlarmManager","unregister alarmReceiver");
		if(alarmReceiver != null && receiverRegistered == true){
			// The flag is cleared first, so a repeat call does nothing.
			receiverRegistered = false;
			context.unregisterReceiver(alarmReceiver);
		}
	}
	

	private class AlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String act = intent.getAction();
			LiveLogger.debug("PushAlarmManager","onReceive: action = " + act);
			int alarmType = -1;

			// Strips the app key's length from the end of the action and compares the rest with
			// the prefix. For example, prefix + key leaves exactly the prefix, giving type 3. Any
			// other action stays -1.
			if(HEARTBEAT_ALARM_ACTION_PREFIX.equals(act.substring(0, act.length() - Constants.CURRENT_APP_KEY.length()))){
				alarmType = ALARM_TYPE_LIVE_HEARTBEAT;
			}

			// Dispatched whatever the result, so the client also receives -1.
			client.disPatchAlarm(alarmType);
		}
	}

}
