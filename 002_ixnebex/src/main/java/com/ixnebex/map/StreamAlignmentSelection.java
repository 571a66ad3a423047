/*
 * Extends the stream alignment layer's options popup menu with an import item and an export item.
 * Each item's listener calls back into this selection, and the selection hands the action to the
 * browser frame.
 */
package com.ixnebex.map;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.StreamAlignmentGlyphSelection;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

public class StreamAlignmentSelection extends
		StreamAlignmentGlyphSelection
{

	public StreamAlignmentSelection(JLayerSelectionParent jselectionsgui,
			JFrame jframe, MapPanel mappanel, MapGlyph mapglyph)
	{
		super( jselectionsgui, jframe, mappanel, mapglyph );
	}

	@Override
	protected void addOptionsPopupMenu()
	{
		super.addOptionsPopupMenu();
		
		// These items are added after the inherited ones, so they appear at the end of the popup.
		// The action commands are set, but both listeners ignore the event and always call the
		// same method.
		JMenuItem item = BrowserI18n.getI18n( "StreamAlign.ImportFile" ).createMenuItem();
		item.setActionCommand("importFile");
	    item.addActionListener( new ImportActionListener(this) );
	    _popupMenu.add(item);

	    item = BrowserI18n.getI18n( "StreamAlign.ExportFile" ).createMenuItem();
	    item.setActionCommand("exportFile");
	    item.addActionListener( new ExportActionListener(this) );
	    _popupMenu.add(item);
	}
	
	/**
	 * Package-private so that only the listeners in this package can trigger the export.
	 */
	final void exportAlignment()
	{
		Browser.getBrowserFrame().exportStreamAlignmentAction();
	}
	
	final void importAlignment()
	{
		Browser.getBrowserFrame().importStreamAlignmentAction();
	}
	
	
}
