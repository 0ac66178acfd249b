package com.zenratra.utils;

import com.google.gson.Gson;

public class JsonUtils {
    /** The object's fields as a JSON text. */
    public static String toJSON(Object obj) {
        return new Gson().toJson(obj);
    }
}
