/*
 * Loads AE template and effect lists in the background and hands them back through the callback
 * held by SortModel. Each public method runs on ThreadPoolUtils, fetches JSON with
 * ModeDataUtils.getModeData(mDataUrl, type, action), and parses it. Parsing posts either onData or
 * onFailed through mHandler, so callbacks run on the handler's thread and not the worker. The
 * success path casts mCallBack to SortAndDataCallBack. Effect parsing also checks each entry
 * against records in CameraEffectData: it deletes stale downloads, replaces records, or reuses a
 * local file and EffectManager registration data. The shared isRecycled flag stops parsing and
 * suppresses results.
 */
package com.dalrivio.camera.model;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.database.CameraEffectData;
import com.dalrivio.camera.utils.ModeDataUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AE外部数据
 */
public class AESortModel extends SortModel {

    /**
     * The callback should also be a SortAndDataCallBack, because successful parses cast mCallBack
     * to it before calling onData.
     */
    public AESortModel(ICallBack callBack, String url, String type, String filePath) {
        super(callBack, url, type, filePath);
    }

    /**
     * 获得分类的数据
     */
    public void getRecorderAE(final String action) {
        // Uses the fixed type "recorderAE" instead of mType, and the action string is also passed
        // on as the group id.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty response posts onFailed without attempting to parse.
                final String jsonData = ModeDataUtils.getModeData(mDataUrl, "recorderAE", action);
                if (!TextUtils.isEmpty(jsonData)) {
                    onParseRecorderAEDataJson(jsonData, action);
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
     * 获得当前类型的数据列表
     */
    public void getDataList(final String action) {
        // Same flow as getRecorderAE, except that the type sent to ModeDataUtils is this model's
        // mType.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // 获取json列表数据
                final String jsonData = ModeDataUtils.getModeData(mDataUrl, mType, action);
                if (!TextUtils.isEmpty(jsonData)) {
                    // 解析数据
                    onParseRecorderAEDataJson(jsonData, action);
                } else {
                    if (mCallBack != null) {
                        mHandler.post(() -> mCallBack.onFailed());
                    }
                }
            }
        });
    }

    /**
     * 解析AE模板数据
     *
     * @param jsonData json数据
     * @param groupId  组id
     */
    private void onParseRecorderAEDataJson(String jsonData, String groupId) {
        try {

            JSONObject jsonObject = new JSONObject(jsonData);
            // A missing "code" throws into the catch below, which reports onFailed. A non-zero code
            // also reports onFailed.
            int code = jsonObject.getInt("code");
            // A code of 0 with no "data" array falls through, and neither onData nor onFailed is
            // posted.
            if (code == 0) {
                JSONArray array = jsonObject.optJSONArray("data");

                if (null != array) {
                    int length = array.length();
                    // The list is filled on the worker thread and handed to the handler only once
                    // it is complete.
                    final ArrayList<EffectInfo> mList = new ArrayList<>();
                    //重新赋值信息
                    for (int i = 0; i < length; i++) {
                        // The flag is checked per entry, so a recycled model stops mid-array, and
                        // the check below then skips posting the partial list.
                        if (isRecycled) {//通过此达到主动退出当前流程
                            break;
                        }
                        JSONObject data = array.getJSONObject(i);
                        if (null != data) {
                            // getString throws when "file" is absent, so one entry without it
                            // sends the whole parse to onFailed.
                            String file = data.getString("file");
                            String name = data.optString("name");
                            String coverPath = data.optString("cover");
                            long updatetime = data.optLong("updatetime", 0);

                            AETemplateInfo aeTemplateInfo = new AETemplateInfo();
                            aeTemplateInfo.setUrl(file);
                            aeTemplateInfo.setIconPath(coverPath);
                            aeTemplateInfo.setName(name);
                            aeTemplateInfo.setGroupId(groupId);
                            // A missing updatetime becomes "0".
                            aeTemplateInfo.setUpdatetime(String.valueOf(updatetime));//用于判断是否更新

                            mList.add(aeTemplateInfo);
                        }
                    }
                    //最后结果
                    if (mCallBack != null && !isRecycled)
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((SortAndDataCallBack) mCallBack).onData(mList, groupId);
                            }
                        });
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
                mHandler.post(() -> mCallBack.onFailed());
            }
        }
    }

    public void getEffectsDataList(final String action) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // 获取json列表数据
                final String jsonData = ModeDataUtils.getModeData(mDataUrl, mType, action);
                if (!TextUtils.isEmpty(jsonData)) {
                    // 解析数据
                    onParseEffectsDataJson(jsonData, action, mType);
                } else {
                    if (mCallBack != null) {
                        mHandler.post(() -> mCallBack.onFailed());
                    }
                }
            }
        });
    }

    /**
     * @param jsonData json数据
     * @param groupId  组id
     * @param type     类型
     */
    private void onParseEffectsDataJson(String jsonData, String groupId, String type) {
        //组id为71时，特效时长固定为1
        boolean isdisposable = Integer.toString(71).equals(groupId);
        // Every stored effect record, loaded once per parse and only when the array has entries,
        // then matched against each entry by file URL.
        List<EffectFilterInfo> deleteList;
        final List<EffectInfo> mList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(jsonData);
            int code = object.getInt("code");
            if (code == 0) {
                // Unlike the AE parser, this uses getJSONArray, so a missing "data" key throws
                // into the catch and reports onFailed.
                JSONArray array = object.getJSONArray("data");
                int length = null != array ? array.length() : 0;

                if (length > 0) {
                    deleteList = CameraEffectData.getInstance().queryAll();
                    // 已存在时判断是否更新
                    for (int i = 0; i < length; i++) {
                        JSONObject obj = array.getJSONObject(i);

                        // 名称
                        String name = obj.optString("name");
                        // 地址
                        String file = obj.optString("file");
                        // 封面图
                        String cover = obj.optString("cover");

                        long updatetime = obj.optLong("updatetime");

                        String classid = obj.optString("id");

                        // A non-null match means this file URL was stored before, so it must be
                        // either updated or reused.
                        EffectFilterInfo dbeffectInfo = checkExitEffect(deleteList, file);

                        boolean isUpdate = false;
                        if (dbeffectInfo != null) {
                            // 有更新
                            if (updatetime != dbeffectInfo.getUpdatetime()) {
                                isUpdate = true;
                                FileUtils.deleteAll(dbeffectInfo.getLocalPath());
                            }

                        }
                        EffectFilterInfo info = new EffectFilterInfo(name, file, cover, updatetime, type);
                        info.setNetworkId(groupId, classid);
                        // The id comes from the file URL's hashCode, so the same URL yields the
                        // same id on every parse.
                        info.setId(file.hashCode());
                        // The 1-second duration set here can still be overwritten below by a
                        // registered filter's duration.
                        if (isdisposable)
                            info.setDuration(1f);

                        //更新数据库记录
                        if (isUpdate) {
                            // An updated entry overwrites its stored record with the fresh server
                            // fields.
                            CameraEffectData.getInstance().replace(info);
                        } else if (dbeffectInfo != null) {
                            // An unchanged stored entry reuses its download only if the path is
                            // non-empty and still exists on disk; otherwise it goes out with no
                            // local path.
                            String downpath = dbeffectInfo.getLocalPath();
                            if (!TextUtils.isEmpty(downpath) && FileUtils.isExist(downpath)) {
                                info.setLocalPath(dbeffectInfo.getLocalPath());
                                int coreFilterId = EffectManager.getInstance().getRegistered(info.getFile());//0则未注册
                                info.setParamList(EffectManager.getInstance().getParamList(downpath));
                                info.setRepeat(EffectManager.getInstance().isRepeat(downpath));

                                //更新一些注册信息
                                info.setEffectRepeats(EffectManager.getInstance().getRepeatParamList(downpath));
                                // Only an effect that EffectManager has already registered
                                // receives the core filter id plus the color and duration of its
                                // registered info.
                                if (coreFilterId != 0) {
                                    info.setCoreFilterId(coreFilterId);
                                    //重新获取下持续时间
                                    EffectFilterInfo registerFilterInfo = EffectManager.getInstance().getRegisterFilterInfo(coreFilterId);
                                    if (registerFilterInfo != null) {
                                        info.setColor(registerFilterInfo.getColor());
                                        info.setDuration(registerFilterInfo.getDuration());
                                    }
                                }
                            }
                        }
                        // Every entry is added, whether it is new, updated, or reused from a
                        // stored download.
                        mList.add(info);
                    }

                    // An empty data array skips this block, so nothing is posted for it.
                    if (mCallBack != null && !isRecycled) {
                        mHandler.post(() -> ((SortAndDataCallBack) mCallBack).onData(mList, groupId));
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

    /**
     * Returns the first stored record whose file equals the given URL by a linear scan, or null
     * when the list is null or nothing matches.
     */
    private EffectFilterInfo checkExitEffect(List<EffectFilterInfo> deleteList, String file) {
        if (deleteList != null) {
            for (int j = 0, length1 = deleteList.size(); j < length1; j++) {
                EffectFilterInfo effectInfo = deleteList.get(j);
                String file1 = effectInfo.getFile();
                if (file1.equals(file)) {
                    return effectInfo;
                }
            }
        }
        return null;
    }


}
