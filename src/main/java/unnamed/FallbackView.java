/*
 * Package-private view that adds nothing to BaseView.
 */
package unnamed;

class FallbackView extends BaseView {}
