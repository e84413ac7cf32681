/*
 * Writes JSON pieces into a StringBuilder for the serializers. The constructor folds the chosen
 * features into a bit mask, and writeString and writeFieldName read it to pick their quoting.
 * Nothing goes to a stream: flush and close do nothing, and toString returns everything written so
 * far.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.Writer;
import java.util.Base64;

/**
 * Collects JSON text in memory. Features decide how names and strings are quoted and how nulls
 * are written; toString gives the text so far.
 */
public class CharWriter extends Writer implements JsonWriter {
    private final StringBuilder buf = new StringBuilder();
    /**
     * The OR of the masks of the features given at construction; it is not changed afterwards.
     */
    private int features;

    /** Starts with field names in double quotes. */
    public CharWriter() {
        this(SerializerFeature.QuoteFieldNames);
    }

    public CharWriter(SerializerFeature... features) {
        for (SerializerFeature feature : features) {
            // A repeated feature just sets the same bit again.
            this.features |= feature.mask;
        }
    }

    @Override
    public boolean isEnabled(SerializerFeature feature) {
        return (features & feature.mask) != 0;
    }

    @Override
    public void write(int c) {
        buf.append((char) c);
    }

    @Override
    public void write(String text) {
        buf.append(text);
    }

    @Override
    public void write(char[] chars, int offset, int length) {
        buf.append(chars, offset, length);
    }

    @Override
    public CharWriter append(CharSequence text) {
        buf.append(text);
        return this;
    }

    @Override
    public CharWriter append(CharSequence text, int start, int end) {
        buf.append(text, start, end);
        return this;
    }

    @Override
    public CharWriter append(char c) {
        buf.append(c);
        return this;
    }

    @Override
    public void writeChar(char c) {
        buf.append(c);
    }

    @Override
    public void writeNull() {
        buf.append("null");
    }

    @Override
    public void writeInt(int value) {
        buf.append(value);
    }

    @Override
    public void writeLong(long value) {
        buf.append(value);
    }

    /** The value followed by a type suffix such as 'L'. */
    public void writeLong(long value, char suffix) {
        buf.append(value).append(suffix);
    }

    @Override
    public void writeBoolean(boolean value) {
        buf.append(value);
    }

    /**
     * A quoted, escaped string: single quotes with UseSingleQuotes, double quotes otherwise; null
     * is written as null.
     */
    @Override
    public void writeString(String text) {
        if (text == null) {
            writeNull();
            return;
        }
        // Only the active quote is escaped: with single quotes, a double quote inside the text
        // stays bare.
        char quote = isEnabled(SerializerFeature.UseSingleQuotes) ? '\'' : '"';
        buf.append(quote);
        for (int i = 0, n = text.length(); i < n; i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': buf.append("\\\\"); break;
                case '\b': buf.append("\\b"); break;
                case '\f': buf.append("\\f"); break;
                case '\n': buf.append("\\n"); break;
                case '\r': buf.append("\\r"); break;
                case '\t': buf.append("\\t"); break;
                default:
                    if (c == quote) {
                        buf.append('\\').append(c);
                    } else if (c < 0x20) {
                        buf.append("\\u00").append(Character.forDigit(c >> 4, 16)).append(Character.forDigit(c & 0xF, 16));
                    } else {
                        // Characters from 0x20 up, non-ASCII included, go through as they are.
                        buf.append(c);
                    }
            }
        }
        buf.append(quote);
    }

    /**
     * The name and a colon. The name is quoted when QuoteFieldNames is on, and also without it
     * when it is not a plain identifier (checkSpecial makes no difference to that).
     */
    public void writeFieldName(String name, boolean checkSpecial) {
        // A name that fails isPlainName, such as a-b or the empty name, is quoted either way;
        // without QuoteFieldNames, a null name reaches name.isEmpty and throws.
        if (isEnabled(SerializerFeature.QuoteFieldNames) || !isPlainName(name)) {
            writeString(name);
        } else {
            buf.append(name);
        }
        buf.append(':');
    }

    /** A field name as writeFieldName writes it, for keys such as the type key. */
    public void writeKey(String key) {
        writeFieldName(key, false);
    }

    /** Bytes as a Base64 string. */
    public void writeBytes(byte[] bytes) {
        // Uses the standard Base64 alphabet with padding, and the result is quoted like any
        // string.
        writeString(Base64.getEncoder().encodeToString(bytes));
    }

    /**
     * Follows Java identifier rules: the first char must start an identifier and the rest must be
     * part of one, so 1x and a.b are not plain but _x and $y are.
     */
    private static boolean isPlainName(String name) {
        if (name.isEmpty() || !Character.isJavaIdentifierStart(name.charAt(0))) return false;
        for (int i = 1; i < name.length(); i++) {
            if (!Character.isJavaIdentifierPart(name.charAt(i))) return false;
        }
        return true;
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return buf.toString();
    }
}
