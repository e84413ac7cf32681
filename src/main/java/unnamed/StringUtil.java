/*
 * Turns an arbitrary name into a string that is usable as a file name.
 */
package unnamed;

/**
 * Makes a name safe as a file name: characters other than letters, digits, '.', '_' and '-'
 * become '_'.
 */
public class StringUtil {
    public static String normalize(String name) {
        if (name == null) {
            // A null name gives an empty result instead of an exception.
            return "";
        }
        // Surrounding whitespace is trimmed first and inner characters are replaced one by one.
        // For example, " a b/c " becomes "a_b_c".
        return name.trim().replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
