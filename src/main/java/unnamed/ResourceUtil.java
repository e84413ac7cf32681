/*
 * Looks up an Android resource id by name, with the resource type chosen by its position in
 * resourceTypes.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtil {
    public static final String[] resourceTypes = { "xml", "drawable", "string", "color", "dimen", "fraction", "integer", "array", "array", "id", "raw", "layout", "anim" };

    public static int getResourceId(Context context, String name, int typeIndex) {
        Resources resources = context.getResources();
        // typeIndex 2 selects "string"; an index outside the array throws, and 0 comes back when
        // there are no resources or getIdentifier finds no match.
        return resources != null?resources.getIdentifier(name, resourceTypes[typeIndex], context.getPackageName()):0;
    }
}
