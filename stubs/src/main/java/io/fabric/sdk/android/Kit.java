// Stand-in for Fabric (Crashlytics host SDK): no registry serves it as a jar; only what the code calls.
package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit: a library (such as Crashlytics) that Fabric starts.
 */
public abstract class Kit extends LxLYp {
}
