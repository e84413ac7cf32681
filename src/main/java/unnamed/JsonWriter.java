/*
 * The writing surface a value serializer uses. It takes raw characters and text, typed writes of
 * null, strings, numbers and booleans, and answers which serializer features are on.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * The text output of a serializer, as the value writers see it; CharWriter is the one
 * implementation.
 */
public interface JsonWriter {
    boolean isEnabled(SerializerFeature feature);

    void write(int c);

    void write(String text);

    JsonWriter append(CharSequence text);

    JsonWriter append(char c);

    void writeChar(char c);

    void writeNull();

    void writeString(String text);

    void writeInt(int value);

    void writeLong(long value);

    void writeBoolean(boolean value);
}
