/*
 * Empty subclass of JPushMessageReceiver; every callback keeps the SDK's handling.
 */
package org.prirelio.sjcam.zone.service;

import cn.jpush.android.service.JPushMessageReceiver;

public class MyMessageService extends JPushMessageReceiver {
}
