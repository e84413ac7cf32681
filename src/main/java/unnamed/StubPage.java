/*
 * Package-private PageBase subclass that adds no members or behaviour of its own.
 */
package unnamed;

import com.ui.PageBase;

class StubPage extends PageBase {
}
