/*
 * Stores strings on disk under the app cache folder, one file per key in a named subfolder. A key
 * maps to its file through the MD5 of its UTF-8 bytes written in hex, so the same key always
 * reaches the same file and put overwrites it. Instances come only from get, which creates the
 * folder.
 */
package com.selravan.kids.config;

import com.selravan.kids.component.MyApplication;

import common.utils.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A named string cache on disk: one file per key in the app's cache folder "<name>".
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(String name) {
        File dir = new File(MyApplication.getInstance().getCacheDir(), name);
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        FileOutputStream out = null;
        try {
            // A null value throws NullPointerException at getBytes, while write failures are
            // swallowed; the stream is closed either way.
            out = new FileOutputStream(file(key));
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        } finally {
            common.utils.IOUtils.close(out);
        }
    }

    /**
     * The value put under the key, or null.
     */
    public String getString(String key) {
        byte[] bytes = IOUtil.file2Bytes(file(key).getPath());
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private File file(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero digits, so a name can be shorter than 32 characters; a
            // digest starting with byte 0x0a gives a name beginning with "a".
            return new File(dir, new BigInteger(1, md5).toString(16));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
