/*
 * Sends a phone verification request as JSON and reports the outcome to a view: the raw response
 * object on success, or an integer status on failure. release clears the view, and each callback
 * checks for null first, so responses arriving after release are dropped.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPhonePresenter extends SBasePresenter {

  /**
   * Cleared in release; callbacks may therefore find it null.
   */
  private ISObjectPresenterView presenterView;
  public AddPhonePresenter(ISObjectPresenterView presenterView) {
   this.presenterView = presenterView;
  }
  public void addPhone(String nationCode,String nationName,String mobile,String token){
    // The body is built by plain text replacement: nationCode fills zone, nationName fills phone
    // and mobile fills code; a null argument makes replace throw before any request is made.
    String requestJson = "{\"zone\":\"{zone}\",\"phone\":\"{phone}\",\"code\":\"{code}\"}".replace("{zone}",nationCode).replace("{phone}",nationName).replace("{code}",mobile);
    SNetWorkRequest<Object> request = new SNetWorkRequest<>(new SNetListener<Object>() {
      @Override
      public void onResponse(Object obj) {
        if (presenterView != null) {
          presenterView.onObjSuccess(obj);
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        try{
          // Passes the "status" field of the error body to the view. If there is no body, or the
          // body is not JSON or has no status, -1 is reported instead.
          if(volleyError.networkResponse==null||volleyError.networkResponse.data==null){
            if(presenterView!=null){
              presenterView.onObjFail(-1);
            }
            return;
          }
          String netStr=new String(volleyError.networkResponse.data,StandardCharsets.UTF_8);
          JSONObject jsonObject=new JSONObject(netStr);
          int status=jsonObject.getInt("status");
          if(presenterView!=null){
            presenterView.onObjFail(status);
          }
        }catch (JSONException e){
          e.printStackTrace();
          if(presenterView!=null){
            presenterView.onObjFail(-1);
          }
        }
      }
    });
    // The request is sent as a JSON POST, tagged with this presenter instance, and carries the
    // given token.
    request.url("api/account/verifyPhone").isJsonRequest().setBodyString(requestJson).post().setTag(this).setToken(token).send();
  }



  @Override
  public void release() {
    super.release();
    // Clearing the view after super.release stops later callbacks from reaching it.
    presenterView = null;
  }

}
