/*
 * loadTTF fetches the font catalog on a ThreadPoolUtils worker. parse turns the JSON into TtfInfo
 * items, and postValue delivers the list to getTTFData observers on the main thread. parse never
 * returns null: an empty response, a non-zero code, a missing data array or malformed JSON each
 * give an empty list.
 */
package com.dalrivio.publik.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.database.TTFData;
import com.dalrivio.publik.model.TtfInfo;
import com.dalrivio.publik.utils.ModeDataUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The fonts of the catalog ("font" type of the font url). A font downloaded before gets its
 * local file back from TTFData. A failed request posts an empty list.
 */
public class TTFViewModel extends AndroidViewModel {

    private final MutableLiveData<ArrayList<TtfInfo>> mTTFData = new MutableLiveData<>();

    public TTFViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ArrayList<TtfInfo>> getTTFData() {
        return mTTFData;
    }

    public void loadTTF(String fontUrl) {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(fontUrl, "font");
            mTTFData.postValue(parse(json));
        });
    }

    private static ArrayList<TtfInfo> parse(String json) {
        ArrayList<TtfInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject object = new JSONObject(json);
            // A missing "code" defaults to -1, so only an explicit code of 0 counts as success.
            if (object.optInt("code", -1) != 0) {
                return list;
            }
            JSONArray data = object.optJSONArray("data");
            if (data == null) {
                return list;
            }
            for (int i = 0; i < data.length(); i++) {
                // Entries that are not JSON objects are skipped, so one bad entry does not drop
                // the rest of the list.
                JSONObject item = data.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                TtfInfo info = new TtfInfo();
                // The opt getters never throw on a missing key: they give 0 for numbers and "" for
                // strings.
                info.id = item.optInt("id");
                info.code = item.optString("name");
                info.icon = item.optString("cover");
                info.url = item.optString("file");
                info.timeunix = item.optLong("updatetime");
                // The local file is looked up by font name, so a font saved earlier under the same
                // name gets its local path back even if its id changed.
                info.local_path = TTFData.getInstance().getLocalPath(info.code);
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
