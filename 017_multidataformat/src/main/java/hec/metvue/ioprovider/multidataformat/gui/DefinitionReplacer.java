/*
 * Replaces one definition in a DataProductListPanel's definition list with a new one, keeping its
 * position, then refreshes the panel and marks it modified; getAsBoolean reports whether the swap
 * happened. currentDefinition then holds the inserted entry, so a later call replaces that entry
 * and not the first one.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import hec.metvue.ioprovider.multidataformat.DataFormatDefinition;

import java.util.function.BooleanSupplier;

final class DefinitionReplacer implements BooleanSupplier {
    private DataFormatDefinition currentDefinition;
    private final DataFormatDefinition newDefinition;
    final DataProductListPanel panel;

    DefinitionReplacer(DataProductListPanel panel, final DataFormatDefinition currentDefinition,
            final DataFormatDefinition newDefinition) {
        this.panel = panel;
        this.currentDefinition = currentDefinition;
        this.newDefinition = newDefinition;
    }

    public boolean getAsBoolean() {
        // Refuses only when the new definition is already in the list and differs from the current
        // one. For example, with list [A, B], current A and a new definition equal to B, the
        // result is false and nothing changes.
        boolean changed = !this.panel._definitionList.contains(this.newDefinition)
                || this.currentDefinition.equals(this.newDefinition);
        if (changed) {
            int index = removeCurrentDefinition();
            this.currentDefinition = new DataFormatDefinition(this.newDefinition);
            // A current definition absent from the list gives index -1 and the entry is appended.
            // If it was last, say index 1 of two, one entry remains after removal, so appending
            // puts it back at the end.
            if (index >= 0 && index < this.panel._definitionList.size())
                this.panel._definitionList.add(index, this.currentDefinition);
            else
                this.panel._definitionList.add(this.currentDefinition);
            this.panel.refreshList();
            this.panel.setModified(true);
        }
        return changed;
    }

    private int removeCurrentDefinition() {
        int index = -1;
        if (this.panel._definitionList.contains(this.currentDefinition)) {
            index = this.panel._definitionList.indexOf(this.currentDefinition);
            this.panel._definitionList.remove(this.currentDefinition);
        }
        return index;
    }
}
