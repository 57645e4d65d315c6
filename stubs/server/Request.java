package server;

import java.util.Map;

/**
 * Part of the backend replacement (stands in for the app's server): one API call, with its form
 * fields (form-urlencoded body, query string, or the text parts of a multipart body) and the file
 * parts of a multipart body.
 */
public class Request {
    public final String method;
    /** Path relative to the base path /api/, e.g. "user/signin". */
    public final String path;
    public final Map<String, String> fields;
    public final Map<String, Upload> files;
    /** "http://host:port" as the client reached this server. */
    public final String origin;

    public Request(String method, String path, Map<String, String> fields, Map<String, Upload> files, String origin) {
        this.method = method;
        this.path = path;
        this.fields = fields;
        this.files = files;
        this.origin = origin;
    }

    /** The field's value, or null when it was not sent. */
    public String get(String name) {
        return fields.get(name);
    }

    /** True when the field was sent and is not blank. */
    public boolean has(String name) {
        String value = fields.get(name);
        return value != null && !value.trim().isEmpty();
    }

    /** True when every named field was sent and is not blank. */
    public boolean hasAll(String... names) {
        for (String name : names) {
            if (!has(name)) {
                return false;
            }
        }
        return true;
    }

    /** The field as an int, or null when it is missing or not a whole number. */
    public Integer intValue(String name) {
        String value = fields.get(name);
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The field as a long, or null when it is missing or not a whole number. */
    public Long longValue(String name) {
        String value = fields.get(name);
        if (value == null) {
            return null;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The field as a double, or null when it is missing or not a number. */
    public Double doubleValue(String name) {
        String value = fields.get(name);
        if (value == null) {
            return null;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
