/*
 * Gson helpers for turning objects into JSON and back. Every call builds a new Gson instance and
 * keeps no shared state.
 */
package me.tommy.libBase.ui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtils {

    /**
     * 基于匿名Class + 泛型Class来解决Gson无法解析泛型类型的问题
     */
    public static String toJsonWithGenericType(Object object){
        // For an anonymous subclass such as new ArrayList<User>(){} this gives ArrayList<User>, so
        // Gson keeps the element type.
        Type type = object.getClass().getGenericSuperclass();
        return new GsonBuilder().create().toJson(object, type);
    }

    public static String toJson(Object object){
        if (object == null){
            // Null input gives null, not the JSON text "null".
            return null;
        }
        return new GsonBuilder().c().create().toJson(object);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        // Give typeOfT as a full generic Type, for example from a TypeToken, when reading generic
        // collections.
        return new Gson().fromJson(json, typeOfT);
    }
}
