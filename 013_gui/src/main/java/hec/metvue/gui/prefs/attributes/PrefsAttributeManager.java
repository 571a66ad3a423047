/*
 * Keeps every attribute schema in memory as an insertion-ordered map from schema name to an
 * ordered map of attribute name to attribute. It touches the preferences node only when it is
 * built and in saveSettings. saveSettings rewrites the node with numbered children, and the
 * constructor reads them back in numeric order, so schemas and attributes keep their order across
 * a save and load. Copy, rename and delete change only the in-memory map, and nothing persists
 * until saveSettings is called.
 */
package hec.metvue.gui.prefs.attributes;

import hec.metvue.util.interfaces.attribute.IAttributeDefinition;
import hec.metvue.util.interfaces.attribute.IAttributeManager;
import hec.metvue.util.interfaces.shp.IVectorDataReader.SHAPETYPE;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The attribute schemas of a project, kept in its preferences node: a child node a schema (its
 * name), and in it a child node an attribute ("0", "1", ... in the schema's order). A project
 * without schemas gets a "Default" one with a point, a line and a polygon attribute.
 */
public class PrefsAttributeManager implements IAttributeManager {

    private static final Logger LOG = Logger.getLogger(PrefsAttributeManager.class.getName());
    private final Preferences _prefs;
    private final Map<String, Map<String, IAttributeDefinition>> _schemas = new LinkedHashMap<>();

    public PrefsAttributeManager(Preferences prefs) {
        _prefs = prefs;
        try {
            String[] names = prefs.childrenNames();
            // Numeric names sort by value, so "2" comes before "10". Names that are not numbers
            // sort after them and, because the sort is stable, keep the order that childrenNames
            // gave.
            java.util.Arrays.sort(names, (a, b) -> Integer.compare(index(a), index(b)));
            for (String name : names) {
                Preferences schemaNode = prefs.node(name);
                Map<String, IAttributeDefinition> schema = new LinkedHashMap<>();
                String[] keys = schemaNode.childrenNames();
                java.util.Arrays.sort(keys, (a, b) -> Integer.compare(index(a), index(b)));
                for (String key : keys) {
                    // An attribute that fails to load is logged and skipped, and the rest of its
                    // schema still loads.
                    try {
                        BaseAttributeDefinition attribute = BaseAttributeDefinition.load(schemaNode.node(key));
                        // A later attribute with the same name replaces the earlier one but keeps
                        // the earlier one's position.
                        schema.put(attribute.getName(), attribute);
                    } catch (RuntimeException e) {
                        LOG.log(Level.WARNING, "Attribute " + key + " of schema " + name + " could not be read", e);
                    }
                }
                // The schema's name comes from its name key, or from the node name when that key
                // is absent.
                _schemas.put(schemaNode.get("name", name), schema);
            }
        } catch (BackingStoreException | RuntimeException e) {
            LOG.log(Level.WARNING, "Attribute schemas could not be read", e);
        }
        // Also reached when reading failed before any schema was added.
        if (_schemas.isEmpty()) {
            Map<String, IAttributeDefinition> schema = new LinkedHashMap<>();
            schema.put("Points", new PointAttributeDefinition("Points"));
            schema.put("Lines", new LineAttributeDefinition("Lines", SHAPETYPE.line));
            schema.put("Polygons", new LineAttributeDefinition("Polygons", SHAPETYPE.polygon));
            _schemas.put("Default", schema);
        }
    }

    private static int index(String key) {
        try {
            // Example: "3" gives 3, and "abc" gives Integer.MAX_VALUE.
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** The attributes of the schema (null when there is none of that name); edits go into the manager. */
    @Override
    public Map<String, IAttributeDefinition> getSchema(String applicationName) {
        return applicationName == null ? null : _schemas.get(applicationName);
    }

    @Override
    public String[] getSchemaNames() {
        return _schemas.keySet().toArray(new String[0]);
    }

    @Override
    public Map<String, IAttributeDefinition> copySchema(String name, String newName) throws Exception {
        // The new name is checked before anything is copied, so a refused name leaves the schemas
        // unchanged.
        checkNewName(newName);
        Map<String, IAttributeDefinition> copy = new LinkedHashMap<>();
        for (IAttributeDefinition attribute : _schemas.get(name).values()) {
            // Each attribute is duplicated through its own copy and keeps its name, so edits to
            // the copy leave the source schema alone. Every attribute must be a
            // BaseAttributeDefinition for this cast to succeed.
            copy.put(attribute.getName(), ((BaseAttributeDefinition) attribute).copy(attribute.getName()));
        }
        _schemas.put(newName, copy);
        return copy;
    }

    @Override
    public void renameSchema(String name, String newName) throws Exception {
        checkNewName(newName);
        // The map is rebuilt so the renamed schema keeps its position, since removing an entry and
        // putting it back would move it to the end. When no schema has the old name, the entries
        // come back unchanged.
        Map<String, Map<String, IAttributeDefinition>> renamed = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, IAttributeDefinition>> entry : _schemas.entrySet()) {
            renamed.put(entry.getKey().equals(name) ? newName : entry.getKey(), entry.getValue());
        }
        _schemas.clear();
        _schemas.putAll(renamed);
    }

    private void checkNewName(String newName) throws Exception {
        // A null or blank name, or one already in use, is refused with a plain Exception carrying
        // a message.
        if (newName == null || newName.trim().isEmpty()) {
            throw new Exception("A schema needs a name.");
        }
        if (_schemas.containsKey(newName)) {
            throw new Exception("A schema with the name " + newName + " already exists.");
        }
    }

    @Override
    public void deleteSchema(String name) {
        _schemas.remove(name);
    }

    /** Writes every schema to the node, in place of what it held. */
    @Override
    public void saveSettings() throws BackingStoreException {
        // Every old child is removed first, so schemas deleted or renamed since loading leave no
        // nodes behind.
        for (String child : _prefs.childrenNames()) {
            _prefs.node(child).removeNode();
        }
        int s = 0;
        for (Map.Entry<String, Map<String, IAttributeDefinition>> entry : _schemas.entrySet()) {
            // Schema nodes are numbered in map order and carry the real name in their name key,
            // which the constructor reads back.
            Preferences schemaNode = _prefs.node(Integer.toString(s++));
            schemaNode.put("name", entry.getKey());
            int i = 0;
            // Attribute nodes are numbered 0, 1, ... in the schema's order, matching the
            // constructor's numeric sort.
            for (IAttributeDefinition attribute : entry.getValue().values()) {
                ((BaseAttributeDefinition) attribute).saveSettings(schemaNode.node(Integer.toString(i++)));
            }
        }
    }
}
