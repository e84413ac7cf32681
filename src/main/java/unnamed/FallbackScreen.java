/*
 * Package-private BaseScreen subclass that adds nothing, so it behaves exactly as BaseScreen.
 */
package unnamed;

import com.ui.BaseScreen;

class FallbackScreen extends BaseScreen {
}
