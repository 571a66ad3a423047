/*
 * Holds a contract pump as three mutable references: the project location, the pump's location and
 * its type. Its copy constructor lets a contract reuse another pump's locations under a different
 * type.
 */
package hec.data.watersupply;

import hec.data.location.Location;
import hec.data.location.LocationTemplate;

/** A pump of a water supply contract; the contract writes and reads its location. */
public class JDomWaterSupplyPump implements IWaterSupplyPump {
    private LocationTemplate _projectLocationRef;
    private Location _location;
    private PumpType _pumpType;

    public JDomWaterSupplyPump(LocationTemplate projectLocationRef, Location location, PumpType type) {
        _projectLocationRef = projectLocationRef;
        _location = location;
        _pumpType = type;
    }

    /** A copy of the pump, of the type given. */
    public JDomWaterSupplyPump(IWaterSupplyPump pump, PumpType type) {
        // Only references are copied, so this pump and the source share one Location and
        // LocationTemplate. Changes made inside those objects show in both, while set calls on one
        // pump do not reach the other; a null pump throws NullPointerException.
        this(pump.getParentLocationRef(), pump.getLocation(), type);
    }

    @Override
    public Location getLocation() {
        return _location;
    }

    @Override
    public void setLocation(Location location) {
        _location = location;
    }

    @Override
    public LocationTemplate getParentLocationRef() {
        return _projectLocationRef;
    }

    @Override
    public void setParentLocationRef(LocationTemplate projectLocationRef) {
        _projectLocationRef = projectLocationRef;
    }

    @Override
    public PumpType getPumpType() {
        return _pumpType;
    }

    @Override
    public void setPumpType(PumpType type) {
        _pumpType = type;
    }
}
