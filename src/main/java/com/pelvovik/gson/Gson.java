/*
 * Builds and shares one configured Google Gson for saving and restoring the app's model objects,
 * plus helpers that repair tags restored as raw maps. getInstance hands out a single wrapper whose
 * Gson combines the builder from init with a PipSortList adapter; init registers lenient number
 * adapters, parcel-string adapters for VideoOb and ExtSceneParam, and polymorphic adapters for
 * VisualFilterConfig and AnimationGroup. Each adapter that delegates to a nested Gson builds that
 * Gson without a registration for its own type, so the nested call maps fields by reflection
 * instead of re-entering the adapter. fixRestoreEffectList and restoreTransition work on already
 * deserialized objects, turning LinkedTreeMap tags into typed tag objects.
 */
package com.pelvovik.gson;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.PipSortList;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.TransitionTagInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordCaptionInfoExt;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.alvaza.base.lib.utils.ParcelableUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.Transition;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.FrameInfo;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gson {
    private static final String TAG = "Gson";
    /**
     * Captured through an anonymous TypeToken subclass so the full generic type
     * SparseArray<FrameInfo> survives erasure; the adapter registered under it only matches values
     * declared with exactly that parameterization.
     */
    private static final Type sparseArrayType = new TypeToken<SparseArray<FrameInfo>>() {
    }.getType();
    /**
     * The configured Google Gson built once in the constructor; getGson returns this same instance
     * to every caller.
     */
    private com.google.gson.Gson gson;

    /**
     * PipSortList is registered here, outside init, which keeps it out of the inner Gson that
     * PipListAdapter builds from init; setLenient lets the parser accept JSON that strict mode
     * would reject.
     */
    public Gson() {
        PipListAdapter pipListAdapter = new PipListAdapter();
        gson = init().registerTypeAdapter(PipSortList.class, pipListAdapter)
                .setLenient()
                .create();
    }

    /**
     * Returns a fresh builder with fresh adapter instances on each call, so callers can add
     * registrations without affecting one another. serializeSpecialFloatingPointValues lets NaN
     * and infinities be written instead of raising IllegalArgumentException. Each number adapter
     * is registered for both the boxed and the primitive class because Gson matches adapters by
     * the exact declared type.
     */
    private static GsonBuilder init() {
        IntegerDefault0Adapter integerDefault0Adapter = new IntegerDefault0Adapter();
        LongDefault0Adapter longDefault0Adapter = new LongDefault0Adapter();
        FloatDefault0Adapter floatDefault0Adapter = new FloatDefault0Adapter();
        DoubleDefault0Adapter doubleDefault0Adapter = new DoubleDefault0Adapter();
        VideoObAdapter videoObAdapter = new VideoObAdapter();
        ExtSceneParamAdapter extSceneParamAdapter = new ExtSceneParamAdapter();
        VisualFilterConfigAdapter visualFilterConfigAdapter = new VisualFilterConfigAdapter();
        AnimationGroupAdapter animationGroupAdapter = new AnimationGroupAdapter();
        return new GsonBuilder()
                .serializeSpecialFloatingPointValues()
                .registerTypeAdapter(sparseArrayType, new SparseArrayTypeAdapter<>(FrameInfo.class))
                .registerTypeAdapter(VideoOb.class, videoObAdapter)
                .registerTypeAdapter(ExtSceneParam.class, extSceneParamAdapter)
                .registerTypeAdapter(Integer.class, integerDefault0Adapter)
                .registerTypeAdapter(int.class, integerDefault0Adapter)
                .registerTypeAdapter(Long.class, longDefault0Adapter)
                .registerTypeAdapter(long.class, longDefault0Adapter)
                .registerTypeAdapter(Float.class, floatDefault0Adapter)
                .registerTypeAdapter(float.class, floatDefault0Adapter)
                .registerTypeAdapter(Double.class, doubleDefault0Adapter)
                .registerTypeAdapter(double.class, doubleDefault0Adapter)
                .registerTypeAdapter(VisualFilterConfig.class, visualFilterConfigAdapter)
                .registerTypeAdapter(AnimationGroup.class, animationGroupAdapter)
                ;
    }

    /**
     * The JVM initializes this holder, and so builds INSTANCE, only on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final Gson INSTANCE = new Gson();
    }

    public static Gson getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public com.google.gson.Gson getGson() {
        return gson;
    }

    /**
     * Writes a PipSortList of mixed IPip implementations as one JSON string and reads it back with
     * each item's concrete class. The string holds an array of objects whose _cls is the item's
     * class name and whose _data is the item's own JSON as a string, e.g. one StickerInfo becomes
     * [{"_cls":"com.pelvovik.model.StickerInfo","_data":"{...}"}].
     */
    static class PipListAdapter implements JsonSerializer<PipSortList>, JsonDeserializer<PipSortList> {
        private static final String TAG = "PipListAdapter";
        private final String TYPE = "_cls";
        private final String DATA = "_data";

        /**
         * Inner Gson from init without the PipSortList registration, so each item is written and
         * read through its own class's fields.
         */
        private com.google.gson.Gson mGson = init().setLenient().create();
        /**
         * Readable item classes keyed by binary class name; an IPip type missing here is still
         * written, but on read it is logged and skipped.
         */
        private Map<String, Class> mMap = new TreeMap<>();

        {
            mMap.put(CollageInfo.class.getName(), CollageInfo.class);
            mMap.put(WordInfoExt.class.getName(), WordInfoExt.class);
            mMap.put(WordTemplateInfo.class.getName(), WordTemplateInfo.class);
            mMap.put(StickerInfo.class.getName(), StickerInfo.class);
            mMap.put(GraffitiInfo.class.getName(), GraffitiInfo.class);
            mMap.put(DoodleInfo.class.getName(), DoodleInfo.class);
            mMap.put(MOInfo.class.getName(), MOInfo.class);
            mMap.put(ExtEffectInfo.class.getName(), ExtEffectInfo.class);
            mMap.put(FilterInfo.class.getName(), FilterInfo.class);
            mMap.put(ParticleInfo.class.getName(), ParticleInfo.class);
            mMap.put(MagnifierEffectInfo.class.getName(), MagnifierEffectInfo.class);
            mMap.put(WordCaptionInfoExt.class.getName(), WordCaptionInfoExt.class);
        }

        @Override
        public PipSortList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Only a JSON string is accepted, matching what serialize emits; any other element
            // raises JsonParseException.
            if (json instanceof JsonPrimitive) {
                String dataStr = json.getAsString();
                PipSortList list = new PipSortList();
                // typeOfT must be exactly the PipSortList type the token yields; any other
                // requested type, or an empty string, returns an empty list.
                if (typeOfT != null && typeOfT == new TypeToken<PipSortList>() {
                }.getType() && !TextUtils.isEmpty(dataStr)) {//如果是pip类型
                    try {
                        JSONArray array = new JSONArray(dataStr);
                        if (array.length() > 0) {
                            int length = array.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                // getString throws JSONException when _cls or _data is missing,
                                // which ends the loop; the list returned keeps only the items read
                                // before that entry.
                                String type = jsonObject.getString(TYPE);
                                String data = jsonObject.getString(DATA);
                                Class clazz = mMap.get(type);
                                if (clazz == null) {
                                    Log.e(TAG, "deserialize: Unknow class: " + type);
                                    continue;
                                }
                                // The item JSON is parsed with the inner Gson as the mapped class
                                // and then cast, so each mapped class has to implement IPip.
                                IPip iPip = (IPip) mGson.fromJson(data, (Type) clazz);
                                list.add(iPip);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return list;
            } else {
                throw new JsonParseException("The value error ");
            }
        }


        @Override
        public JsonElement serialize(PipSortList src, Type typeOfSrc, JsonSerializationContext context) {
            // A null or empty list yields null rather than an empty array string.
            if (src != null && src.size() > 0) {
                JSONArray array = new JSONArray();
                int size = src.size();
                for (int i = 0; i < size; i++) {
                    IPip iPip = src.get(i);
                    String json = mGson.toJson(iPip);
                    JSONObject object = new JSONObject();
                    try {
                        // getName gives the binary name (nested classes use $), the same form as
                        // the keys in mMap, so a written item can be looked up on read.
                        object.put(TYPE, iPip.getClass().getName());
                        object.put(DATA, json);
                        array.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The array is wrapped as a string primitive, so the saved field is a quoted
                // string, not a JSON array.
                return new JsonPrimitive(array.toString());
            }
            return null;
        }
    }

    /**
     * Reads an empty string as 0 so blank numeric fields do not fail parsing: "" gives 0, "12" or
     * 12 gives 12, and "abc" raises NumberFormatException, rethrown as JsonSyntaxException.
     */
    static class IntegerDefault0Adapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {

        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // getAsString throws on objects and on arrays without exactly one element; that is
                // swallowed here and such an element falls through to getAsInt.
                if (json.getAsString().equals("")) {//定义为int类型,值为空字符串时返回0
                    return 0;
                }
            } catch (Exception ignore) {
            }
            try {
                // For an object, getAsInt throws UnsupportedOperationException, which is not a
                // NumberFormatException and so leaves this method unwrapped.
                return json.getAsInt();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(final Integer src, final Type typeOfSrc, final JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }

    }

    /**
     * Same empty-string rule as IntegerDefault0Adapter, returning 0L; any other value is left to
     * getAsLong.
     */
    static class LongDefault0Adapter implements JsonSerializer<Long>, JsonDeserializer<Long> {

        @Override
        public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                if (json.getAsString().equals("")) {//定义为long类型,值为空字符串时返回0
                    return 0L;
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsLong();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(final Long src, final Type typeOfSrc, final JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }

    }

    /**
     * Same empty-string rule, returning 0.0f; "1.5" or 1.5 gives 1.5f.
     */
    static class FloatDefault0Adapter implements JsonSerializer<Float>, JsonDeserializer<Float> {

        @Override
        public Float deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                if (json.getAsString().equals("")) {//定义为float类型,值为空字符串时返回0.00
                    return 0.00f;
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsFloat();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(final Float src, final Type typeOfSrc, final JsonSerializationContext context) {
            // NaN or infinite values can be written because the builders that register this
            // adapter enable serializeSpecialFloatingPointValues.
            return new JsonPrimitive(src);
        }

    }

    /**
     * Same empty-string rule, returning 0.0; other values go through getAsDouble with
     * NumberFormatException rethrown as JsonSyntaxException.
     */
    static class DoubleDefault0Adapter implements JsonSerializer<Double>, JsonDeserializer<Double> {

        @Override
        public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                if (json.getAsString().equals("")) {//定义为double类型,值为空字符串时返回0.00
                    return 0.00;
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsDouble();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(final Double src, final Type typeOfSrc, final JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }

    }

    /**
     * Stores a VideoOb as the single string ParcelableUtils.toParcelStr makes from it and rebuilds
     * it through VideoOb.CREATOR.
     */
    static class VideoObAdapter implements JsonSerializer<VideoOb>, JsonDeserializer<VideoOb> {
        private static final String TAG = "VideoObAdapter";

        @Override
        public JsonElement serialize(VideoOb src, Type typeOfSrc, JsonSerializationContext context) {
            if (src == null) {
                return null;
            }
            String parcelStr = ParcelableUtils.toParcelStr(src);
            JsonElement primitive = new JsonPrimitive(parcelStr);
            return primitive;
        }

        @Override
        public VideoOb deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json instanceof JsonPrimitive) {
                String dataStr = json.getAsString();
                // Only a request for exactly the VideoOb type with a non-empty string is rebuilt;
                // every other string returns null.
                if (typeOfT != null && typeOfT == new TypeToken<VideoOb>() {
                }.getType() && !TextUtils.isEmpty(dataStr)) {//如果是VideoOb类型
                    return ParcelableUtils.toParcelObj(dataStr, VideoOb.CREATOR);
                }
                return null;
            } else {
                // A non-string element means the data was not written by serialize, so parsing
                // fails.
                throw new JsonParseException("The value error ");
            }
        }
    }

    /**
     * ExtSceneParam is written as one parcel string and read back through ExtSceneParam.CREATOR.
     */
    static class ExtSceneParamAdapter implements JsonSerializer<ExtSceneParam>, JsonDeserializer<ExtSceneParam> {
        private static final String TAG = "ExtSceneParamAdapter";

        @Override
        public ExtSceneParam deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json instanceof JsonPrimitive) {
                String dataStr = json.getAsString();
                // Unlike VideoObAdapter, the requested type is not checked; only an empty string
                // yields null.
                if (!TextUtils.isEmpty(dataStr)) {
                    return ParcelableUtils.toParcelObj(dataStr, ExtSceneParam.CREATOR);
                }
                return null;
            } else {
                throw new JsonParseException("The value error ");
            }
        }

        @Override
        public JsonElement serialize(ExtSceneParam src, Type typeOfSrc, JsonSerializationContext context) {
            if (src == null) {
                return null;
            }
            String parcelStr = ParcelableUtils.toParcelStr(src);
            JsonElement primitive = new JsonPrimitive(parcelStr);
            return primitive;
        }
    }

    //支持序列化和反序列化抽象类
    static class VisualFilterConfigAdapter implements JsonSerializer<VisualFilterConfig>, JsonDeserializer<VisualFilterConfig> {
        /**
         * Nested Gson with the number, VideoOb, ExtSceneParam and SparseArray adapters but none
         * for VisualFilterConfig or AnimationGroup, so the calls below map fields by reflection
         * instead of calling back into this adapter.
         */
        private com.google.gson.Gson mGson;
        /**
         * Allowed concrete classes keyed by binary class name; both the JSON type member and the
         * object's type field must hold one of these names.
         */
        private Map<String, Class> mMap;

        public VisualFilterConfigAdapter() {
            IntegerDefault0Adapter integerDefault0Adapter = new IntegerDefault0Adapter();
            LongDefault0Adapter longDefault0Adapter = new LongDefault0Adapter();
            FloatDefault0Adapter floatDefault0Adapter = new FloatDefault0Adapter();
            DoubleDefault0Adapter doubleDefault0Adapter = new DoubleDefault0Adapter();
            VideoObAdapter videoObAdapter = new VideoObAdapter();
            ExtSceneParamAdapter extSceneParamAdapter = new ExtSceneParamAdapter();

            mGson = new com.google.gson.GsonBuilder()
                    .serializeSpecialFloatingPointValues()
                    .registerTypeAdapter(sparseArrayType, new SparseArrayTypeAdapter<>(FrameInfo.class))
                    .registerTypeAdapter(VideoOb.class, videoObAdapter)
                    .registerTypeAdapter(ExtSceneParam.class, extSceneParamAdapter)
                    .registerTypeAdapter(Integer.class, integerDefault0Adapter)
                    .registerTypeAdapter(int.class, integerDefault0Adapter)
                    .registerTypeAdapter(Long.class, longDefault0Adapter)
                    .registerTypeAdapter(long.class, longDefault0Adapter)
                    .registerTypeAdapter(Float.class, floatDefault0Adapter)
                    .registerTypeAdapter(float.class, floatDefault0Adapter)
                    .registerTypeAdapter(Double.class, doubleDefault0Adapter)
                    .registerTypeAdapter(double.class, doubleDefault0Adapter)
                    .setLenient().create();

            mMap = new TreeMap<>();
            mMap.put(VisualFilterConfig.class.getName(), VisualFilterConfig.class);
            mMap.put(VisualFilterConfig.ChromaKey.class.getName(), VisualFilterConfig.ChromaKey.class);
            mMap.put(VisualFilterConfig.SkinBeauty.class.getName(), VisualFilterConfig.SkinBeauty.class);
            mMap.put(VisualFilterConfig.FaceAdjustment.class.getName(), VisualFilterConfig.FaceAdjustment.class);
            mMap.put(VisualFilterConfig.Pixelate.class.getName(), VisualFilterConfig.Pixelate.class);
            mMap.put(VisualFilterConfig.AutoKeying.class.getName(), VisualFilterConfig.AutoKeying.class);
            mMap.put(VisualFilterConfig.BlurConfig.class.getName(), VisualFilterConfig.BlurConfig.class);
            mMap.put(VisualFilterConfig.AntiShake.class.getName(), VisualFilterConfig.AntiShake.class);
            mMap.put(VisualFilterConfig.Panorama.class.getName(), VisualFilterConfig.Panorama.class);
            mMap.put(VisualFilterConfig.Hsl.class.getName(), VisualFilterConfig.Hsl.class);
            mMap.put(VisualFilterConfig.HighLightShadow.class.getName(), VisualFilterConfig.HighLightShadow.class);
            mMap.put(VisualFilterConfig.RGB.class.getName(), VisualFilterConfig.RGB.class);
        }

        @Override
        public VisualFilterConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // The type member is the discriminator: a non-object element makes getAsJsonObject
            // throw IllegalStateException, and a missing type member makes get return null, which
            // fails on getAsString.
            String type = json.getAsJsonObject().get("type").getAsString();
            Class clazz = mMap.get(type);
            if (clazz == null) {
                // An unknown name fails the whole parse, unlike PipListAdapter, which skips the
                // entry.
                throw new RuntimeException("Unknow class: " + type);
            }
            // Parsing as the concrete class fills subclass fields, e.g. a type naming
            // VisualFilterConfig$ChromaKey yields a ChromaKey.
            VisualFilterConfig config = (VisualFilterConfig) mGson.fromJson(json, clazz);
            return config;
        }

        @Override
        public JsonElement serialize(VisualFilterConfig src, Type typeOfSrc, JsonSerializationContext context) {
            JsonElement jsonElement = null;
            if (src != null) {
                // The class is picked from src.type, not src.getClass(), so the fields written
                // follow the type field.
                Class clazz = mMap.get(src.type);
                if (clazz == null) {
                    throw new RuntimeException("Unknow class: " + src.type);
                }
                jsonElement = mGson.toJsonTree(src, clazz);
            }
            return jsonElement;
        }

    }

    /**
     * Only reading is customized; without a serializer Gson writes AnimationGroup through its
     * default reflective adapter.
     */
    static class AnimationGroupAdapter implements JsonDeserializer<AnimationGroup> {
        /**
         * Nested Gson with no AnimationGroup registration, so fromJson below does not recurse into
         * this adapter.
         */
        private com.google.gson.Gson mGson;

        public AnimationGroupAdapter() {
            IntegerDefault0Adapter integerDefault0Adapter = new IntegerDefault0Adapter();
            LongDefault0Adapter longDefault0Adapter = new LongDefault0Adapter();
            FloatDefault0Adapter floatDefault0Adapter = new FloatDefault0Adapter();
            DoubleDefault0Adapter doubleDefault0Adapter = new DoubleDefault0Adapter();
            mGson = new com.google.gson.GsonBuilder()
                    .serializeSpecialFloatingPointValues()
                    .registerTypeAdapter(sparseArrayType, new SparseArrayTypeAdapter<>(FrameInfo.class))
                    .registerTypeAdapter(Integer.class, integerDefault0Adapter)
                    .registerTypeAdapter(int.class, integerDefault0Adapter)
                    .registerTypeAdapter(Long.class, longDefault0Adapter)
                    .registerTypeAdapter(long.class, longDefault0Adapter)
                    .registerTypeAdapter(Float.class, floatDefault0Adapter)
                    .registerTypeAdapter(float.class, floatDefault0Adapter)
                    .registerTypeAdapter(Double.class, doubleDefault0Adapter)
                    .registerTypeAdapter(double.class, doubleDefault0Adapter)
                    .setLenient().create();
        }

        @Override
        public AnimationGroup deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            try {
                if (jsonElement.isJsonObject()) {
                    // The element is turned back into text so the key rename below can be done as
                    // a plain string replace.
                    String dataStr = jsonElement.toString();
                    if (!TextUtils.isEmpty(dataStr)) {
                        String replace = dataStr;
                        JSONObject jsonObject = new JSONObject(dataStr);
                        JSONArray arrTriggerAnims = jsonObject.optJSONArray("I");
                        if (arrTriggerAnims != null && arrTriggerAnims.length() > 0) {
                            JSONObject jsonObj = arrTriggerAnims.optJSONObject(0);
                            if (!jsonObj.has("there")) {
                                //如果不是新数据,则需要替换
                                replace = dataStr.replace("yet", "there");
                            }
                        }
                        return mGson.fromJson(replace, AnimationGroup.class);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 如果EffectInfo数据是旧数据，直接使用Gson转换类型后，是LinkedTreeMap类型，需要转换为EffectsTag类型
     */
    public static boolean fixRestoreEffectList(EffectInfo info) {
        // Returns false only when the tag is null; a map tag is rebuilt into an EffectsTag and any
        // other tag is left as is, both returning true.
        Object tempTag = info.getTag();
        if (tempTag instanceof LinkedTreeMap) {
            LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) tempTag;

            // Concatenating with "" turns a missing key into the text "null"; numbers go through
            // Double so both "12" and "12.0" truncate to 12, and an nId that does not parse falls
            // back to a new Utils.getId value.
            String sId = "" + map.get("nId");
            int id;
            try {
                double vId = Double.parseDouble(sId);
                id = (int) vId;
            } catch (Exception e) {
                e.printStackTrace();
                id = Utils.getId();
            }
            // Missing string keys yield the literal text "null", not a Java null.
            String url = "" + map.get("url");
            String name = "" + map.get("mName");
            String effectType = "" + map.get("mEffectType");
            EffectsTag tag = new EffectsTag(url, name, effectType, id);

            String dataId = "" + map.get("mDataId");
            // mDataId, mLevel and nIndex have no fallback: a missing or non-numeric value throws
            // NumberFormatException out of this method before setTag, so info keeps its map tag.
            double dataIdIn = Double.parseDouble(dataId);
            tag.setDataId((int) dataIdIn);

            tag.setCategory("" + map.get("mCategory"));
            tag.setResourceId("" + map.get("mResourceId"));
            tag.setLocalPath("" + map.get("mLocalPath"));

            // mPipId, mDuration and mThemeId are optional; when absent their setters are skipped.
            Object objTemp = map.get("mPipId");
            if (objTemp != null) {
                double pipId = Double.parseDouble("" + objTemp);
                tag.setPipId((int) pipId);
            }


            objTemp = map.get("mDuration");
            if (objTemp != null) {
                double fDuration = Double.parseDouble("" + objTemp);
                // The duration is truncated toward zero, e.g. 1500.7 becomes 1500.
                tag.setDuration((int) fDuration);
            }

            String level = "" + map.get("mLevel");
            double leveIn = Double.parseDouble(level);
            tag.setLevel((int) leveIn);

            String index = "" + map.get("nIndex");
            double indexIn = Double.parseDouble(index);
            tag.setIndex((int) indexIn);

            Object obThemeId = map.get("mThemeId");
            if (obThemeId != null) {
                double themeId = Double.parseDouble("" + obThemeId);
                tag.setThemeId((int) themeId);
            }

            info.setTag(tag);
        } else if (tempTag == null) {
            //没有tag数据
            return false;
        }
        return true;
    }

    /**
     * 修复数据：
     * 部分数据：tag为LinkedTreeMap类型，需要转换为TransitionTagInfo类型
     */
    public static void restoreTransition(Transition transition) {
        // A null transition is left alone and nothing is thrown.
        if (transition != null) {
            Object tag = transition.getTag();
            if (tag instanceof LinkedTreeMap) {
                LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) tag;

                // Absent string keys become the text "null"; mType and mThemeId go through Double
                // so 2.0 yields 2, and a missing or non-numeric one throws NumberFormatException
                // before the tag is replaced.
                String sortId = "" + map.get("mSortId");
                String resourceId = "" + map.get("mResourceId");
                String path = "" + map.get("mPath");
                String url = "" + map.get("mUrl");

                String type = "" + map.get("mType");
                double doubleType = Double.parseDouble(type);
                int intType = (int) doubleType;

                String themeId = "" + map.get("mThemeId");
                double doubleThemeId = Double.parseDouble(themeId);
                int intThemeId = (int) doubleThemeId;

                TransitionTagInfo transitionTagInfo = new TransitionTagInfo();
                transitionTagInfo.setSortId(sortId);
                transitionTagInfo.setResourceId(resourceId);
                transitionTagInfo.setPath(path);
                transitionTagInfo.setUrl(url);

                transitionTagInfo.setType(intType);
                transitionTagInfo.setThemeId(intThemeId);

                transition.setTag(transitionTagInfo);

            } else if (tag instanceof String) {
                // A String tag is set back unchanged.
                String urlTag = (String) tag;
                transition.setTag(urlTag);
            } else {
                // Every other tag, including one that is already a TransitionTagInfo, is replaced
                // with null.
                transition.setTag(null);
            }
        }

    }
}
