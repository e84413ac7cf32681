// Stand-in for Fabric (Crashlytics host SDK): no registry serves it as a jar; only what the code calls.
package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's log output: the logger an app hands to Fabric.Builder. The stand-in Fabric
 * writes nothing to it, so it asks for no methods.
 */
public interface Logger {
}
