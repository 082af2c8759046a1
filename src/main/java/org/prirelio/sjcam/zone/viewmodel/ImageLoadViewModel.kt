/*
 * Downloads an image with OkHttp and decodes it at reduced size to fit the screen, posting the
 * resulting Bitmap to imageBitmap. The bytes are buffered once and decoded twice: first for bounds
 * only, then with a power-of-two sample size from calculateInSampleSize and the RGB_565 config.
 */
package org.prirelio.sjcam.zone.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.ByteArrayInputStream
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.prirelio.sjcam.zone.app.AppInit
import org.prirelio.sjcam.zone.utils.DisplayUtils

class ImageLoadViewModel : ViewModel() {
    // 存储 Bitmap 结果
    val imageBitmap = MutableLiveData<Bitmap>()

    /**
     * onError fires only when an exception is thrown. A non-success status, a missing body or
     * undecodable bytes return quietly and post nothing.
     */
    fun loadLongImg(url: String, onError: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                fetchBitmapFromUrl(
                    url = url,
                ) { bitmap: Bitmap? ->
                    imageBitmap.postValue(bitmap)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                onError.invoke()
            }
        }
    }

    private suspend fun fetchBitmapFromUrl(
        url: String,
        onRes: (Bitmap) -> Unit
    ) {
        // execute() blocks the calling thread, which is why callers run this on Dispatchers.IO.
        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()

        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return

            val responseBody = response.body ?: return
            // The whole body is held in memory because the bytes are decoded twice.
            val imageBytes = responseBody.byteStream().use { it.readBytes() }  // 获取所有字节数据

            // 使用 BitmapFactory 将字节数据转换为 Bitmap
            val options = BitmapFactory.Options().apply {
                // 获取图片的宽高信息
                inJustDecodeBounds = true
            }

            // 只解码边界，获取图片的原始宽高
            ByteArrayInputStream(imageBytes).use {
                // With inJustDecodeBounds set, this returns null and only fills outWidth and
                // outHeight.
                BitmapFactory.decodeStream(it, null, options)
            }

            // 获取图片的宽高
            val imageWidth = options.outWidth
            val imageHeight = options.outHeight
            val screenWidth = DisplayUtils.getScreenWidth(AppInit.context)
            val screenHeight = DisplayUtils.getScreenHeight(AppInit.context)
            // 计算适当的缩放比例
            val widthScale = screenWidth.toFloat() / imageWidth
            val heightScale = screenHeight.toFloat() / imageHeight
            // For a 1000x4000 image on a 1080x2340 screen, widthScale is 1.08 and heightScale is
            // 0.585. The smaller one wins, giving scaledHeight 2340.
            val scaleFactor = min(widthScale, heightScale)

            // 计算目标高度，保持宽高比例
            val scaledHeight = (imageHeight * scaleFactor).toInt()

            // 重新设置 BitmapFactory 的解码选项，设置采样率
            options.inSampleSize = calculateInSampleSize(options, screenWidth, scaledHeight)
            // RGB_565 uses two bytes per pixel and drops alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565  // 使用更低内存的颜色格式

            // 重新解码图片并应用新的采样率
            options.inJustDecodeBounds = false
            ByteArrayInputStream(imageBytes).use {
                val bitmap = BitmapFactory.decodeStream(it, null, options)
                // This runs on the IO thread, which is why the caller uses postValue.
                bitmap?.let { onRes.invoke(it) }
            }
        }
    }

    /**
     * Doubles the sample size while the image's half dimensions divided by it still meet both
     * requested sizes. For a 3000x4000 image with reqWidth 1080 and reqHeight 1000, the halves are
     * 1500x2000. The loop passes at 1, fails at 2 (750 < 1080), and returns 2.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // The pair is built as height first, then width, matching the destructuring order.
        val (height: Int, width: Int) = options.outHeight to options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
