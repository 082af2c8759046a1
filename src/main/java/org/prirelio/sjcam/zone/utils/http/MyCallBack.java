/*
 * Base for typed network callbacks: when an instance is created it reads the type argument its
 * concrete subclass passes to MyCallBack, so parsing code can ask getParserType what to build; it
 * can also carry an integer id.
 */
package org.prirelio.sjcam.zone.utils.http;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调基类  传递解析类型
 *
 * @see #getParserType()   设置数据解析的类型
 */
public abstract class MyCallBack<T> implements NetCallback<T> {
    private final Type mType = getSuperclassTypeParameter(getClass());
    private int id;

    public Type getParserType() {
        return mType;
    }

    public MyCallBack(int id) {
        this();
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public MyCallBack() {
    }

    /**
     * For class Foo extends MyCallBack<List<String>> this returns the canonical List<String>; a
     * raw subclass such as DefaultNetCallback has a plain Class as its superclass and gets null.
     */
    private static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            return null;
        }

        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }
}
