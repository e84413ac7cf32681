/*
 * Package-private class with no fields, methods or behaviour beyond construction.
 */
package unnamed;

class ReservedPlaceholder {
    ReservedPlaceholder() {
    }
}
