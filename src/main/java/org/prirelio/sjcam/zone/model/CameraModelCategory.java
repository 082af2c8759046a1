package org.prirelio.sjcam.zone.model;

import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One mode of a camera (video, photo, lapse, settings ...) and its setting items.
 * model is the mode's number, model_type its kind (1 video, 2 photo, ...), type the group it is
 * shown in, cmd the camera command that selects it, index the chosen quick item.
 */
public class CameraModelCategory implements Serializable {

    private int model;
    private int model_type;
    private int type;
    private int cmd;
    private int index;
    private String title;
    private boolean selected;
    private List<JFCameraSettingItem> settingItem = new ArrayList<>();

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getModel_type() {
        return model_type;
    }

    public void setModel_type(int model_type) {
        this.model_type = model_type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<JFCameraSettingItem> getSettingItem() {
        return settingItem;
    }

    public void setSettingItem(List<JFCameraSettingItem> settingItem) {
        this.settingItem = settingItem;
    }
}
