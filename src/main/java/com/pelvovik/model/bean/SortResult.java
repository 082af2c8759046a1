/*
 * Pairs a list of ISortApi entries with a message; both public fields are constructor-set.
 */
package com.pelvovik.model.bean;

import com.pelvovik.model.ISortApi;

import java.util.ArrayList;

/**
 * 排序结果
 */
public class SortResult {
    public ArrayList<ISortApi> sortApis;
    public String msg;

    public SortResult(ArrayList<ISortApi> sortApis, String msg) {
        this.sortApis = sortApis;
        this.msg = msg;
    }

}
