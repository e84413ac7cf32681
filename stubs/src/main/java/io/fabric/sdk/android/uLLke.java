// Stand-in for Fabric (Crashlytics host SDK): no registry serves it as a jar; only what the code calls.
package io.fabric.sdk.android;

/**
 * Stand-in for a Fabric type under its obfuscated name: one permission an app descriptor lists.
 * The code only holds it in collections.
 */
public final class uLLke {

    private final String name;

    public uLLke(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
