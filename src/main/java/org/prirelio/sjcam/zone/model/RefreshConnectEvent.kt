/*
 * Event carrying a description, a string status code and a flag for showing the description.
 */
package org.prirelio.sjcam.zone.model

data class RefreshConnectEvent(
    /**
     * 描述
     */
    val desc: String,
    /**
     * 状态码
     */
    val code: String,
    /**
     * 是否显示描述
     */
    val isShowDesc: Boolean)
