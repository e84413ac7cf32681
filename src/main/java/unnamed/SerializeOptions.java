/*
 * Annotation, kept at runtime, for a getter or field that lists the fastjson SerializerFeature
 * values for that property. The list is empty by default, so it adds no features.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Serializer features for one property, on its getter or its field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface SerializeOptions {
    SerializerFeature[] features() default {};
}
