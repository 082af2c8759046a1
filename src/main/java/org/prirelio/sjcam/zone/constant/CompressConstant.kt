/*
 * Holds shared compression settings and computes a target video size whose longer side is at most
 * 720. calculateResolution keeps inputs already within 720 unchanged, including odd sizes.
 * Otherwise it scales the longer side to 720, keeps the aspect ratio, and rounds each side down to
 * an even number of at least 2.
 */
package org.prirelio.sjcam.zone.constant

import kotlin.ranges.coerceAtLeast

object CompressConstant {

    //是否正在后台压缩
    var isBackCompressing = false

    //视频压缩分辨率
    var compressVideoWidth = 0
    /**
     * Mutable and shared across callers; calculateResolution does not set these two fields.
     */
    var compressVideoHeight = 0

    //压缩的基准边长(720P)
    private const val VIDEO_BASE_720P = 720

    //视频压缩码率
    val videoCompressBitrate =
        (5 * 1000 * 1000)

    //视频压缩帧率
    val videoCompressFrameRate = 30

    //图片压缩质量
    val picCompressRate = 60


    /**
     * 720p的压缩策略
     * 压缩时宽高较长的一边取720，另一边按比例计算
     */
    fun calculateResolution(
        originalWidth: Int,
        originalHeight: Int
    ): Pair<Int, Int> {
        //如果原始分辨率无效，返回默认分辨率 720x720
        if (originalWidth <= 0 || originalHeight <= 0) {
            // A zero or negative side cannot give a ratio, so a square 720x720 is returned.
            return Pair(
                VIDEO_BASE_720P, VIDEO_BASE_720P
            )
        }
        //计算长宽比
        val aspectRatio = originalWidth.toFloat() / originalHeight.toFloat()

        //是否是横向
        val isWidthMoreThanHeight = originalWidth > originalHeight
        //如果原始分辨率已经小于目标分辨率，则返回原始分辨率
        if (isWidthMoreThanHeight && originalWidth <= VIDEO_BASE_720P) {
            return Pair(
                originalWidth,
                originalHeight,
            )
        }
        // Square inputs count as not wider, so their height is checked here.
        if (!isWidthMoreThanHeight && originalHeight <= VIDEO_BASE_720P) {
            return Pair(
                originalWidth,
                originalHeight
            )
        }
        //如果宽大于高，宽固定为目标宽度
        var targetWidth = 0
        var targetHeight = 0
        if (isWidthMoreThanHeight) {
            targetWidth = VIDEO_BASE_720P
            targetHeight = (targetWidth / aspectRatio).toInt()
        } else {
            targetHeight = VIDEO_BASE_720P
            // Example: 1080x1920 gives a ratio of 0.5625, so the width is 720 × 0.5625 = 405, and
            // the even step below makes it 404x720.
            targetWidth = (targetHeight * aspectRatio).toInt()
        }
        //确保目标分辨率的宽和高都能被 2 整除
        targetWidth = if (targetWidth % 2 != 0) targetWidth - 1 else targetWidth
        targetHeight = if (targetHeight % 2 != 0) targetHeight - 1 else targetHeight
        //确保目标分辨率不小于最小值
        targetWidth = targetWidth.coerceAtLeast(2)
        // Very thin inputs can truncate to 0. For example, 3000x2 gives a height of 720/1500,
        // which becomes 0 and is raised to 2.
        targetHeight = targetHeight.coerceAtLeast(2)
        //返回调整后的分辨率
        return Pair(
            targetWidth, targetHeight
        )
    }


}
