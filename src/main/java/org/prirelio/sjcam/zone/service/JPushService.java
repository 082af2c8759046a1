/*
 * Empty subclass of the JPush SDK's JCommonService; all behaviour is inherited.
 */
package org.prirelio.sjcam.zone.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {

}
