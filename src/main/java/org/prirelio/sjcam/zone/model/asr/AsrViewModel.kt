/*
 * Holds the selectable recognition models grouped into three categories (private, Tencent cloud,
 * local) and exposes one category at a time through LiveData. The init block fills map once per
 * ViewModel. load then posts the chosen list to observers. getIndex and getType look entries up by
 * key in those lists.
 */
package org.prirelio.sjcam.zone.model.asr

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import org.prirelio.sjcam.zone.R

class AsrViewModel(application: Application) : AndroidViewModel(application){

    companion object {
        const val ASR_PRIVATE = 0
        const val ASR_TENCENT = 1
        const val ASR_LOCAL = 2
        const val TENCENT_KEY = "tencentKey"
    }

    /**
     * Maps a category constant to its model list and is filled only in init.
     */
    val map = HashMap<Int, List<ModelData>>()

    val liveData = MutableLiveData<List<ModelData>>()

    init {
        var list = ArrayList<ModelData>()
        // Private entries have size 0, so ModelData treats them as already downloaded and shows
        // them without a size.
        list.add(ModelData("funasr", 0f, "", "", 0))
        list.add(ModelData("fast-whisper", 0f, "", "", 0))
        map[ASR_PRIVATE] = list

        list = ArrayList()
        list.add(ModelData(TENCENT_KEY,application.getString(R.string.tencent_cloud), 0f, "", "", 1))
        map[ASR_TENCENT] = list

        list = ArrayList()
        list.add(ModelData("Medium", 514f,
            "不仅能够完美的断句，还能判断语气",
            "http://cdn1.models.example/asr/ggml-model-whisper-medium-q5_0.bin", 2))
        list.add(ModelData("Large", 1000f, "运行吃力",
            "http://cdn1.models.example/asr/ggml-model-whisper-large-q5_0.bin", 2))
        map[ASR_LOCAL] = list
    }

    fun load(type:Int){
        // An unknown type posts null. postValue may run off the main thread, and observers see
        // only the latest pending value.
        liveData.postValue(map[type])
    }

    fun getIndex(tmp: String,list: List<ModelData>?): Int {

        // A null list gives size 0, so the loop is skipped and -1 is returned. The !! below is
        // reached only for a non-null list.
        val size = list?.size ?: 0
        for (i in 0 until size) {
            val model = list!![i]
            if (model.key == tmp) {
                return i
            }
        }
        return -1
    }


    /**
     * Returns the category whose list holds keyName. For example, "Large" gives ASR_LOCAL (2),
     * while a null or unmatched key falls back to 0, which equals ASR_PRIVATE.
     */
    fun getType(keyName: String?): Int {
        val iter: Iterator<Map.Entry<Int, List<ModelData>>> = map.entries.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            val key = entry.key
            val value = entry.value
            val size = value.size
            for (i in 0 until size) {
                val model = value[i]
                if (TextUtils.equals(keyName,model.key)){
                    return key
                }
            }
        }
        return 0
    }


}
