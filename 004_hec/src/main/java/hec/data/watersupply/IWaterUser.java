/*
 * Describes a project's water user by entity name, water right, project location and XML text.
 */
package hec.data.watersupply;

import hec.data.location.LocationTemplate;

/** A water user of a project: the entity, its water right, and the project's location. */
public interface IWaterUser {
    String getEntityName();

    void setEntityName(String entityName);

    String getWaterRight();

    void setWaterRight(String waterRight);

    LocationTemplate getParentLocationRef();

    void setParentLocationRef(LocationTemplate location);

    String toXmlString();
}
