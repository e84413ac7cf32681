package unnamed;

public abstract class CsvFieldWriter {

    /**
     * Thread-locals let writeValue reach the context and last character without passing them as
     * parameters.
     */
    protected static final ThreadLocal<CsvContext> contextHolder = new ThreadLocal<CsvContext>();
    protected static final ThreadLocal<Character> charHolder = new ThreadLocal<Character>();
    private static final Character DEFAULT_SEPARATOR = ',';

    /**
     * @param value
     *            the value to write
     */
    public abstract void writeValue(Object value);

    // The context and separator are exposed to writeValue through thread-locals.
    final char write(final CsvContext context, final Object value, char lastChar) {
        contextHolder.set(context);

        charHolder.set(lastChar);
        writeValue(value);
        // The context is cleared after each write, but the character is left in place so it can be
        // returned.
        contextHolder.set(null);
        return charHolder.get();
    }
}
