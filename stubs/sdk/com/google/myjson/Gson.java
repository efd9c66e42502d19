// Stands in for com.google.myjson.Gson, a renamed copy of Google's Gson that ships with no
// registry; it hands every call on to the served com.google.gson.Gson.
package com.google.myjson;

import com.google.gson.JsonSyntaxException;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    /** As Gson: a null or empty json gives null. */
    public <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        return gson.fromJson(json, classOfT);
    }
}
