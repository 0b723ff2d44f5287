/*
 * Reports device details: a processor name read from the kernel's cpuinfo text, with the primary
 * ABI as fallback, and the Android release string.
 */
package common.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CPUUtil {

    /**
     * The processor name from /proc/cpuinfo ("Processor" or "model name"), else the first ABI.
     */
    public static String getCpuName() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // The first line with either prefix wins, even if a later line would match too.
                if (line.startsWith("Processor") || line.startsWith("model name")) {
                    // Takes the trimmed text after the first colon, so "model name : X" gives "X".
                    int i = line.indexOf(':');
                    if (i >= 0)
                        return line.substring(i + 1).trim();
                }
            }
        } catch (IOException ignored) {
        } finally {
            // The reader is closed both after an early return and after a failure.
            IOUtils.close(reader);
        }
        // Gives an empty string when the device lists no ABI.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /**
     * The Android version name, for example "7.1.1".
     */
    public static String getSdkVersion() {
        return Build.VERSION.RELEASE;
    }
}
