/*
 * Builds a DataProductListPanel over two definitions that differ only in source. The first test
 * edits one definition so that it clashes with the other, and DefinitionReplacer must then refuse
 * the change and leave the panel unmodified. The second test presses move down with the one
 * definition selected.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import hec.metvue.ioprovider.multidataformat.DataFormatDefinition;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The product list refuses an edited definition that takes the name of another one listed. */
class DataProductListPanelTest {

    @Test
    void anEditThatDuplicatesAnotherDefinitionIsRefusedAndTheListStays() {
        DataFormatDefinition mrms = new DataFormatDefinition();
        mrms.setSource("MRMS");
        DataFormatDefinition hrrr = new DataFormatDefinition();
        hrrr.setSource("HRRR");
        List<DataFormatDefinition> list = new ArrayList<>(List.of(mrms, hrrr));
        DataProductListPanel panel = new DataProductListPanel(null, list);

        // The copy constructor gives an edit of hrrr. Changing its source to MRMS makes it clash
        // with the mrms entry.
        DataFormatDefinition edited = new DataFormatDefinition(hrrr);
        edited.setSource("MRMS");
        // Refusal shows up as false, and the list keeps its order with the modified flag still
        // clear.
        assertFalse(new DefinitionReplacer(panel, hrrr, edited).getAsBoolean());
        assertEquals(List.of(mrms, hrrr), panel.getDefinitions());
        assertFalse(panel.isModified());
    }

    @Test
    void moveDownLeavesASelectionThatReachesTheLastDefinition() {
        DataFormatDefinition only = new DataFormatDefinition();
        DataProductListPanel panel = new DataProductListPanel(null, new ArrayList<>(List.of(only)));
        // The only entry is also the last one, so moving it down must leave the list as it was.
        panel._itemList.setSelectedIndex(0);
        panel._moveDownButton.doClick();
        assertEquals(List.of(only), panel.getDefinitions());
    }
}
