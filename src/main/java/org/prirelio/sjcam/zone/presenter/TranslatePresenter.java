/*
 * Sends text to an HTTP translation API and reports either the translated text or an error code to
 * an ISObjectPresenterView. The overload that takes only content and an id picks the target
 * language from the device locale and delegates to the full overload. The full overload signs the
 * request and handles the response in a listener that pairs the result with the caller's id.
 * release clears the view, and every callback checks the view first, so responses arriving after
 * release are dropped.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Locale;

import org.prirelio.sjcam.zone.model.TranslateModel;
import org.prirelio.sjcam.zone.model.TranslateResultModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.MD5Utils;

public class TranslatePresenter extends SBasePresenter {
    private final String TRANS_API_HOST = "http://api.fanyi.baidu.com/api/trans/vip/translate";
    private final String APPID = "YOUR_BAIDU_TRANSLATE_APP_ID";
    private final String SECURITYKEY = "YOUR_BAIDU_TRANSLATE_SECRET_KEY";
    private ISObjectPresenterView<TranslateResultModel> mPresenterView;

    public TranslatePresenter(ISObjectPresenterView<TranslateResultModel> iSObjectPresenterView) {
        mPresenterView = iSObjectPresenterView;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    public void translate(String content, int id) {
        // getLanguage gives a lowercase ISO code. Only Spanish and French are renamed, so "es"
        // becomes "spa" and "fr" becomes "fra", while other codes such as "en" or "de" pass
        // through unchanged.
        String locale = Locale.getDefault().getLanguage();
        if (locale.equals("es")) {
            locale = "spa";
        } else if (locale.equals("fr")) {
            locale = "fra";
        }
        translate(content, "auto", locale, id);
    }

    public void translate(String content, String from, String to, int id) {
        // The salt is the current time in milliseconds as decimal text. The sign is the MD5 of the
        // app id, the content, the salt and the key, joined in that order.
        String salt = System.currentTimeMillis() + "";
        String sign = MD5Utils.md5(APPID + content + salt + SECURITYKEY);
        SNetWorkRequest<TranslateModel> worker = new SNetWorkRequest<TranslateModel>(
                new SNetListener<TranslateModel>(id) {
                    @Override
                    public void onResponse(TranslateModel translateModel) {
                        if (mPresenterView != null) {
                            if (translateModel != null) {
                                // A non-zero error code from the response goes to onObjFail
                                // unchanged; a null model and a network error both report -1.
                                if (translateModel.getErrorCode() != 0) {
                                    mPresenterView.onObjFail(translateModel.getErrorCode());
                                } else {
                                    mPresenterView.onObjSuccess(new TranslateResultModel(translateModel.getDstValue(), getId()));

                                }
                            } else {
                                mPresenterView.onObjFail(-1);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) {
                    mPresenterView.onObjFail(-1);
                }
            }
        });
        worker.url(TRANS_API_HOST)
                .addParam("q", content)
                .addParam("from", from)
                .addParam("to", to)
                .addParam("appid", APPID)
                .addParam("salt", salt)
                .addParam("sign", sign)
                .unSign()
                .setTag(this)
                .send();
    }
}
