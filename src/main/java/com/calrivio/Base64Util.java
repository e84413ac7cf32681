/*
 * Converts strings to and from Base64 through libGDX's Base64Coder; null, empty or failing input
 * comes back unchanged.
 */
package com.calrivio;

import com.badlogic.gdx.utils.Base64Coder;

public class Base64Util {
    public static String encodeBase64(String input) {
        if (input == null || input.isEmpty()){
            return input;
        }

        try {
            return Base64Coder.encodeString(input);
        } catch (Exception e) {
            return input;
        }
    }
    public static String decodeBase64(String input) {
        if (input == null || input.isEmpty()){
            return input;
        }

        try {
            return Base64Coder.decodeString(input);
        } catch (Exception e) {
            // Malformed Base64 ends here and is returned as is, so the result alone does not show
            // whether decoding succeeded.
            return input;
        }
    }
}
