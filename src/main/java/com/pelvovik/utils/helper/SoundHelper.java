/*
 * Linear lookups that return the first sound or caption whose identifier or id matches, or null if
 * none does.
 */
package com.pelvovik.utils.helper;

import android.text.TextUtils;

import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordInfoExt;

import java.util.List;

public class SoundHelper {

    /**
     * Identifiers are compared with TextUtils.equals, so a null indent matches an entry whose
     * identifier is null; the list itself must not be null.
     */
    public static SoundInfo query(List<SoundInfo> soundInfoExts,String indent){
        SoundInfo ret = null;
        for (int i = 0, size = soundInfoExts.size(); i < size; i++) {
            SoundInfo info = soundInfoExts.get(i);
           if(TextUtils.equals(info.getIdentifier(),indent)){
               ret = info;
               break;
           }
        }
        return ret;
    }

    /**
     * Matches on the integer id, with the same first-match rule and the same need for a non-null
     * list.
     */
    public static SoundInfo query(List<SoundInfo> soundInfoExts,int id){
        SoundInfo ret = null;
        for (int i = 0, size = soundInfoExts.size(); i < size; i++) {
            SoundInfo info = soundInfoExts.get(i);
            if(info.getId() == id){
                ret = info;
                break;
            }
        }
        return ret;
    }

    public static WordInfoExt queryWord(List<WordInfoExt> wordInfoExts, String indent){

        // Unlike the sound lookups, a null list is accepted and gives null.
        if(wordInfoExts == null)
            return null;
        WordInfoExt ret = null;
        for (int i = 0, size = wordInfoExts.size(); i < size; i++) {
            WordInfoExt info = wordInfoExts.get(i);
            if(TextUtils.equals(info.getIdentifier(),indent)){
                ret = info;
                break;
            }
        }
        return ret;
    }
}
