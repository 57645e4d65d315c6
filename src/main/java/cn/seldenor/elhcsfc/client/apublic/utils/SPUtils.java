package cn.seldenor.elhcsfc.client.apublic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's stored settings, in one SharedPreferences file. Values keep their type (String,
 * Integer, Boolean, Float, Long; anything else is stored as its toString()). Beans are stored as
 * Base64 of their Java serialization, so they must be Serializable.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private SPUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * Same as put(context, key, object), written through the second context; it lands in the
     * same file, so get reads it back.
     */
    public static void put(Context context, String key, Object object, Context writeContext) {
        put(writeContext != null ? writeContext : context, key, object);
    }

    /**
     * The stored value, read with the type of defaultObject; defaultObject when nothing is stored.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.contains(key) ? sp.getAll().get(key) : defaultObject;
    }

    /**
     * Stores a Serializable bean under key; null removes it.
     */
    public static void putBean(Context context, String key, Object bean) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (bean == null) {
            editor.remove(key);
        } else {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(bean);
                oos.close();
                editor.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
            } catch (IOException e) {
                throw new IllegalArgumentException("Cannot store bean under " + key, e);
            }
        }
        editor.apply();
    }

    /**
     * The bean stored under key, or null when there is none.
     */
    public static Object getBean(Context context, String key) {
        String value = sp(context).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            try {
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            LUtil.e("SPUtils", "Cannot read bean " + key + ": " + e);
            return null;
        }
    }
}
