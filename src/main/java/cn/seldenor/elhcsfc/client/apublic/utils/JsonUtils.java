package cn.seldenor.elhcsfc.client.apublic.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson parsing helpers.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * Parses a JSON array, e.g. with {@code new TypeToken<List<Bean>>(){}.getType()}.
     */
    public static <T> List<T> parseJsonToList(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
