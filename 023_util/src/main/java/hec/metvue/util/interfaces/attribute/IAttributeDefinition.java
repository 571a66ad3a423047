package hec.metvue.util.interfaces.attribute;

/**
 * One named drawing attribute of a schema (line or point style).
 */
public interface IAttributeDefinition {

    String getName();
}
