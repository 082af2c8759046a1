/*
 * Builds the speed curve presets for a picker and converts the engine's curve points into the
 * picker's model. load reads a bundled JSON asset on a worker thread and puts an "original" entry
 * at the front. It posts the whole list to mLiveData once, even when parsing fails.
 */
package com.pelvovik.vm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.R;
import com.pelvovik.api.ChangeLanguageHelper;
import com.pelvovik.model.CurveInfo;
import com.pelvovik.model.SpeedCurveInfo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.SpeedCurvePoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedCurveFragmentViewModel extends ViewModel {

    private static final String TAG = "SpeedCurveFragmentViewM";
    private MutableLiveData<ArrayList<CurveInfo>> mLiveData = new MutableLiveData<>();


    public MutableLiveData<ArrayList<CurveInfo>> getLiveData() {
        return mLiveData;
    }

    /**
     * The context is used on the worker thread, so it must stay valid until the task finishes.
     */
    public void load(Context context) {
        ThreadPoolUtils.executeEx(() -> {
            ArrayList<CurveInfo> curveInfoList = new ArrayList<>();

            Log.e(TAG, "load: " + context.getResources().getString(R.string.original));
            // Id 0 with null points stands for no curve; entries from the asset follow it.
            curveInfoList.add(new CurveInfo(0, context.getResources().getString(R.string.original), R.drawable.none_gray, null));

            String json = CoreUtils.getAssetText(context.getAssets(), "speed/curve_speed.json");
            // English selects "name_en" and every other language "name_zh"; a missing key yields
            // an empty name.
            boolean isEn = ChangeLanguageHelper.isEn(context);
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ArrayList<SpeedCurveInfo> speedCurveInfos = new ArrayList<>();
                        String name = jsonObject.optString(isEn ? "name_en" : "name_zh");
                        int id = jsonObject.optInt("id");
                        String icon = jsonObject.optString("icon");
                        icon = "file:///android_asset/speed/" + icon;
                        JSONArray speedPoints = jsonObject.optJSONArray("speed_points");
                        if (null != speedPoints) {
                            for (int j = 0; j < speedPoints.length(); j++) {
                                JSONObject sp = speedPoints.getJSONObject(j);
                                // Each point pairs a time "t" with a speed "s"; a missing key
                                // yields NaN from optDouble.
                                speedCurveInfos.add(new SpeedCurveInfo((float) sp.optDouble("t"), (float) sp.optDouble("s")));
                            }
                        }

                        CurveInfo curveInfo = new CurveInfo(id, name, -1, speedCurveInfos);
                        curveInfo.setCover(icon);
                        curveInfoList.add(curveInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            mLiveData.postValue(curveInfoList);
        });

    }

    /**
     * Returns a new list in the same order. Null or empty input gives an empty list, never null.
     */
    public ArrayList<SpeedCurveInfo> copy(List<SpeedCurvePoint> points) {
        ArrayList<SpeedCurveInfo> list = new ArrayList<>();
        if (null != points && points.size() > 0) {
            for (int i = 0; i < points.size(); i++) {
                list.add(new SpeedCurveInfo(points.get(i).timeFactor, points.get(i).speed));
            }
        }
        return list;
    }
}
