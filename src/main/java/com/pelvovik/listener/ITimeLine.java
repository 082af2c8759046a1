/*
 * Read-only access to an item's int start, end and id.
 */
package com.pelvovik.listener;

public interface ITimeLine {

    int getStart();

    int getEnd();

    int getId();
}
