/*
 * Dialog for importing computation points from shape sources, titled "Import Computation Points".
 * The superclass receives the sources, the stream alignment, the point container and the file
 * selector, and this subclass supplies a ShapeCcpTableModel as its table model.
 */
package hec.watershed.importer.ccp;

import hec.map.aishape.ShapeImportTableModel;
import hec.map.aishape.stream.ShapeFileSelector;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.watershed.model.ComputationPointContainer;

import java.awt.Frame;
import java.util.List;

import javax.swing.event.ListSelectionListener;

import rma.swing.RmaJTable;

public class ShapeCcpImportDialog extends AbstractImportCcpsDialog
	implements ListSelectionListener
{
	public ShapeCcpImportDialog(Frame owner, boolean modal, List<ShapeSource> ssList, ShapeSource ss, 
			StreamAlignmentGlyph alignment, ComputationPointContainer ccpManager, ShapeFileSelector selector)
	{
		super(owner, modal, ssList, ss, alignment, ccpManager, selector);
		setTitle("Import Computation Points");
		// The container already went to the superclass constructor and is handed to setCCPManager
		// here as well.
		setCCPManager(ccpManager);
	}

	protected ShapeImportTableModel createTableModel(RmaJTable table)
	{
		_tableModel = new ShapeCcpTableModel(_table);
		return _tableModel;
	}
}
