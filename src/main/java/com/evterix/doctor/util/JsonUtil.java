/*
 * Converts between JSON text and entity objects through one shared Gson instance.
 */
package com.evterix.doctor.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 与实体之间的转换
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    private JsonUtil() {
    }

    public static String entityToJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T jsonToEntity(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> jsonToEntityList(String json, Class<T> clazz) {
        // getAsJsonArray throws if the text is not a JSON array.
        return jsonToEntityList(JsonParser.parseString(json).getAsJsonArray(), clazz);
    }

    /**
     * Each element is converted with the Class alone, since a List<T> type cannot be passed as a
     * Class. An empty array gives an empty list.
     */
    public static <T> List<T> jsonToEntityList(JsonArray array, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(gson.fromJson(e, clazz));
        }
        return list;
    }
}
