/*
 * Chains transformations so that each resize result feeds the next, recycling intermediate boxes
 * along the way. describe() concatenates the parts' descriptions in order and caches the result.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * 组合多个{@link Transformation Transformation}的{@link Transformation Transformation}  依次应用其中每一个
 */

public class MultiTransformation<T> implements Transformation<T> {
    private final Collection<? extends Transformation<T>> transformations;
    private String cachedKey;

    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        // An empty argument list is rejected, so resize always applies at least one
        // transformation.
        if (transformations.length < 1) {    throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation"); }
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public Box<T> resize(Box<T> resource, int outWidth, int outHeight) {
        Box<T> previous = resource;

        //loop each transform
        for (Transformation<T> transformation : transformations) {
            Box<T> transformed = transformation.resize(previous, outWidth, outHeight);
            //recycle the intermediate resource object
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }
            previous = transformed;
        }
        return previous;
    }

    @Override
    public String describe() {
        // The key is built on first use and then reused.
        if (cachedKey == null) {
            StringBuilder result = new StringBuilder();
            for (Transformation<T> transformation: transformations)  result.append(transformation.describe());
            cachedKey = result.toString();
        }
        return cachedKey;
    }
}
