/*
 * Writes a value through the context's CharWriter as its toString text. How a null is written
 * depends on a serializer feature flag.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;

final class NullableValueWriter extends WriterBase {
    public NullableValueWriter(TypeToken type) {
        super(type);
    }

    @Override
    public void writeNullableValue(CsvContext context, Object object) throws Exception {
        // The prefix is written first, so a nullable write produces the prefix followed by the
        // same output as writeValue.
        writePrefix(context);

        writeValue(context, object);
    }

    @Override
    public void writeValue(CsvContext context, Object object) throws Exception {
        CharWriter writer = context.getWriter();
        if (object == null) {
            // When WriteNullNumberAsZero is enabled, a null is written as the single character 0.
            // Otherwise the writer's own null form is written.
            if (writer.isEnabled(SerializerFeature.WriteNullNumberAsZero)) {
                writer.write('0');
            } else {
                writer.writeNull();
            }
        } else {
            String sequence = object.toString();
            writer.append(sequence);
        }
    }
}
