/*
 * Tests a value against a CsvContext and the name of the field it came from.
 */
package unnamed;

public interface ValueMatcher {

    public boolean test(CsvContext context, Object value, String fieldName);

}
