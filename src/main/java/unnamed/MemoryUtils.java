/*
 * Scans /proc/meminfo line by line for MemTotal and converts its kilobytes to bytes.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device's total memory, from /proc/meminfo; the VM's maximum when that can't be read.
 */
public class MemoryUtils {
    public static long getTotalBytes() {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String[] parts = line.trim().split("\\s+");
                    // A line "MemTotal:  2048 kB" splits into MemTotal:, 2048 and kB, giving 2048
                    // * 1024 = 2097152 bytes.
                    return Long.parseLong(parts[1]) * 1024L;
                }
            }
        } catch (IOException | RuntimeException e) {
            // fall through
        }
        // Reached when the file is missing, has no MemTotal line, or its number does not parse.
        return Runtime.getRuntime().maxMemory();
    }
}
