// Stand-in for Crashlytics (Fabric kit): no registry serves it as a jar; only what the code calls.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics, Fabric's crash reporting kit. It is only started by Fabric; the code
 * reports nothing through it, and the stand-in sends nothing.
 */
public class Crashlytics extends Kit {
}
