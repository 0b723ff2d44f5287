/*
 * Process-wide static map from string key to object, which AppDefault uses as a memory layer over
 * its store; entries last until clear() or process exit.
 */
package com.selravan.kids.config.userdefault;

import android.support.v4.util.SimpleArrayMap;

public class CacheEntry {

	private static SimpleArrayMap<String, Object> cache;

	static {
		if (cache == null)
			cache = new SimpleArrayMap<String, Object>();
	}

	/**
	 * A stored null and an absent key both read back as null.
	 */
	public static Object get(String key) {
		if (cache == null)
			cache = new SimpleArrayMap<String, Object>();
		return cache.get(key);
	}

	public static void set(String key, Object object) {
		if (cache == null)
			cache = new SimpleArrayMap<String, Object>();
		cache.put(key, object);
	}

	public static void clear() {
		if (cache != null)
			cache.clear();
	}
}
