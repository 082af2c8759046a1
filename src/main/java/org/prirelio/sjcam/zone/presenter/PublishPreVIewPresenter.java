/*
 * Requests upload tokens for a list of media files before publishing. setDatas must be called
 * first, because getImageTokens loops over datas. getImageTokens builds one JSON entry per file
 * and picks an endpoint with CountryUtils.isChinaArea. It posts through OkHttp with the local
 * user's bearer token, then parses the JSON array reply into UploadTokenModel objects for the
 * view. The OkHttp callbacks run on a background thread, so each one copies mPresenterView into a
 * local before the null check, because release may clear the field at any time.
 */
package org.prirelio.sjcam.zone.presenter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.model.UploadTokenModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.JsonUtils;
import org.prirelio.sjcam.zone.utils.http.OkHttpCustomUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishPreVIewPresenter extends SBasePresenter {
    /**
     * The media to upload; the request body has one entry per element, in the same order.
     */
    private List<MediaInfo> datas;
    private ISObjectPresenterView mPresenterView;

    public PublishPreVIewPresenter(ISObjectPresenterView presenterView) {
        mPresenterView = presenterView;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    public void setDatas(List<MediaInfo> datas) {
        this.datas = datas;
    }

    public void getImageTokens() {
        // The upload endpoint is chosen by region: one service outside the China area and another
        // inside it.
        String url = !CountryUtils.isChinaArea() ? "https://eapi.upload-service.example/api/aws/multipleUptoken" : "https://www.upload-service.example:9099/api/qiniu/multipleUptoken";
        List dataList = new ArrayList();
        for (int i = 0; i < datas.size(); i++) {
            HashMap<String, Object> data = new HashMap<>();
            // Each entry carries a fixed prefix, the account id, the file's last path segment as
            // key (for example "/dcim/a.jpg" gives "a.jpg"), a file type and a resolution bucket.
            data.put("prefixion", "AndroidClient_");
            data.put("accountId", SLocalUser.builder().user().getAccountId());
            String key = new File(datas.get(i).getPath()).getName();
            data.put("key", key);
            // parseTokenFileType(0) returns 1, so every file in the list is sent with file type 1.
            data.put("fileType", parseTokenFileType(0));
            int resolution = getImageResolution(datas.get(i));
            data.put("resolution", resolution);
            dataList.add(data);
        }
        String json = JsonUtils.toJson(dataList);
        // FormBody.create resolves to the inherited RequestBody.create, so the body is the raw
        // JSON text with a JSON media type, not form fields.
        RequestBody body = FormBody.create(MediaType.
                parse("application/json; charset=utf-8"), json);
        String token = SLocalUser.builder().user().getToken();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Authorization", "Bearer " + token).build();
        OkHttpCustomUtil.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ISObjectPresenterView view = mPresenterView;
                if (view != null) {
                    view.onObjFail(0);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                List<UploadTokenModel> models = new ArrayList<>();
                try {
                    // Only JSONException is caught here, so a reply that is not a JSON array of
                    // objects reports onObjFail(0).
                    JSONArray array = new JSONArray(response.body().string());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        UploadTokenModel token = new UploadTokenModel();
                        // optString returns "" for a missing field instead of throwing, so an
                        // entry without a token still produces a model, with an empty token.
                        token.key = obj.optString("key");
                        token.token = obj.optString("token");
                        token.content_guid_str = obj.optString("content_guid_str");
                        models.add(token);
                    }
                    ISObjectPresenterView view = mPresenterView;
                    if (view != null) {
                        view.onObjSuccess(models);
                    }
                } catch (JSONException e) {
                    ISObjectPresenterView view = mPresenterView;
                    if (view != null) {
                        view.onObjFail(0);
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both sides must reach a threshold for a bucket. For example, 3000 wide by 1500 high fails
     * 2160 but passes 1440, giving 3. Anything under 720 on either side gives 0.
     */
    private int getImageResolution(MediaInfo info) {
        if (info.height >= 2160 && info.width >= 2160) {
            return 4;
        } else if (info.height >= 1440 && info.width >= 1440) {
            return 3;
        } else if (info.height >= 1080 && info.width >= 1080) {
            return 2;
        } else if (info.height >= 720 && info.width >= 720) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Maps 1 to 2 and 2 to 3; any other value, including 0, gives 1.
     */
    private int parseTokenFileType(int type) {
        switch (type) {
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 1;

        }
    }

}
