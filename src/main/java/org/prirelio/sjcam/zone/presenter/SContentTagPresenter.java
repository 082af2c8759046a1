/*
 * Loads the content tag list from an asset file named "tag" and parses it as a JSON array with
 * Gson. It keeps only the tags for the device language, falling back to "en" when no tag matches
 * that language. Returns null when the file is empty, when it parses to null, or when any step
 * throws.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import org.prirelio.sjcam.zone.model.SContentTagModel;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.Tools;

public class SContentTagPresenter extends SBasePresenter {
    private static final String FILE_NAME = "tag";

    public List<SContentTagModel> getTags(Context ctx){
        try {
            InputStream assetsfile = ctx.getAssets().open(FILE_NAME);
            String str = Tools.inputStreamToString(assetsfile);
            if(TextUtils.isEmpty(str)) {
                return null;
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<SContentTagModel>>(){}.getType();
            List<SContentTagModel> tags = gson.fromJson(str, type);
            if(tags==null) {
                return null;
            }
            String language = CountryUtils.getlanguage();
            // isSupport ends true only when no tag's language equals the device language, and that
            // switches the filter to English.
            boolean isSupport = true;
            for (SContentTagModel tag : tags) {
                if(TextUtils.equals(tag.getLang(),language)) {
                    isSupport = false;
                    break;
                }
            }
            if(isSupport) {
                language = "en";
            }
            Iterator<SContentTagModel> iterator = tags.iterator();
            while (iterator.hasNext()) {
                SContentTagModel tag = iterator.next();
                // Null entries are skipped, so they stay in the returned list.
                if(tag==null) {
                    continue;
                }
                // Example: with device language "fr" and tags only in "en" and "de", the language
                // becomes "en" and the "de" tags are removed through the iterator.
                if(!TextUtils.equals(tag.getLang(), language)) {
                    iterator.remove();
                }
            }
            return tags;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
