package unnamed;

final class NullableValueWriter extends WriterBase {
    public NullableValueWriter(TypeToken type) {
        super(type);
    }

    @Override
    public void write(CsvContext context, Object object) throws Exception {
        writeHeader(context);

        writeValue(context, object);
    }

    @Override
    public void writeValue(CsvContext context, Object object) throws Exception {
        CharWriter writer = context.getCharWriter();
        if (object == null) {
            // A null value is written as 0 when WriteNullNumberAsZero is enabled, otherwise as the
            // writer's null.
            if (writer.isEnabled(SerializerFeature.WriteNullNumberAsZero)) {
                writer.write('0');
            } else {
                writer.writeNull();
            }
        } else {
            // Non-null values are written using their toString form.
            String sequence = object.toString();
            writer.append(sequence);
        }
    }
}
