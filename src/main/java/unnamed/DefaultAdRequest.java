/*
 * Empty subclass that takes all its behaviour from StubPage unchanged.
 */
package unnamed;

class DefaultAdRequest extends StubPage {
}
