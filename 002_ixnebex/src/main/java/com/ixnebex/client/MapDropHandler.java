/*
 * Drop target for a map window: dragEnter decides whether a drag may link into the map, and drop
 * performs the link. Three kinds of data are handled, checked in this order: manager info, map
 * info, and any flavor that a DragDropGlyph on the map panel declares. For the first two kinds,
 * dragEnter takes the dragged object from the current selection of a browser tree rather than from
 * the transferable. drop reads the transferable but then adds the project's own manager or the
 * selected map node's map. Glyph drops pass the transfer data to the matching glyph.
 */
package com.ixnebex.client;

import com.ixnebex.map.DragDropGlyph;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.ui.AnalysisNode;
import com.ixnebex.ui.ContentTree;
import com.ixnebex.ui.EditorNode;
import com.ixnebex.ui.MapNode;
import com.ixnebex.ui.ProjectTab;
import com.ixnebex.ui.ProjectTree;

import hec.map.MapGlyph;
import hec.map.MapObjectInterface;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.List;

import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class MapDropHandler implements DropTargetListener{
	/**
	 * Receives the drops and supplies the compatibility checks, the map panel and the add
	 * operations used below.
	 */
	private MapWindow mapWindow;
	
	public MapDropHandler( MapWindow mapWindow){
		super();
		this.mapWindow = mapWindow;
	}
	/**
	 * dragOver, dragExit and dropActionChanged do nothing, so every acceptance check happens when
	 * the drag first enters the window.
	 */
	public void dragEnter(DropTargetDragEvent dtde) {
		if( dtde.isDataFlavorSupported(ManagerInfo.INFO_FLAVOR) ){
			Object object = null;
			// Which tree the selection is read from depends on the active browser tab: the project
			// tree, the analysis tree, a tree inside a ProjectTab, or the content tree.
			JComponent tab = Browser.getBrowserFrame().getActiveTab();
			// find the dragged object from the selection of the active tab
			if (tab == Browser.getBrowserFrame().getProjectTree())
			{
				object = ((DefaultMutableTreeNode)Browser.getBrowserFrame().getProjectTree().getSelectedNode()).getUserObject();
			}
			else if (tab == Browser.getBrowserFrame().getAnalysisTab())
			{
				object = ((AnalysisNode)Browser.getBrowserFrame().getAnalysisTree().getSelectedNode()).getManager();
			}
			// within a project tab, use the tree that has the focus
			else if (tab instanceof ProjectTab)
			{
				ProjectTab ptab = (ProjectTab)tab;
				// Inside a ProjectTab the focused component picks the tree; if neither tree type
				// has focus, object stays null and the drag is rejected.
				Component c = FocusManager.getCurrentManager().getFocusOwner();
				if (c instanceof ProjectTree)
					object = ((DefaultMutableTreeNode)((ProjectTree)c).getSelectedNode()).getUserObject();
				else if (c instanceof ContentTree)
				{
					DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)((ContentTree)c).getSelectedNode();
					if (dmtn instanceof EditorNode)
						object = ((EditorNode)dmtn).getManager();
					else if (dmtn != null)
						object = dmtn.getUserObject();
				}
			}
			else if (tab == Browser.getBrowserFrame().getContentTree())
			{
				object = ((DefaultMutableTreeNode)Browser.getBrowserFrame().getContentTree().getSelectedNode()).getUserObject();
			}
			if (object == null)
			{
				dtde.rejectDrag();
				return;
			}
			if (object instanceof ManagerProxy)
			{
				ManagerProxy mp = (ManagerProxy)object;
				// A proxy is replaced by its loaded Manager so the MapObjectInterface test applies
				// to the manager itself.
				object = mp.loadManager();
			}
			if ((object instanceof MapObjectInterface) == false)
			{
				dtde.rejectDrag();
				return;
			}
			MapObjectInterface mi = (MapObjectInterface)object;
			if (object instanceof Manager)
			{
				Manager gm = (Manager)object;
				// A Manager is checked together with its dependent managers; any other map object
				// is checked alone.
				if (mapWindow.isManagerCompatible(gm, gm.getDependentManagers()) == false)
				{
					dtde.rejectDrag();
					return;
				}
			}
			else
			{
				if (mapWindow.isManagerCompatible(mi) == false)
				{
					dtde.rejectDrag();
					return;
				}
				
			}
			// ACTION_LINK means the map references the dragged object rather than copying or
			// moving it.
			dtde.acceptDrag(DnDConstants.ACTION_LINK);
		}
		else if(dtde.isDataFlavorSupported(MapInfo.INFO_FLAVOR) ){
			// Map drags read the selection from the project tree only, whatever tab is active.
			ProjectTree pt = Browser.getBrowserFrame().getProjectTree();
			Object object=((DefaultMutableTreeNode)pt.getSelectedNode()).getUserObject();
			if (object instanceof ManagerProxy)
			{
				ManagerProxy mp = (ManagerProxy)object;
				object = mp.loadManager();
			}
			if( (object  instanceof MapObjectInterface) == false){
				dtde.rejectDrag();
				return;
			}
			MapObjectInterface map=(MapObjectInterface)object;
			// A map that is already on the panel is refused, so it is not added twice.
			if( mapWindow.getMapPanel().hasMap(map) ){
				dtde.rejectDrag();
				return;
			}
			dtde.acceptDrag(DnDConstants.ACTION_LINK);
		}
		else{
			// For any other flavor, the drag is accepted as soon as some DragDropGlyph lists a
			// flavor the drag supports. Glyphs of other types, and glyphs with no flavor array,
			// are skipped. If nothing matches, the drag is rejected.
			List glyphlist=mapWindow.getMapPanel().managerGlyphList();
			int count=glyphlist.size();
			for( int i=0; i<count; ++i){
				MapGlyph mapGlyph=(MapGlyph)glyphlist.get(i);
				if( (mapGlyph instanceof DragDropGlyph) == false) continue;
				DragDropGlyph glyph=(DragDropGlyph)mapGlyph;
				DataFlavor[] flavors = glyph.getSupportedFlavors();
				if (flavors != null)
				{
					for( int j=0; j<flavors.length; ++j){
						if (dtde.isDataFlavorSupported(flavors[j]) )
						{
							dtde.acceptDrag(DnDConstants.ACTION_LINK);
							return;
						}
					}
				}
			}
			dtde.rejectDrag();
		}
	}

	public void dragExit(DropTargetEvent dte) {
	}

	public void dragOver(DropTargetDragEvent dtde) {
	}

	public void drop(DropTargetDropEvent dtde) {
		try{
			Transferable data=dtde.getTransferable();
			// Checked in the same order as dragEnter; each branch completes the drop itself before
			// this method returns.
			if( data.isDataFlavorSupported(ManagerInfo.INFO_FLAVOR) ){
				dropManager(dtde);
				return;
			}
			if( data.isDataFlavorSupported(MapInfo.INFO_FLAVOR) ){
				dropMap(dtde);
				return;
			}
			List glyphlist=mapWindow.getMapPanel().managerGlyphList();
			int count=glyphlist.size();
			for( int i=0; i<count; ++i){
				MapGlyph mapGlyph=(MapGlyph)glyphlist.get(i);
				if( (mapGlyph instanceof DragDropGlyph) == false) continue;
				DragDropGlyph glyph=(DragDropGlyph)mapGlyph;
				DataFlavor[] flavors=glyph.getSupportedFlavors();
				if( flavors==null) continue;
				for( int j=0; j<flavors.length; ++j){
					if( dtde.isDataFlavorSupported(flavors[j]) ){
						// Only the first matching glyph and flavor receive the drop, even if later
						// glyphs would also accept it.
						if( dropOnGlyph(dtde,glyph,flavors[j]) == false ){
							dtde.rejectDrop();
							dtde.dropComplete(false);
						}
						else{
							dtde.dropComplete(true);
						}
						return;
					}
				}
			}
			dtde.rejectDrop();
			dtde.dropComplete(false);
		}
		catch(Exception e){
			System.out.println("drop:exception:"+dtde);
			e.printStackTrace();
			// Any exception ends the drop as failed, so the drag source learns the transfer did
			// not complete.
			dtde.dropComplete(false);
		}
	}
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}
	protected boolean dropOnGlyph(DropTargetDropEvent dtde,DragDropGlyph mapGlyph,DataFlavor flavor){
	    try
		{
			// The data is read in the flavor that matched in drop, and the glyph's dropObject
			// result decides success.
			Object drop = dtde.getTransferable().getTransferData(flavor);
			return mapGlyph.dropObject(drop);
		} catch (Exception e) {
			System.out.println("dropOnGlyph:exception:"+dtde);
			e.printStackTrace();
			dtde.dropComplete(false);
			return false;
		}
	}
	protected void dropManager(DropTargetDropEvent dtde){
		try{
			ManagerInfo info=(ManagerInfo)dtde.getTransferable().getTransferData(ManagerInfo.INFO_FLAVOR);
			Manager dropManager=info.getManager();
			// The dropped manager comes out of the transfer, so the current project's manager with
			// the same name and class is looked up, and that instance is the one added to the map.
			Manager originalManager = Browser.getBrowserFrame().getCurrentProject().getManager(dropManager.getName(), dropManager.getClass());
			if (originalManager == null)
			{
				System.out.println("drop:failed to find original manager for "+dropManager);
				dtde.rejectDrop();
				dtde.dropComplete(false);
				return;
			}
			if( !(originalManager instanceof MapObjectInterface) ){
				dtde.rejectDrop();
				dtde.dropComplete(false);
				return;
			}
			MapObjectInterface map=(MapObjectInterface)originalManager;
			// addManagerMap's result decides the outcome; false rejects the drop.
			if( mapWindow.addManagerMap(map) ){
				dtde.dropComplete(true);
				return;
			}
			dtde.rejectDrop();
			dtde.dropComplete(false);
		}
		catch(Exception e){
			System.out.println("dropManager:exception:"+dtde);
			e.printStackTrace();
			dtde.dropComplete(false);
		}
	}
	
	protected void dropMap(DropTargetDropEvent dtde){
		try{
			Transferable data=dtde.getTransferable();
			MapInfo info=(MapInfo)data.getTransferData(MapInfo.INFO_FLAVOR);
			MapObjectInterface dropMap=info.getMap();
			// The map to add comes from the selected project tree node; the transferred MapInfo
			// map is used only in the failure message.
			MutableTreeNode treeNode=Browser.getBrowserFrame().getProjectTree().getSelectedNode();
			if( !(treeNode instanceof MapNode) ){
				dtde.rejectDrop();
				dtde.dropComplete(false);
				return;
			}
			MapObjectInterface originalMap=((MapNode)treeNode).getMap();
			if( originalMap == null){
				System.out.println("dropMap:failed to find original Map for "+dropMap);
				dtde.rejectDrop();
				dtde.dropComplete(false);
				return;
			}
			MapObjectInterface map=originalMap;
			// The duplicate check from dragEnter is repeated here, and a map already on the panel
			// fails the drop.
			if( mapWindow.getMapPanel().hasMap(originalMap) ){
				System.out.println("dropMap:MapSchematic "+this+" already has Map "+originalMap.getMapIdentifier().getPath());
				dtde.rejectDrop();
				dtde.dropComplete(false);
				return;
			}
			mapWindow.addMap(originalMap);
			// Repaints after adding so the new map appears at once.
			mapWindow.paintMap();
			dtde.dropComplete(true);
		}
		catch(Exception e){
			System.out.println("dropMap:exception:"+dtde);
			e.printStackTrace();
			dtde.dropComplete(false);
		}
	}
}
