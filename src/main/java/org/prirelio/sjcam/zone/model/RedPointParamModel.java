/*
 * Holds public int counters that callers fill in directly; toString prints six of them on one line
 * and leaves out points and newsqty.
 */
package org.prirelio.sjcam.zone.model;

public class RedPointParamModel {

    public int remind;
    public int fans;
    public int comment;
    public int praise;
    public int focus;
    public int points;
    public int newsqty;
    public int personal_msg;

    @Override
    public String toString() {
        return String.format("remind:%s | fans:%s | comment:%s | praise:%s | focus:%s  | msg:%s",
                remind,fans,comment,praise,focus,personal_msg);
    }
}
