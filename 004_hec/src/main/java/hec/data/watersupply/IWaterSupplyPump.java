/*
 * Describes a water supply pump by its own location, its project's location, and its PumpType.
 */
package hec.data.watersupply;

import hec.data.location.Location;
import hec.data.location.LocationTemplate;

/** A pump of a water supply contract: where it is, the project's location, and how it pumps. */
public interface IWaterSupplyPump {
    Location getLocation();

    void setLocation(Location location);

    LocationTemplate getParentLocationRef();

    void setParentLocationRef(LocationTemplate projectLocationRef);

    PumpType getPumpType();

    void setPumpType(PumpType type);
}
