/*
 * Empty package-private subclass of BaseWindow that adds no members or behavior.
 */
package unnamed;

import com.ui.BaseWindow;

class BaseManagerWindow extends BaseWindow {
}
