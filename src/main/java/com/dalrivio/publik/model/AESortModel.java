/*
 * Fetches two kinds of categorized material lists on a pool thread and parses the response: AE
 * templates under "recorderAE" into AETemplateInfo, and particle effects under "shoot_particle"
 * into ParticleInfo. Results and failures are posted to mHandler rather than called from the pool
 * thread. Posting onData casts mCallBack to SortAndDataCallBack without a check, so a callback
 * used with these methods must implement that interface. The inherited isRecycled flag stops data
 * from being delivered once it is set.
 */
package com.dalrivio.publik.model;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.dalrivio.publik.model.particle.ParticleInfo;
import com.dalrivio.publik.mvp.model.ICallBack;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.utils.ModeDataUtils;
import com.dalrivio.publik.utils.PathUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AESortModel extends SortModel {

    public AESortModel(ICallBack callBack, String path, String resPath, String key) {
        super(callBack, path, resPath, key);
    }

    /**
     * Runs the request and the parse on the pool thread; an empty or null response posts onFailed.
     */
    public void getRecorderAE(final String key) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String json = ModeDataUtils.getModeData(mDataUrl, "recorderAE", key);
                if (!TextUtils.isEmpty(json)) {
                    onParseRecorderAEDataJson(json, key);
                } else {
                    if (mCallBack != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mCallBack.onFailed();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Expects an object whose code is 0 and whose data array holds the templates; any other code
     * posts onFailed. A JSONException, including a missing code, also posts onFailed, while a code
     * of 0 without a data array posts nothing.
     */
    private void onParseRecorderAEDataJson(final String json, final String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                JSONArray array = jsonObject.optJSONArray("data");
                if (array != null) {
                    int length = array.length();
                    final ArrayList mList = new ArrayList<>();
                    // Checking isRecycled on each pass ends the loop early once the model is
                    // recycled; the partial list is then not delivered, because of the check
                    // below.
                    for (int i = 0; i < length && !isRecycled; i++) {
                        JSONObject data = array.getJSONObject(i);
                        if (data != null) {
                            // getString throws when "file" is absent, which abandons the whole
                            // list and reports onFailed. The other fields fall back to empty
                            // strings.
                            String file = data.getString("file");
                            String name = data.optString("name");
                            String cover = data.optString("cover");
                            // A missing updatetime becomes 0 and is stored as the string "0".
                            long updatetime = data.optLong("updatetime", 0);
                            AETemplateInfo info = new AETemplateInfo();
                            info.setUrl(file);
                            info.setIconPath(cover);
                            info.setName(name);
                            info.setUpdatetime(String.valueOf(updatetime));
                            mList.add(info);
                        }
                    }
                    if (mCallBack != null) {
                        if (!isRecycled) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((SortAndDataCallBack) mCallBack).onData(mList, key);
                                }
                            });
                        }
                    }
                }
            } else {
                if (mCallBack != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onFailed();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mCallBack != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onFailed();
                    }
                });
            }
        }
    }

    /**
     * 获取粒子特效数据
     *
     * @param key 分类 key
     */
    public void getParticleData(final String key) {
        // Unlike getRecorderAE, the empty-response failure is posted only while the model is not
        // recycled.
        ThreadPoolUtils.execute(() -> {
            final String result = ModeDataUtils.getModeData(mDataUrl, "shoot_particle", key);
            if (!TextUtils.isEmpty(result)) {
                onParseParticleDataJson(result, key);
            } else {
                if (mCallBack != null) {
                    if (!isRecycled) {
                        mHandler.post(() -> mCallBack.onFailed());
                    }
                }
            }

        });
    }

    /**
     * Each data entry becomes a ParticleInfo with the category key as its sort and the file value
     * as its network data, and its local path comes from PathUtils.getParticle(file). A missing
     * data array or a non-object entry throws and posts onFailed, and an empty array posts
     * nothing.
     */
    private void onParseParticleDataJson(final String json, final String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                JSONArray array = jsonObject.getJSONArray("data");
                final int size = array.length();
                if (size > 0) {
                    final ArrayList list = new ArrayList<>();
                    // Unlike the template parse, this loop does not check isRecycled; only the
                    // delivery does.
                    for (int i = 0; i < size; i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String name = obj.optString("name");
                        String file = obj.optString("file");
                        String cover = obj.optString("cover");
                        // Missing name, file or cover values become empty strings through
                        // optString.
                        ParticleInfo info = new ParticleInfo(key, file);
                        info.setName(name);
                        info.setCover(cover);
                        info.setLocalPath(PathUtils.getParticle(file));
                        list.add(info);
                    }
                    if (mCallBack != null) {
                        if (!isRecycled) {
                            mHandler.post(() -> ((SortAndDataCallBack) mCallBack).onData(list, key));
                        }
                    }
                }
            } else {
                if (mCallBack != null) {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mCallBack != null) {
                mHandler.post(() -> mCallBack.onFailed());
            }
        }
    }

}
