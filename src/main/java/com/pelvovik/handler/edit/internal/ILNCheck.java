/*
 * Two lookups, getLast and getNext, each map one IPip to another.
 */
package com.pelvovik.handler.edit.internal;

import com.pelvovik.model.IPip;

public interface ILNCheck {

    IPip getLast(IPip pip);

    IPip getNext(IPip pip);
}
