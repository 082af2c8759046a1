/*
 * Top-level device checks; each one delegates to RomUtils, and the WLAN tip check also tests the
 * Android release.
 */
package org.prirelio.sjcam.zone.ext

import android.os.Build

import org.prirelio.sjcam.zone.utils.RomUtils

fun isHuaWeiDevice() = RomUtils.isHuawei()

/**
 * True only on Huawei devices running exactly API level Q.
 */
fun isShowWlanFailTip() = isHuaWeiDevice() && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q

fun isOppoDevice() = RomUtils.isOppo()

fun isOnePlusDevice() = RomUtils.isOneplus()

fun isXiaomiDevice() = RomUtils.isXiaomi()

/**
 * The brand is matched exactly and case-sensitively against "redmi".
 */
fun isRedMiDevice() = RomUtils.getBrand().equals("redmi")

fun isGoogleDevice() = RomUtils.isGoogle()
