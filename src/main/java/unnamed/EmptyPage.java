/*
 * Declares a final page that adds nothing to PageBase.
 */
package unnamed;

import com.ui.PageBase;

public final class EmptyPage extends PageBase {
}
