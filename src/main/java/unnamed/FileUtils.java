/*
 * Reads and writes whole text files as UTF-8, with an optional hex layer from HexCodec on top. The
 * directory/name overloads do the work. The single-path forms split a path into parent and name
 * and call them with hex off. File failures come back as null or false rather than exceptions;
 * only readStream throws.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

public class FileUtils {

    /**
     * dir and name are joined with no separator added, so dir must end with one; b true
     * hex-decodes the text read. Returns null for empty arguments, a missing file, or any
     * exception or OutOfMemoryError while reading.
     */
    public static String readFile(String dir, String name, boolean b) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return null;
        }
        File file = new File(dir + name);
        if (!file.exists()) return null;
        String val = null;
        InputStream is = null;
        InputStreamReader reader = null;
        try {
            is = new FileInputStream(file);
            StringWriter writer = new StringWriter();
            char[] buffer = new char[4096];
            reader = new InputStreamReader(is, "UTF-8");
            // Copies 4096 chars at a time until read returns -1.
            for (; ; ) {
                int ret = reader.read(buffer);
                if (-1 == ret) break;
                writer.write(buffer, 0, ret);
            }
            val = b ? HexCodec.decode(writer.toString()) : writer.toString();
        } catch (Exception e) { // Exception并不等于运行时异常
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // The reader and the stream are each closed, and each close failure is logged on its
            // own.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return val;
    }

    /**
     * An empty value is refused with false, so an empty file cannot be written this way; b true
     * hex-encodes before writing. Existing content is replaced, not appended.
     */
    public static boolean writeFile(String dir, String name, String value, boolean b) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return false;
        }
        if (b) value = HexCodec.encode(value);
        File folder = new File(dir);
        // Creates any missing parent directories first; the mkdirs result is not checked here.
        if (!folder.exists()) folder.mkdirs();
        File file = new File(dir + name);
        FileOutputStream out = null;
        try {
            if (!file.exists()) file.createNewFile();
            out = new FileOutputStream(file, false);
            out.write(value.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != out) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void ensureDir(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            File folder = new File(dir);
            if (!folder.exists()) folder.mkdirs();
        }
    }

    /** The file's text (UTF-8), or null. */
    public static String readFile(String path) {
        if (TextUtils.isEmpty(path)) return null;
        File file = new File(path);
        // Parent plus separator meets the trailing-separator rule of the three-argument form.
        return readFile(file.getParent() + File.separator, file.getName(), false);
    }

    public static boolean writeFile(String value, String path) {
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        return writeFile(file.getParent() + File.separator, file.getName(), value, false);
    }

    /** The stream's text (UTF-8), closed after; defaultValue when it can't be read. */
    public static String readStream(InputStream input, String defaultValue) throws IOException {
        // defaultValue is returned only for null input; a read error propagates as IOException.
        if (input == null) return defaultValue;
        // Closing the reader also closes input.
        try (InputStreamReader reader = new InputStreamReader(input, "UTF-8")) {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            return writer.toString();
        }
    }
}
