/*
 * A common contract for the attribute panels: setAttribute binds the definition that is edited in
 * place, getAttribute returns it, and attributeChanged announces an edit.
 */
package hec.metvue.gui.dialogs.attributes;

import hec.metvue.util.interfaces.attribute.IAttributeDefinition;

/**
 * A panel that edits one attribute of a schema in place and announces each change as an
 * "attributeChanged" property change.
 */
public interface IAttributeEditorPanel {

    void setUseVisibilityThresholds(boolean useVisibilityThresholds);

    void attributeChanged(IAttributeDefinition attribute);

    void setAttribute(IAttributeDefinition attribute);

    IAttributeDefinition getAttribute();
}
