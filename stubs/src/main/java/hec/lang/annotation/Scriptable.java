// Stand-in for the HEC library's hec.lang.annotation.Scriptable: marks a method that scripts may call.
package hec.lang.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method that scripts may call; a script builder lists the marked methods of a class. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Scriptable
{
}
