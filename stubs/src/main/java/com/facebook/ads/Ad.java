// Stand-in for the Facebook Audience Network SDK: no registry serves it as a jar; only what the code calls.
package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: the common type of its ads, handed to every
 * listener callback so the listener can tell which ad spoke.
 */
public interface Ad {
}
