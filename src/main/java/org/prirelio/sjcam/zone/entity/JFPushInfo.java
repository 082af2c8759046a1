/*
 * Pair of public int fields, Types and ContentId, with no behaviour.
 */
package org.prirelio.sjcam.zone.entity;

/*
 * 实例化通信结构体
 */
public class JFPushInfo {

    public int Types;
    public int ContentId;

}
