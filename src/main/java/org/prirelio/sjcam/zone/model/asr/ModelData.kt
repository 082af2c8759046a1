/*
 * Describes one model: its lookup key, display name, size in MB, description, download URL and
 * category type. A size of zero or less means there is no local file.
 */
package org.prirelio.sjcam.zone.model.asr

import com.pelvovik.utils.PathUtils

class ModelData (val key:String,val name:String,val size:Float,val desc:String,val url:String,val type:Int){

    /**
     * Uses the name as the key as well.
     */
    constructor(name:String,size:Float,desc:String,url:String,type:Int):this(name,name,size,desc,url,type)

    fun getShowName():String{
        if (size<=0){
            return name
        }
        // For example, Medium with 514f shows as "Medium(514.0M)".
        return "$name(${size}M)"
    }

    fun isDownload():Boolean{
        if (size <=0){
            return true
        }

        val path = PathUtils.getAssetPath(name)
        return PathUtils.fileExists(path)
    }

    fun getLocalPath():String{
        return PathUtils.getAssetPath(name)
    }
}
