/*
 * Names identify schemas throughout. getSchema takes an application name as its key, copy and
 * rename throw when the target name is in use, and deleteSchema needs only the name.
 */
package hec.metvue.util.interfaces.attribute;

import java.util.Map;

/**
 * Keeps the attribute schemas of a workspace, each a map of attribute name to definition.
 */
public interface IAttributeManager {

    /**
     * The schema stored under applicationName, mapping each attribute name to its definition.
     */
    Map<String, IAttributeDefinition> getSchema(String applicationName);

    /** The names of the schemas, in the order they were made. */
    String[] getSchemaNames();

    /** Makes a copy of a schema (of each of its attributes) under a new name; refused where the name is taken. */
    Map<String, IAttributeDefinition> copySchema(String name, String newName) throws Exception;

    /** Gives a schema a new name; refused where the name is taken. */
    void renameSchema(String name, String newName) throws Exception;

    void deleteSchema(String name);

    /** Writes the schemas to the project. */
    void saveSettings() throws Exception;
}
