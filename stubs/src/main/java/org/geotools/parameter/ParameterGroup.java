// Stand-in for GeoTools' ParameterGroup (gt-referencing): the parameter values of one projection.
package org.geotools.parameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.sis.parameter.DefaultParameterDescriptorGroup;
import org.opengis.parameter.GeneralParameterDescriptor;
import org.opengis.parameter.GeneralParameterValue;
import org.opengis.parameter.ParameterNotFoundException;
import org.opengis.parameter.ParameterValue;
import org.opengis.parameter.ParameterValueGroup;
import org.opengis.referencing.IdentifiedObject;

/**
 * A named list of parameter values.
 */
public class ParameterGroup implements ParameterValueGroup {

    private final String _name;
    private final List<GeneralParameterValue> _values;

    /** A group of the given name holding the given values. */
    public ParameterGroup(String name, List<? extends GeneralParameterValue> values) {
        _name = name;
        _values = new ArrayList<>(values);
    }

    @Override
    public DefaultParameterDescriptorGroup getDescriptor() {
        GeneralParameterDescriptor[] descriptors = new GeneralParameterDescriptor[_values.size()];
        for (int i = 0; i < descriptors.length; i++) {
            descriptors[i] = _values.get(i).getDescriptor();
        }
        return new DefaultParameterDescriptorGroup(Collections.singletonMap(IdentifiedObject.NAME_KEY, _name), 1, 1, descriptors);
    }

    @Override
    public List<GeneralParameterValue> values() {
        return _values;
    }

    @Override
    public ParameterValue<?> parameter(String name) throws ParameterNotFoundException {
        for (GeneralParameterValue v : _values) {
            if (v instanceof ParameterValue && v.getDescriptor().getName().getCode().equalsIgnoreCase(name)) {
                return (ParameterValue<?>) v;
            }
        }
        throw new ParameterNotFoundException("No parameter " + name + " in " + _name, name);
    }

    @Override
    public List<ParameterValueGroup> groups(String name) {
        return Collections.emptyList();
    }

    @Override
    public ParameterValueGroup addGroup(String name) {
        throw new ParameterNotFoundException("No group " + name + " in " + _name, name);
    }

    @Override
    public ParameterGroup clone() {
        // The copy holds the very same parameter value objects, so setting a value through the
        // copy also changes it in this group, whereas GeoTools' ParameterGroup.clone makes a deep
        // copy that clones each value.
        return new ParameterGroup(_name, _values);
    }
}
