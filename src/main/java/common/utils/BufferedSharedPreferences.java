/*
 * Wraps a given SharedPreferences. Reads pass straight through with the caller's default, and each
 * write, removal or clear opens its own editor.
 */
package common.utils;

import android.content.SharedPreferences;

/**
 * SharedPreferences with one saving method per type; each save is applied at once.
 */
public class BufferedSharedPreferences {

    private final SharedPreferences sp;

    public BufferedSharedPreferences(SharedPreferences sp) {
        this.sp = sp;
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        // apply updates memory at once and writes to disk later, so a failed disk write is never
        // reported here.
        sp.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        // Removes every key in the wrapped preferences, not only keys written through this class.
        sp.edit().clear().apply();
    }
}
