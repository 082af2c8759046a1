/*
 * Wraps a list of RecordAudioInfo so the whole list can be passed as one Parcelable. Each element
 * is written with RecordAudioInfo.writeToParcel and rebuilt through RecordAudioInfo.CREATOR.
 */
package com.pelvovik.demo.recorder.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecordList implements Parcelable {


    private List<RecordAudioInfo> mList = null;

    protected RecordList(Parcel in) {
        // Builds a new ArrayList from the parcel; a list written as null comes back as null.
        mList = in.createTypedArrayList(RecordAudioInfo.CREATOR);
    }

    public RecordList(List<RecordAudioInfo> list) {
        // Keeps the caller's list itself, so later changes to it show up in this wrapper.
        this.mList = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mList);
    }

    public static final Creator<RecordList> CREATOR = new Creator<RecordList>() {
        @Override
        public RecordList createFromParcel(Parcel in) {
            return new RecordList(in);
        }

        @Override
        public RecordList[] newArray(int size) {
            return new RecordList[size];
        }
    };

    public void setList(List<RecordAudioInfo> list) {
        this.mList = list;
    }

    public List<RecordAudioInfo> getList() {
        return mList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "RecordList{" +
                "mList=" + mList +
                '}';
    }
}
