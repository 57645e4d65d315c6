/*
 * Registers URI patterns against classes and resolves a URI into a result.
 */
package com.hy.router;

import android.content.Context;

public interface Rule<T,V> {
    void router(String  uriPattern, Class<T> clazz);

    V invoke(Context context, String  uri);
}
