/*
 * Wraps one shared Gson instance. Use the Class overload for plain beans and the Type overload,
 * built with a TypeToken, for generic types such as lists.
 */
package com.cyvano.qhdu.utlis;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson解析
 */
public class GSONUtils {
    private static final Gson gson = new Gson();

    public static <T> T parseJson(Class<T> clazz, String json) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T parseJson(Type type, String json) {
        return gson.fromJson(json, type);
    }
}
