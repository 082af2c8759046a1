package org.prirelio.sjcam.zone.icatch.data.entity;

/** One row of the iCatch settings list: its title (a string resource) and current value text. */
public class SettingMenu {
    public int name;
    public String value;

    public SettingMenu(int name, String value) {
        this.name = name;
        this.value = value;
    }
}
