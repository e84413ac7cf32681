package unnamed;

import com.ui.BasePage;

/**
 * Page with no behaviour beyond its base.
 */
class EmptyPage extends BasePage {
}
