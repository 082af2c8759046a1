package com.pelvovik.model.template;

import org.json.JSONObject;

/**
 * 每一层的相同的处理方式
 *
 */
public interface BaseInfo<T> {

    /**
     * 读 JSON 信息
     */
    boolean readJson(JSONObject mJsonObject);

    /**
     * 转 JSON 信息
     */
    JSONObject toJson();

    T getData(String key);

    boolean setData(T info);
    /**
     * 文件移动到指定目录
     */
    ResultInfo moveFile(String dir, String bankPath, String resourcePath);
}
