/*
 * Wraps SharedPreferences with typed save, read, remove and clear operations, choosing the typed
 * call from the runtime class name of the value or the default. The overloads without a filename
 * go to the private file "App", and the others go to any named private file. Every method returns
 * early on a null context; getData returns null in that case.
 */
package com.selravan.kids.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {
	/**
	 * Preferences file used by the overloads without a filename.
	 */
	private static final String APP_FILE_NAME = "App";

	public static void saveData(Context context, String key, Object val) {
        if (null == context) return;
		saveData(context, APP_FILE_NAME, key, val);
	}

	public static Object getData(Context context, String key, Object defaultVal) {
        if (null == context) return null;
		return getData(context, APP_FILE_NAME, key, defaultVal);
	}

	public static void cleanData(Context context, String key) {
        if (null == context) return;
		cleanData(context, APP_FILE_NAME, key);
	}

	public static void cleanAll(Context context) {
        if (null == context) return;
		cleanAll(context, APP_FILE_NAME);
	}

	public static void saveData(Context context, String filename, String key,
			Object val) {
        if (null == context) return;
        try {
            // A null val throws here, and the catch below swallows it, so nothing is saved.
            String valueType = val.getClass().getSimpleName();
            SharedPreferences sharedPreferences = getSharedPreferences(context,
                    filename);
            if (sharedPreferences == null) return;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if ("Integer".equals(valueType)) {
                editor.putInt(key, (Integer) val);
            } else if ("Boolean".equals(valueType)) {
                editor.putBoolean(key, (Boolean) val);
            } else if ("String".equals(valueType)) {
                editor.putString(key, (String) val);
            } else if ("Float".equals(valueType)) {
                editor.putFloat(key, (Float) val);
            } else if ("Long".equals(valueType)) {
                editor.putLong(key, (Long) val);
            }
            // commit writes synchronously before returning.
            editor.commit();
        } catch (Exception e){
            //TODO: 保存数据时的异常处理
        }
	}

	public static Object getData(Context context, String filename, String key,
			Object defaultVal) {
        if (null == context) return null;
        // A null default is treated as "", so the key is read as a String: getData(ctx, "k", null)
        // returns the stored string or "".
        if (defaultVal == null) {
            defaultVal = "";
        }
		String valueType = defaultVal.getClass().getSimpleName();

		SharedPreferences sharedPreferences = getSharedPreferences(context,
				filename);

		Object reStr = null;

		// The type comes from the default, not from what is stored. A type that matches none of
		// the branches returns null.
		if ("Integer".equals(valueType)) {
			reStr = (Object) sharedPreferences.getInt(key,
					(Integer) defaultVal);
		} else if ("Boolean".equals(valueType)) {
			reStr = (Object) sharedPreferences.getBoolean(key,
					(Boolean) defaultVal);
		} else if ("String".equals(valueType)) {
			reStr = (Object) sharedPreferences.getString(key,
					(String) defaultVal);
		} else if ("Float".equals(valueType)) {
			reStr = (Object) sharedPreferences.getFloat(key,
					(Float) defaultVal);
		} else if ("Long".equals(valueType)) {
			reStr = (Object) sharedPreferences.getLong(key, (Long) defaultVal);
		}
		return reStr;
	}

	public static void cleanData(Context context, String filename, String key) {

        if (null == context) return;

		SharedPreferences sharedPreferences = getSharedPreferences(context,
				filename);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Returns null on a null context or when the lookup throws.
	 */
	public static SharedPreferences getSharedPreferences(Context context,
			String filename) {
        if (null == context) return null;
        try {
            return context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        return null;
    }

	public static void cleanAll(Context context, String filename) {
        if (null == context) return;

		SharedPreferences sharedPreferences = getSharedPreferences(context,
				filename);
		// Unlike cleanData, which removes one key, clear drops every key in the file.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}
}
