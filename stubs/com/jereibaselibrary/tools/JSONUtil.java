// Replacement for the maker's base library (com.jereibaselibrary.tools.JSONUtil), written from this project's callers.
package com.jereibaselibrary.tools;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads values out of a piece of JSON text by path. A path is a dot-separated list of object keys
 * ("shareUrl", "data.rows"); "" or null means the whole text. This reader is forgiving, because it is
 * used on JS-bridge payloads whose keys are optional: a missing value (or text that is null, empty or
 * not JSON) gives null from getObject and an empty list from getList. A value that is present but has
 * the wrong shape for the requested class still throws Gson's JsonSyntaxException.
 */
public class JSONUtil {

    private static final Gson GSON = new Gson();

    private final JsonElement root;

    public JSONUtil(String json) {
        JsonElement parsed = null;
        if (json != null && json.trim().length() > 0) {
            try {
                parsed = JsonParser.parseString(json);
            } catch (RuntimeException notJson) {
                parsed = null;
            }
        }
        root = parsed;
    }

    /**
     * The value at the path as the given class, or null when it is absent or JSON null. For String.class
     * a JSON string gives its text and any other value gives its JSON text (so it can be read again).
     */
    public <T> T getObject(Class<T> cls, String path) {
        JsonElement element = find(path);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (cls == String.class) {
            String text = element.isJsonPrimitive() ? element.getAsString() : element.toString();
            return cls.cast(text);
        }
        return GSON.fromJson(element, cls);
    }

    /** The JSON array at the path as a list of the given class; empty when the path holds no array. */
    public <T> List<T> getList(Class<T> cls, String path) {
        JsonElement element = find(path);
        if (element == null || !element.isJsonArray()) {
            return new ArrayList<T>();
        }
        List<T> list = GSON.fromJson(element, TypeToken.getParameterized(List.class, cls).getType());
        return list != null ? list : new ArrayList<T>();
    }

    private JsonElement find(String path) {
        JsonElement current = root;
        if (current == null || path == null) {
            return current;
        }
        for (String key : path.split("\\.")) {
            if (key.length() == 0) {
                continue;
            }
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            JsonObject object = current.getAsJsonObject();
            current = object.get(key);
        }
        return current;
    }
}
