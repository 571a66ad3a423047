// Stand-in for GeoTools' Parameter (gt-referencing): a named parameter value, on Apache SIS's DefaultParameterValue.
package org.geotools.parameter;

import java.util.Collections;

import org.apache.sis.parameter.DefaultParameterDescriptor;
import org.apache.sis.parameter.DefaultParameterValue;
import org.opengis.referencing.IdentifiedObject;

/**
 * One parameter value of a projection, named as GeoTools names it (for example "central_meridian").
 */
public class Parameter<T> extends DefaultParameterValue<T> {

    /** A parameter with the given name, type and value. */
    public Parameter(String name, Class<T> type, T value) {
        super(new DefaultParameterDescriptor<>(Collections.singletonMap(IdentifiedObject.NAME_KEY, name),
                1, 1, type, null, null, null));
        setValue(value);
    }
}
