/*
 * Base class whose processChar publishes the context and character in thread-locals, runs the
 * subclass's process, then returns whatever character process left in currentChar.
 */
package unnamed;

public abstract class ScopedProcessor {

    protected static final ThreadLocal<CsvContext> currentContext = new ThreadLocal<>();
    protected static final ThreadLocal<Character> currentChar = new ThreadLocal<>();
    private static final Character separator = ',';

    final char processChar(CsvContext context, Object value, char c) {
        currentContext.set(context);
        currentChar.set(c);
        process(value);
        // Only the context is cleared; currentChar keeps its value until the next processChar on
        // this thread.
        currentContext.set(null);
        return currentChar.get();
    }

    public abstract void process(Object value);
}
