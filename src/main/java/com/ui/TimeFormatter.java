/*
 * Both methods clamp negative input to zero and pad each field to at least two digits. Larger
 * values keep all their digits, so 100 hours prints as 100.
 */
package com.ui;

/**
 * Formats a count of seconds as clock text. Patterns name the fields h, m and s, each written with
 * two digits: "m:s" gives "05:09"; templates put the fields in braces: "{m}:{s}".
 */
public class TimeFormatter {

    /** Formats seconds with pattern, e.g. "h:m:s" or "m:s"; with no h, minutes carry the hours. */
    public static String format(int seconds, String pattern) {
        if (seconds < 0)
            seconds = 0;
        // Every h, m or s character in the pattern is replaced, so those letters cannot appear as
        // literal text.
        boolean hasHours = pattern.indexOf('h') >= 0;
        int h = seconds / 3600;
        // Example: 3725 s with "h:m:s" gives h 1, m 2 and s 5, so "01:02:05". With "m:s" the
        // minutes are 62, giving "62:05".
        int m = hasHours ? (seconds % 3600) / 60 : seconds / 60;
        int s = seconds % 60;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == 'h')
                sb.append(twoDigits(h));
            else if (c == 'm')
                sb.append(twoDigits(m));
            else if (c == 's')
                sb.append(twoDigits(s));
            else
                sb.append(c);
        }
        return sb.toString();
    }

    /** Formats seconds into a template whose fields are written {h}, {m} and {s}. */
    public static String formatTemplate(int seconds, String template) {
        int t = Math.max(seconds, 0);
        // Each field is replaced at every occurrence. Without {h}, the minutes carry the hours, as
        // in format.
        int m = template.contains("{h}") ? (t % 3600) / 60 : t / 60;
        return template.replace("{h}", twoDigits(t / 3600)).replace("{m}", twoDigits(m))
                .replace("{s}", twoDigits(t % 60));
    }

    /** Formats seconds as "h:m:s". */
    public static String formatWithHours(int seconds) {
        return format(seconds, "h:m:s");
    }

    private static String twoDigits(int v) {
        return v <= 9 ? "0" + v : String.valueOf(v);
    }
}
