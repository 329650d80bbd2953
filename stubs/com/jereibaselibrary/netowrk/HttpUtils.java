// Replacement for the maker's base library (com.jereibaselibrary.netowrk.HttpUtils), written from this project's callers.
package com.jereibaselibrary.netowrk;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One server answer, parsed as JSON, handed to a HandleResponse. Values are read by path: a
 * dot-separated list of object keys such as "data", "data.rows", "data.member", "message", "count";
 * "" or null means the whole answer.
 * <p>
 * Unlike JSONUtil this reader is strict: a path that is not in the answer throws
 * IllegalArgumentException, which HttpAsynTask reports to RequestCall.failed. A value that is present
 * but JSON null gives null (an empty list from getList).
 */
public class HttpUtils {

    private static final Gson GSON = new Gson();

    private final String responseStr;
    private final JsonElement root;

    /**
     * Parses the answer's text.
     *
     * @throws IllegalArgumentException if the text is not one well-formed JSON value
     */
    public HttpUtils(String responseStr) {
        this.responseStr = responseStr;
        this.root = parseStrict(responseStr);
    }

    /** The answer's text as the server sent it. */
    public String getResponseStr() {
        return responseStr;
    }

    /**
     * The value at the path as the given class. For String.class a JSON string gives its text and any
     * other value gives its JSON text, which callers read again with JSONUtil or Gson.
     */
    public <T> T getObject(Class<T> cls, String path) {
        JsonElement element = require(path);
        if (element.isJsonNull()) {
            return null;
        }
        if (cls == String.class) {
            String text = element.isJsonPrimitive() ? element.getAsString() : element.toString();
            return cls.cast(text);
        }
        return GSON.fromJson(element, cls);
    }

    /** The JSON array at the path as a list of the given class. */
    public <T> List<T> getList(Class<T> cls, String path) {
        JsonElement element = require(path);
        if (element.isJsonNull()) {
            return new ArrayList<T>();
        }
        if (!element.isJsonArray()) {
            throw new IllegalArgumentException("返回数据格式错误: " + describe(path) + " 不是列表");
        }
        List<T> list = GSON.fromJson(element, TypeToken.getParameterized(List.class, cls).getType());
        return list != null ? list : new ArrayList<T>();
    }

    /**
     * Like getList(cls, path); in addition each item's list fields that do not name their element type
     * (a raw List or List&lt;Object&gt;) are filled with objects of nestedListItemClass. Fields that
     * declare their element type are already filled by Gson.
     */
    public <T> List<T> getList(Class<T> cls, String path, Class<?> nestedListItemClass) {
        List<T> list = getList(cls, path);
        if (nestedListItemClass != null) {
            for (T item : list) {
                fillUntypedLists(item, nestedListItemClass);
            }
        }
        return list;
    }

    /** The value at the path, or null if the path is not in the answer (JSON null gives JsonNull). */
    JsonElement find(String path) {
        JsonElement current = root;
        if (path == null) {
            return current;
        }
        for (String key : path.split("\\.")) {
            if (key.length() == 0) {
                continue;
            }
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = current.getAsJsonObject().get(key);
        }
        return current;
    }

    private JsonElement require(String path) {
        JsonElement element = find(path);
        if (element == null) {
            throw new IllegalArgumentException("返回数据缺少字段: " + describe(path));
        }
        return element;
    }

    private static String describe(String path) {
        return path == null || path.length() == 0 ? "(根)" : path;
    }

    private static JsonElement parseStrict(String text) {
        if (text == null) {
            throw new IllegalArgumentException("返回数据为空");
        }
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            reader.setLenient(false);
            JsonElement element = GSON.getAdapter(JsonElement.class).read(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw new IllegalArgumentException("返回数据不是JSON");
            }
            return element;
        } catch (IOException e) {
            throw new IllegalArgumentException("返回数据不是JSON: " + e.getMessage(), e);
        } catch (RuntimeException e) {
            if (e instanceof IllegalArgumentException) {
                throw e;
            }
            throw new IllegalArgumentException("返回数据不是JSON: " + e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void fillUntypedLists(Object item, Class<?> nestedListItemClass) {
        if (item == null) {
            return;
        }
        for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !List.class.isAssignableFrom(field.getType())
                        || namesElementClass(field)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    List<Object> values = (List<Object>) field.get(item);
                    if (values == null) {
                        continue;
                    }
                    for (int i = 0; i < values.size(); i++) {
                        Object value = values.get(i);
                        if (value != null && !nestedListItemClass.isInstance(value)) {
                            values.set(i, GSON.fromJson(GSON.toJsonTree(value), nestedListItemClass));
                        }
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot fill " + field, e);
                }
            }
        }
    }

    private static boolean namesElementClass(Field field) {
        Type type = field.getGenericType();
        if (!(type instanceof ParameterizedType)) {
            return false;
        }
        Type[] args = ((ParameterizedType) type).getActualTypeArguments();
        return args.length == 1 && args[0] instanceof Class && args[0] != Object.class;
    }
}
