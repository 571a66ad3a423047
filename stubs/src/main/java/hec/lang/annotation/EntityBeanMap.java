// Stand-in for the HEC hec.lang.annotation library (outside code): the annotation only, as its callers use it.
package hec.lang.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a getter whose value is stored under the entity bean attribute name. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface EntityBeanMap {
    String attributeName();
}
