// Stand-in for the HEC hec.lang.annotation library (outside code): the annotation only, as its callers use it.
package hec.lang.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the database entity bean class that a data object maps to. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface EntityBeanType {
    String beanType();
}
