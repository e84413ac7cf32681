/*
 * Package-private class that adds nothing to AdapterBase and inherits all its behavior.
 */
package unnamed;

class FallbackAdapter extends AdapterBase {}
