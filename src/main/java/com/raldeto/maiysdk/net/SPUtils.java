/*
 * Stores SDK settings in one private SharedPreferences file and writes with apply(), so saves
 * return at once and finish in the background. When a key is missing, strings default to "",
 * booleans to false and ints to 0. Objects are serialised with ObjectOutputStream and kept as
 * Base64 text, then read back by the reverse steps, giving null for a missing key or any failure.
 */
package com.raldeto.maiysdk.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences of the SDK under the keys of AppConstant. Objects are stored as their Java
 * serialised form in Base64, so what is stored must be Serializable.
 */
public class SPUtils {
    /**
     * Every SDK key shares this one file, so keys must stay unique across all callers.
     */
    private static final String NAME = "maiysdk_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setSharedStringData(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getSharedStringData(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void setSharedBooleanData(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getSharedBooleanData(Context context, String key) {
        return getSharedBooleanData(context, key, false);
    }

    public static boolean getSharedBooleanData(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void setSharedIntData(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getSharedIntData(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void setSharedObjectData(Context context, String key, Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // The stream is closed before toByteArray so that buffered object data is flushed into
            // bos.
            oos.close();
            // NO_WRAP keeps the Base64 text on one line, and the reader decodes with the same
            // flag.
            sp(context).edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // A non-serialisable object fails at writeObject and leaves the previous value under
            // the key unchanged.
            e.printStackTrace();
        }
    }

    public static Object getSharedObjectData(Context context, String key) {
        String value = sp(context).getString(key, null);
        if (value == null) return null;
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
