/*
 * Each definition is keyed by getName within an IAttributeManager schema and applies to one
 * SHAPETYPE.
 */
package hec.metvue.util.interfaces.attribute;

import hec.metvue.util.interfaces.shp.IVectorDataReader.SHAPETYPE;

/**
 * One named drawing attribute of a schema (line or point style).
 */
public interface IAttributeDefinition {

    String getName();

    /** The kind of shape the attribute styles. */
    SHAPETYPE getAttributeType();
}
