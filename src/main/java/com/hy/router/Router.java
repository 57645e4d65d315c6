package com.hy.router;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes URIs such as "activity://app.AboutAty" between the modules: one Rule per scheme, which
 * the application registers at start, answers invoke for the URIs of its scheme (for "activity"
 * an Intent).
 */
public class Router {
    private static final Map<String, Rule> rules = new HashMap<>();

    private Router() {
    }

    public static synchronized void addRule(String scheme, Rule rule) {
        rules.put(scheme, rule);
    }

    /**
     * Registers uriPattern with the rule of its scheme.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void router(String uriPattern, Class clazz) {
        getRule(uriPattern).router(uriPattern, clazz);
    }

    /**
     * What the rule of uri's scheme answers for it (for "activity://" URIs an Intent).
     */
    public static synchronized Object invoke(Context context, String uri) {
        return getRule(uri).invoke(context, uri);
    }

    private static Rule getRule(String uri) {
        int end = uri.indexOf("://");
        Rule rule = end < 0 ? null : rules.get(uri.substring(0, end));
        if (rule == null) {
            throw new IllegalArgumentException("No rule for the scheme of " + uri);
        }
        return rule;
    }
}
