/*
 * Adds a name, a description and a modified flag to a DataStruct, and is Serializable so it can
 * travel to and from the server.
 */
package hec.model;

import java.io.Serializable;

/**
 * A named data object of a workspace, kept by a data list and stored by the server.
 */
public interface DataObject extends DataStruct, Serializable {
    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    boolean isModified();

    void setModified(boolean modified);
}
