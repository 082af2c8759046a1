package org.prirelio.sjcam.zone.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * One choice of the live-stream setup (a Wi-Fi network, a quality, a bit rate): its title, a
 * second value (the Wi-Fi password, or the option's code) and whether it is the chosen one.
 */
public class LiveOptionModel implements Serializable {

    private String title;
    private String des;
    private boolean checked;

    public LiveOptionModel() {
    }

    public LiveOptionModel(String title, String des) {
        this.title = title;
        this.des = des;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LiveOptionModel)) {
            return false;
        }
        return Objects.equals(title, ((LiveOptionModel) o).title);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(title);
    }
}
