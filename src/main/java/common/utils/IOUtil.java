package common.utils;

import com.selravan.kids.config.AppCon;
import com.selravan.kids.networknew.socket.SecureStringSocketEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class IOUtil {

    /**
     * The whole file, or null when it can't be read.
     */
    public static byte[] file2Bytes(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IOUtils.in2out(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.close(in);
        }
    }

    /**
     * A new file path in the chat folder, ending in the given name.
     */
    public static String randomFilePath(String name) {
        new File(AppCon.CHAT_PATH).mkdirs();
        return AppCon.CHAT_PATH + "/" + UUID.randomUUID() + "_" + name;
    }

    public static void write(SecureStringSocketEngine engine, String json) throws IOException {
        engine.write(json);
    }

    /**
     * The engine's next message, or null once its connection is closed.
     */
    public static String read(SecureStringSocketEngine engine) {
        return engine.readString();
    }
}
