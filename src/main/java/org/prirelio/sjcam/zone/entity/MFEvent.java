/*
 * Event object pairing an integer id, for example one of the five constants, with any payload
 * object; both fields are public and may be reassigned.
 */
package org.prirelio.sjcam.zone.entity;

public class MFEvent {
	public static final int UPLOAD_FINISH = 1;
	public static final int QUITLOGIN = 2;
	public static final int CROP_MESSAGE = 3;
	public static final int FINISH = 4;
	public static final int ICON_SELT = 5;
	public int id;
	public Object obj;
	public MFEvent(){
		
	}
	public MFEvent(int id,Object obj){
		this.id = id;
		this.obj = obj;
	}
}
