/*
 * Turns a camera's Wi-Fi SSID into the file path of a bundled connection guide video.
 * getCameraConnectVideoPath takes the SSID, either passed in or read from the current connection,
 * and strips its quotes. findMatchingKey then picks a model key, and
 * getCameraConnectVideoFromAsset copies that model's asset into the cache directory. Any exception
 * during the lookup falls back to the SJ20 video. The object also keeps process-wide mutable
 * connection flags and a map from error descriptions to codes.
 */
package org.prirelio.sjcam.zone.constant

import android.content.Context
import android.net.wifi.WifiManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.prirelio.sjcam.zone.app.AppInit

object CameraConnectConstants {
    /**
     * 相机连接异常描述与对应的错误码
     */
    val cameraConnectErrorMap = mapOf<String, String>(
        "扫码wifi连接失败" to "1003", "同时开启了wifi跟流量了" to "1004", "联咏相机获取版本时出现异常" to "1005"
        , "没有获取到配置" to "1006", "连接的是全景摄像头并且手机是X86的模拟器" to "1007", "摄像头正常连接连接时wifi连接失败" to "1008"
    )

    //是否是C400的固件升级
    var isC400FirmUpdate = false

    //tag(用来标识手机连接相机的tag)
    val TAG = "TAG_CameraConnect"


    //相机连接时是否处于异常状态
    var isConnectCameraError = false

    //是否已经跳转到相机界面
    var isJumpCameraActivity = false

    //判断是否是handler连上相机的
    var isHandlerConnect = false


    //视频实例是否已销毁
    var isVideoDestroy = true

    //相机型号与连接引导视频(asset文件名)的对应关系
    private val cameraConnectVideoMap = mapOf<String, String>(
        "C100" to "C100.mp4",
        "C110" to "C110+.mp4",
        "C200" to "C200.mp4",
        "C200Pro" to "C200 pro.mp4",
        "C300" to "C300.mp4",
        "SJ20" to "SJ20.mp4",
        "SJ4K" to "SJ4000.mp4",
        "SJ4000" to "SJ4000.mp4",
        "SJ4000WIFI" to "SJ4000.mp4",
        "SJ4000Air" to "SJ4000 air.mp4",
        "SJ11" to "SJ11.mp4",
        "SJ8ProDual" to "SJ8 PRO Dual Screen.mp4",
        "A10" to "A10.mp4",
        "A20" to "A20.mp4",
        "A30" to "A30.mp4",
        "A50" to "A50.mp4",
        "C400" to "C400.mp4",
        "C400Pocket" to "C400 Pocket.mp4",
        "SJ6" to "SJ6 Pro.mp4",
        "SJ8Pro" to "SJ8 Pro.mp4",
        "SJ10ProDualSCR" to "SJ10 Pro Dual Screen.mp4",
        "SJ10Pro" to "SJ10 Pro.mp4"
    )


    /**
     * 根据wifi名称匹配相机型号，返回对应连接视频复制到缓存后的路径
     * wifi名称为空时读取当前连接的wifi
     */
    fun getCameraConnectVideoPath(wifiSSid: String = ""): String? {
        return try {
            // An empty argument means "use the SSID of the currently connected network".
            val ssid = if ("" == wifiSSid) {
                val wifiManager = AppInit.getContext()
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                wifiInfo.ssid
            } else {
                wifiSSid
            }
            val regex = Regex("\"")
            // Removes only the first double quote; a null SSID fails the `!!` and lands in the
            // catch fallback.
            var ssid1 = regex.replaceFirst(ssid!!, "")
            // 去掉首尾的引号
            val index = ssid1.lastIndexOf("")
            // lastIndexOf("") equals the string length, so this drops the last character whatever
            // it is. Example: "SJCAM_C300" with its quotes loses the leading quote to become
            // SJCAM_C300" (11 chars), then substring(0, 10) gives SJCAM_C300. An empty result
            // throws here and falls back to SJ20.
            ssid1 = ssid1.substring(0, index - 1)
            // findMatchingKey always returns a map key, so the lookup is non-null and toString
            // yields the file name.
            getCameraConnectVideoFromAsset(cameraConnectVideoMap[findMatchingKey(ssid1)].toString())
        } catch (e: Exception) {
            e.printStackTrace()
            getCameraConnectVideoFromAsset("SJ20.mp4")
        }
    }

    // 查找包含相同字符的 map key
    private fun findMatchingKey(inputString: String): String? {
        // Keys are tried longest first, so the most specific model found in the SSID wins,
        // ignoring case.
        for (key in cameraConnectVideoMap.keys.sortedByDescending { it.length }) {
            // Example: "SJ8ProDual_ab" matches SJ8ProDual before the shorter SJ8Pro is tried.
            if (inputString.contains(key, ignoreCase = true)) { // 如果 inputString 包含 key
                return key
            }
        }
        // No model substring found, so the SJ20 video is the default.
        return "SJ20"
    }


    /**
     * 将asset中的相机连接视频复制到缓存目录并返回路径
     */
    private fun getCameraConnectVideoFromAsset(fileName: String): String? {
        val context = AppInit.getContext()
        try {
            // Reads from the cameraConnect asset folder; a missing file raises IOException and
            // returns null.
            context.assets.open("cameraConnect/$fileName").use { inputStream ->
                val cacheDir = context.cacheDir // 获取缓存目录
                // The cache file has the asset's name and is overwritten on every call.
                val outputFile = File(cacheDir, fileName)
                FileOutputStream(outputFile).use { outputFileStream ->
                    val buffer = ByteArray(1024)
                    var length: Int
                    // Copies in 1 KB chunks until read returns -1 at end of stream; both streams
                    // are closed by use.
                    while (inputStream.read(buffer).also { length = it } > 0) {
                        outputFileStream.write(buffer, 0, length)
                    }
                }
                return outputFile.absolutePath
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

}
