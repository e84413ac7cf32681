// Stand-in for the Firebase SDK: no registry serves it as a jar; only what the code calls.
package com.google.firebase;

/**
 * Stand-in for the Firebase SDK's app object. The code only names the type (to hand an app to its
 * own helper) and implements its nested interface swDeg (an obfuscated name), which asks for no
 * methods; nothing is sent anywhere.
 */
public class FirebaseApp {

    /** Obfuscated nested interface of FirebaseApp; it declares no methods. */
    public interface swDeg {
    }
}
