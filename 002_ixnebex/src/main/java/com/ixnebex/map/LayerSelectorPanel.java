package com.ixnebex.map;

import com.ixnebex.client.BrowserI18n;

import hec.appInterface.AppDaddy;
import hec.map.JLayerSelection;
import hec.map.JLayerSelectorTreePanel;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hec.map.MapPosition;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;

import rma.lang.Modifiable;

/**<p>
 * Like the parent (JLayerSelectorTreePanel), the LayerSelectorPanel class
 * is a JPanel implementation that provides a mechanism for manipulating layers and button
 * controls for layering order. The LayerSelectorPanel class contains a JTree 
 * implementation to display the layers list.
 *</P>*/

public class LayerSelectorPanel extends JLayerSelectorTreePanel
{
	public LayerSelectorPanel(JFrame jFrame, Modifiable modifiable, Window window, boolean dirty, MapPanel mapPanel,
			boolean multipleSelectionAllowed)
	{
		super(jFrame, modifiable, window, dirty, mapPanel, multipleSelectionAllowed);
		
		setRootnodeText( BrowserI18n.getI18n("LayerSelector.RootNode").getText() );
	}

	public LayerSelectorPanel(JFrame jFrame, Modifiable modifiable, Window window, boolean dirty, MapPanel mapPanel)
	{
		this(jFrame, modifiable, window, dirty, mapPanel, true);
		setRootnodeText( BrowserI18n.getI18n("LayerSelector.RootNode").getText() );
	}

	/* (non-Javadoc)
	 * @see hec.map.JLayerSelectorTreePanel#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// A new glyph data record only refreshes the source selection's glyph and repaints. The
		// event source must be a JLayerSelection or the cast fails. All other properties go to the
		// parent.
		if ( "NewGlyphDataRecord".equalsIgnoreCase(evt.getPropertyName()) )
		{
			((JLayerSelection)evt.getSource()).updateGlyph();
			this._mapPanel.paintMap();
		}
		else
		{
			super.propertyChange(evt);
		}
	}

	/**
	 * Move the tree selection down.
	 */
	@Override
	public void moveSelectionDown()
	{
		// Every move override applies the reordered tree to the map panel afterwards, so the map
		// follows the new layer order.
		super.moveSelectionDown();
		apply2();
	}

	/**
	 * Move the tree selection up.
	 */
	@Override
	public void moveSelectionUp()
	{
		super.moveSelectionUp();
		apply2();
	}

	/**
	 * Moves the current layer to the bottom.
	 */
	@Override
	public void moveCurrentLayerBottom()
	{
		super.moveCurrentLayerBottom();
		apply2();
	}

	/**
	 * Moves the current layer down one.
	 */
	@Override
	public void moveCurrentLayerDown()
	{
		super.moveCurrentLayerDown();
		apply2();
	}

	/**
	 * Moves the current layer to the top.
	 */
	@Override
	public void moveCurrentLayerTop()
	{
		super.moveCurrentLayerTop();
		apply2();
	}	
	/**
	 * Moves the current layer up one.
	 */
	@Override
	public void moveCurrentLayerUp()
	{
		super.moveCurrentLayerUp();
		apply2();
	}	
	
	
 /**
 * Pushes the layer order, names and visibility from the tree to the map panel,
 * repaints it and marks the workspace as modified.
 */
public void apply2()
{
	// Without a map panel nothing is applied, and neither modified flag changes.
	if(_mapPanel==null)
		return;

	Enumeration enumeration = null;
	int childcount = 0;
	JLayerSelection layerselection = null;
	List glyphlist = new Vector();
	List manglyphlist = new Vector();
	List backgroundlist = new Vector();
	Vector manpositions = new Vector();
	// Turns a tree index into a position counted from the end; e.g. with 5 entries in _nodesList,
	// tsize is 4, so the first child gets position 4.
	int tsize = _nodesList.size() - 1;	
	childcount = ROOTNODE.getChildCount();
	enumeration = ROOTNODE.children();
	// Each glyph is inserted at index 0, so every list ends up in reverse tree order, with the
	// first tree child last.
	for ( int i=0 ; i<childcount ; i++)
	{
		layerselection = ((JLayerSelectorTreePanel.JLayerSelectionNode)enumeration.nextElement()).getLayerSelection();
		MapGlyph glyph = layerselection.getGlyph();
		// Nodes without a glyph are skipped but still use up an index i, so the recorded positions
		// can have gaps.
		if (glyph!=null)
		{
			MapIdentifier mapid = glyph.getMap().getMapIdentifier();
			// The tree holds the names and visibility; setShown is only called when the glyph's
			// state differs.
			mapid.setName( layerselection.getName());
			if(glyph.isShown() != layerselection.getLayerShown())
				 glyph.setShown(layerselection.getLayerShown());
		
			// Manager and background glyphs both record a position in manpositions; ordinary
			// glyphs get none.
			if (mapid.isManager())
			{
				manglyphlist.add(0, glyph);
				manpositions.add(0, new MapPosition(tsize - i, glyph.getClass().getName()));
			}
			else if (mapid.isBackground())
			{
				backgroundlist.add(0, glyph);
				manpositions.add(0, new MapPosition(tsize - i, glyph.getClass().getName()));
			}
			else
			{
				glyphlist.add(0,glyph);
			}
		}
	}

	_mapPanel.setGlyphList(glyphlist);
 	_mapPanel.setManagerGlyphList(manglyphlist);
	_mapPanel.setBackgroundGlyphList(backgroundlist);
	_mapPanel.setManagerOrder(manpositions);
	_mapPanel.paintMap();

// The panel's own flag is cleared once the change has been pushed to the map, while the workspace
// is flagged as modified.
_modifiableParent.setModified(false);
AppDaddy.getWorkspace().setModified(true);

}

    public JMenu getEditMenu()
    {
        return editMenu;
    }

}
