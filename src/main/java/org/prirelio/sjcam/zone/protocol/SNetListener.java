/*
 * A Volley response listener that records at construction the type argument its concrete subclass
 * gives T, canonicalised by Gson, so response parsing can target that type; it also carries an id
 * and a cache flag.
 */
package org.prirelio.sjcam.zone.protocol;

import com.android.volley.Response;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class SNetListener<T> implements Response.Listener<T> {

    private boolean isCache;

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    // 基类的Type
    private final Type mType;
    private int id;

    public Type getParserType() {
        return mType;
    }

    public int getId() {
        return id;
    }

    public SNetListener(int id) {
        this();
        this.id = id;
    }

    public SNetListener() {
        Class<?> mType = getClass();
        // 获得超类的Type
        this.mType = getSuperclassTypeParameter(mType);
    }

    /**
     * 转换到真实的类型
     */
    private static Type getSuperclassTypeParameter(Class<?> mType) {
        // Only the direct superclass is read: new SNetListener<User>(){} yields User, while a
        // subclass of a non-generic subclass sees a plain Class and gets null.
        Type superclass = mType.getGenericSuperclass();// 获得超类的Type
        if (superclass instanceof Class) {
            return null;
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }
}
