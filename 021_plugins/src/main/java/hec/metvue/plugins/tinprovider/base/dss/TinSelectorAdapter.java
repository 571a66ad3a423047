/*
 * Adapts the editor to ITinSelector. startBackgroundSelector starts a background selection with
 * the mask already stored in the read options, then calls selectionMaskChanged. getDataType
 * returns part 2 of the first selected path, or null when the table is empty or the path splits
 * into two or fewer parts. getDefaultTimeZone always returns the DSS image default zone.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.plugins.tinprovider.base.common.ITinSelector;
import hec.metvue.util.ioprovider.DssDataObject;

import java.util.List;
import java.util.TimeZone;

class TinSelectorAdapter implements ITinSelector { 
    
    final DssPathSelectionEditor editor;
    
    TinSelectorAdapter(DssPathSelectionEditor editor) {
        this.editor = editor;
    }
    
    @Override
	public void startBackgroundSelector() {
        DssPathSelectionEditor.runBackgroundSelection(editor, editor._tinDssSelectionReadOptions.getSelectionMask());
        editor.selectionMaskChanged();
    }

    
    @Override
	public String getDataType() {
        String type = null;
        List data = editor._selectedPathTableModel.getData();
        if (!data.isEmpty()) {
            String path = ((DssDataObject)data.get(0)).getDssPath();
            // A length above 2 is required before index 2 can be read; only the first row is
            // examined, even when the table holds several paths.
            if (DssDataObject.splitPath(path).length > 2) {
                type = DssDataObject.splitPath(path)[2];
            }
        }
        return type;
    }

    
    @Override
	public TimeZone getDefaultTimeZone() {
        return DssDataObject.DefaultDSSImageTimezone;
    }
}
