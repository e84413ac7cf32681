/*
 * Joins any number of string pieces into one message and forwards it to AdLog: info, warn and
 * error use the "AdsAPI" tag, and print sends it without a tag. Each method checks AdLog.isEnabled
 * first, so no message is built while logging is off.
 */
package unnamed;

public class AdLog2 {

    public static void info(String... strings) {
        if (AdLog.isEnabled()) {
            String logTag = "AdsAPI";
            AdLog.info(logTag, concat(strings).toString());
        }
    }

    public static void warn(String... strings) {
        if (AdLog.isEnabled()) {
            String logTag = "AdsAPI";
            AdLog.warn(logTag, concat(strings).toString());
        }
    }

    public static void error(String... strings) {
        if (AdLog.isEnabled()) {
            String logTag = "AdsAPI";
            AdLog.error(logTag, concat(strings).toString());
        }
    }


    public static void print(String... strings) {
        if (AdLog.isEnabled()) {
            AdLog.print(concat(strings).toString());
        }
    }

    /**
     * Pieces are appended in order with no separator, so ("a", "b") gives "ab". A null piece
     * becomes "null", and no pieces give an empty string.
     */
    private static StringBuilder concat(String... strings) {
        StringBuilder sb = new StringBuilder();
        for (String string : strings) {
            sb.append(string);
        }
        return sb;
    }
}
