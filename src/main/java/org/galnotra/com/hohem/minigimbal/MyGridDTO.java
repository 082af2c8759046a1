/*
 * Pairs a name string with an int icon value; the constructor sets both, and plain getters and
 * setters read or replace them.
 */
package org.galnotra.com.hohem.minigimbal;

public class MyGridDTO {
	public MyGridDTO(String name, int imgeIcon) {
		this.name = name;
		this.imgeIcon = imgeIcon;
	}
	String name;
	int imgeIcon;
	public void setName(String name) {
		this.name = name;
	}
	public  String getName() {
		return name;
	}
	public void setImgeIcon(int imgeIcon) {
		this.imgeIcon = imgeIcon;
	}
	public int getImgeIcon() {
		return imgeIcon;
	}
	


}
