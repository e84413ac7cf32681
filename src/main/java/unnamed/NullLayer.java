/*
 * Subclass of ArrayChecks that adds nothing and has package-private visibility.
 */
package unnamed;

class NullLayer extends ArrayChecks {
}
