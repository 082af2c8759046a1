/*
 * Holds stateless helpers for the video editor: unit and screen-size checks, a few settings kept
 * in the private SharedPreferences file named by SHARED_NAME, and conversion of incoming share or
 * view intents into paths or links. The speech recognition choice is written by saveAsrModel and
 * read back by getAsrModel, which falls back to a language-dependent default. getWhisperPath then
 * maps that choice to a service name or to an asset path that exists. initShareList only reads the
 * Intent and returns a new list on each call.
 */
package org.prirelio.sjcam.zone.videoEdit

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.text.TextUtils
import com.pelvovik.utils.PathUtils
import com.pelvovik.utils.UriUtils
import com.alvaza.base.lib.utils.FileUtils
import com.dalrivio.api.manager.ChangeLanguageHelper
import java.io.File
import java.util.Locale
import kotlin.math.roundToInt

object VideoEditUtil {

    /**
     * Used as the SharedPreferences file name by every read and write here, not as a key.
     */
    const val SHARED_NAME = "name"
    const val SHARED_TRACK = "track"
    const val SHARED_MENU_BAR_STYLE = "menu_bar_style"
    private const val SHARED_WHISPER = "_whisperX1"

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5, which roundToInt turns
        // into 28.
        return (dp * scale).roundToInt()
    }

    /**
     * android 4.1 以后
     */
    @JvmStatic
    fun hasJellyBean(): Boolean {
        return true
    }

    /**
     * android 5.0 以后
     */
    @JvmStatic
    fun hasLollipop(): Boolean {
        return true
    }

    @JvmStatic
    fun getVersionNew(): String {
        return "6.7.3.10"
    }

    fun isPad(context: Context): Boolean {
        // The infix and binds tighter than >=, so the masked size class is compared, and large or
        // xlarge screens count as a pad.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    @JvmStatic
    fun saveAsrModel(context: Context, name: String?) {
        val editor = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).edit()
        // SharedPreferences treats a null value as removing the key, so getAsrModel then falls
        // back to the language default.
        editor.putString(SHARED_WHISPER, name)
        editor.apply()
    }

    @JvmStatic
    fun saveMenuBarStyle(context: Context, style: Int) {
        val editor = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).edit()
        editor.putInt(SHARED_MENU_BAR_STYLE, style)
        editor.apply()
    }

    @JvmStatic
    fun getMenuBarStyle(context: Context): Int {
        // Returns 0 when no style was ever saved.
        return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
            .getInt(SHARED_MENU_BAR_STYLE, 0)
    }

    private fun getData(context: Context, key: String?, defValue: String?): String? {
        return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
            .getString(key, defValue)
    }

    /**
     * 获取默认选中的私有云名称
     */
    @JvmStatic
    fun getDefaultPrivateCloud(context: Context?): String {
        val isZh = ChangeLanguageHelper.isZh(context)
        return if (isZh) "funasr" else "fast-whisper"
    }

    @JvmStatic
    fun getAsrModel(context: Context): String? {
        return getData(context, SHARED_WHISPER, getDefaultPrivateCloud(context))
    }

    @JvmStatic
    fun getWhisperPath(context: Context): String? {
        // A stored "tencentKey" maps to "asr_tencent". Either private cloud name maps to the
        // current language default, so a stored "funasr" under a non-Chinese locale yields
        // "fast-whisper".
        return when (val whisper = getAsrModel(context)) {
            "tencentKey" -> "asr_tencent"
            "funasr", "fast-whisper" -> getDefaultPrivateCloud(context)
            else -> {
                // Any other name is looked up as an asset. The path is returned only when the file
                // exists, and a RuntimeException from the lookup is printed and yields null.
                var path: String? = null
                try {
                    val temp = PathUtils.getAssetPath(whisper)
                    if (FileUtils.isExist(temp)) {
                        path = temp
                    }
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                }
                path
            }
        }
    }

    /**
     * 如果是其他应用分享过来的(没用应用列表)
     */
    @JvmStatic
    fun initShareList(context: Context, intent: Intent): MutableList<String> {
        val action = intent.action
        val paths: MutableList<String> = ArrayList()
        // An http or https data link is returned on its own. Otherwise the data URI, or
        // EXTRA_STREAM when data is null, becomes a single file path.
        if ((Intent.ACTION_VIEW == action || Intent.ACTION_SEND == action)) {
            var uri = intent.data
            if (null != uri) {
                val url = uri.toString()
                if (!TextUtils.isEmpty(url) && url.lowercase(Locale.getDefault())
                        .startsWith("http")
                ) {
                    paths.add(url)
                    //网络链接
                    return paths
                }
            }
            if (null == uri) {
                uri = intent.getParcelableExtra(Intent.EXTRA_STREAM)
            }
            if (null != uri) { // Handle single image being sent
                var path: String?
                if ("file".equals(uri.scheme, ignoreCase = true)) {
                    // file URIs carry the path directly, while other schemes are resolved through
                    // UriUtils using the intent's MIME type.
                    path = File(uri.path!!).absolutePath
                } else {
                    path = UriUtils.getFilePathFromContentUri(context, uri, intent.type)
                }
                paths.add(path!!)
            }
        } else if (Intent.ACTION_SEND_MULTIPLE
                .equals(action)
        ) { // Handle multiple images being sent
            // Each streamed URI is converted as in the single case, keeping input order. Any other
            // action returns an empty list.
            val imageUris: List<Uri>? = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM)
            val mimeType = intent
                .type
            if (imageUris != null) {
                for (uri in imageUris) {
                    var path: String?
                    if ("file".equals(uri.scheme, ignoreCase = true)) {
                        path = File(uri.path!!).absolutePath
                    } else {
                        path = UriUtils.getFilePathFromContentUri(context, uri, mimeType)
                    }
                    paths.add(path!!)
                }
            }
        }
        return paths
    }
}
