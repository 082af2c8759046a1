/*
 * Holds string key constants in one shared object, so code that stores a value and code that reads
 * it refer to the same key.
 */
package org.prirelio.sjcam.zone.constant

object KeyIntent {

    const val KEY_FROM = "key_from"
    const val KEY_IS_LOCAL = "KEY_IS_LOCAL"
    //相机设置项
    const val KEY_CAMERA_SETTING_ITEM = "KEY_CAMERA_SETTING_ITEM"
    //相机帮助信息
    const val KEY_CAMERA_HELP_BEAN = "KEY_CAMERA_HELP_BEAN"
    //当前媒体文件索引
    const val KEY_CURRENT_MEDIA_INDEX = "KEY_CURRENT_MEDIA_INDEX"
    //下载信息
    const val KEY_TO_DOWNLOAD_MESSAGE = "KEY_TO_DOWNLOAD_MESSAGE"
}
