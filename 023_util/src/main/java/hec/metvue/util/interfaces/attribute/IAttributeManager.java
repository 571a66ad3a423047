package hec.metvue.util.interfaces.attribute;

import java.util.Map;

/**
 * Keeps the attribute schemas of a workspace, each a map of attribute name to definition.
 */
public interface IAttributeManager {

    Map<String, IAttributeDefinition> getSchema(String applicationName);
}
