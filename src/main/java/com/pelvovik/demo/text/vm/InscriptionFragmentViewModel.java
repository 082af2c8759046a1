/*
 * Loads the inscription list for one type from the bundled asset ve_inscription.json. getData
 * reads the whole file on the caller's thread. onParseJson takes the first group whose "type"
 * matches and turns each entry in its "data" into an Inscription with a title, a number and lines
 * of content. The result is posted to mInscriptionsLiveData.
 */
package com.pelvovik.demo.text.vm;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.demo.text.bean.Inscription;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InscriptionFragmentViewModel extends ViewModel {

    private MutableLiveData<ArrayList<Inscription>> mInscriptionsLiveData = new MutableLiveData<>();

    public MutableLiveData<ArrayList<Inscription>> getInscriptionsLiveData() {
        return mInscriptionsLiveData;
    }

    /**
     * An empty type returns at once and posts nothing.
     */
    public void getData(Context context, String type) {
        if (TextUtils.isEmpty(type))
            return;
        ArrayList<Inscription> values = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        InputStream is = null;
        InputStreamReader isr = null;
        StringBuilder buf = new StringBuilder();
        // Lines are joined without newlines, which JSON parsing does not need. If reading fails,
        // buf stays empty, parsing throws and nothing is posted.
        try {
            is = assetManager.open("ve_inscription.json");
            StringBuilder builder = new StringBuilder();
            isr = new InputStreamReader(is);
            bf = new BufferedReader(isr);
            String value;
            while ((value = bf.readLine()) != null) {
                builder.append(value);
            }
            bf.close();
            isr.close();
            is.close();
            buf.append(builder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        onParseJson(buf.toString(), type, values);
    }

    private void onParseJson(String value, String type, ArrayList<Inscription> values) {
        try {
            JSONArray result = new JSONArray(value);
            for (int i = 0; i < result.length(); i++) {
                JSONObject item = result.getJSONObject(i);
                // A group with no "type" key throws a JSONException, which ends the parse and
                // posts nothing.
                if (!item.getString("type").equals(type)) {
                    continue;
                }
                JSONArray datas = item.getJSONArray("data");
                if (null != datas) {
                    for (int j = 0; j < datas.length(); j++) {
                        Inscription info = new Inscription();
                        JSONObject obj1 = datas.getJSONObject(j);
                        info.setTitle(obj1.getString("title"));
                        info.setNum(obj1.getString("num"));
                        // Each content item is read as a string, in order, into the Inscription's
                        // content list.
                        JSONArray array = obj1.getJSONArray("content");
                        ArrayList<String> list = new ArrayList<>(array.length());
                        for (int i1 = 0; i1 < array.length(); i1++) {
                            list.add(array.getString(i1));
                        }
                        info.setContent(list);
                        values.add(info);
                    }
                }
                // Only the first matching group is used; later groups with the same type are
                // ignored.
                break;
            }
            // When no group matches, an empty list is still posted, so observers can clear their
            // view.
            mInscriptionsLiveData.postValue(values);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
