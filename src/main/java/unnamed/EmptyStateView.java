/*
 * A final BaseView subclass that declares no members of its own.
 */
package unnamed;

public final class EmptyStateView extends BaseView {
}
