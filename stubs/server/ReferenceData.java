package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Part of the backend replacement (stands in for the app's server): the fixed reference data in
 * stubs/server/data.json, read as the class path resource /server/data.json (the build copies it
 * next to the classes).
 */
public class ReferenceData {
    public static final String RESOURCE = "/server/data.json";

    private final JsonObject root;

    public ReferenceData(JsonObject root) {
        this.root = root;
    }

    public static ReferenceData load() {
        try {
            InputStream in = ReferenceData.class.getResourceAsStream(RESOURCE);
            if (in == null) {
                throw new IllegalStateException("reference data not found: resource " + RESOURCE);
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new ReferenceData(JsonParser.parseReader(reader).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read reference data", e);
        }
    }

    /** The top-level entry of that name, or null. */
    public JsonElement get(String name) {
        return root.get(name);
    }
}
