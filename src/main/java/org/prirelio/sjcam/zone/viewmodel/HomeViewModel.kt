/*
 * Requests the explore list from the server through SNetWorkRequest at the relative path
 * "api/content/getExplore". A successful response is posted to homeExplorerList, and a Volley
 * error is logged and reported through the caller's onError.
 */
package org.prirelio.sjcam.zone.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.volley.Response
import com.android.volley.VolleyError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.prirelio.sjcam.zone.entity.HomeExplorerBean
import org.prirelio.sjcam.zone.protocol.SNetListener
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest
import org.prirelio.sjcam.zone.utils.log.LogUtils

class HomeViewModel : ViewModel() {

    val homeExplorerList = MutableLiveData<List<HomeExplorerBean>>()

    /**
     * onError runs only when Volley reports an error. An exception thrown while building or
     * sending the request is printed and does not call it.
     */
    fun getExplorerList(onError: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                SNetWorkRequest(
                    object : SNetListener<List<HomeExplorerBean>>() {
                        override fun onResponse(response: List<HomeExplorerBean>?) {
                            // The response is nullable and is posted as-is, so observers must
                            // handle a null list.
                            homeExplorerList.postValue(response)
                        }
                    },
                    object : Response.ErrorListener {
                        override fun onErrorResponse(volleyError: VolleyError) {
                            LogUtils.e("volleyError:" + volleyError.message)
                            onError.invoke()
                        }
                    }).url("api/content/getExplore").send()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
