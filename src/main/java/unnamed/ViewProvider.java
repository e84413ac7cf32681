/*
 * Declares a single accessor for the view that shows a loaded value.
 */
package unnamed;

import android.view.View;

/**
 * Gives the view a loaded value is shown in; may be null.
 */
public interface ViewProvider {
    View getView();
}
