/*
 * Tree node for one stream alignment manager. Its content children wrap each StreamElement, and
 * its popup menu adds reverse-all, load, import and export entries plus a streams report. The four
 * added menu items are dispatched by action command in this node's actionPerformed, and every
 * other event goes to the superclass. Loading and reversing both ask for confirmation, change the
 * alignment held by the manager, and repaint every map schematic that contains it.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.editors.DataEditor;
import com.ixnebex.event.ModifiableListener;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.ProjectI18n;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.ui.action.StreamsReportAction;

import hec.model.StreamElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import rma.swing.RmaImage;
import rma.util.RMAIO;

/**
 * @stereotype form
 */
public class StreamAlignmentNode extends ManagerNode implements EditorNode, PopupMenuTreeNode, HasContentNode, IconNode, ModifiableListener, ActionListener{

	private Icon _reachIcon;

	public StreamAlignmentNode() 
	{
		super(ProjectI18n.getI18n("StreamAlignment.Information").getText());
	}

	public StreamAlignmentContainer getStreamAlignment()
	{
		return (StreamAlignmentContainer)getManager();
	}
	
	@Override
	public DataEditor getEditor()
	{
	  System.out.println("getEditor: TODO Implement me");
		return null;
	}

	@Override
	public List getContentNodes()
	{
	  StreamAlignmentContainer mgr = (StreamAlignmentContainer)getManager();
		// With no manager attached, the node has no content children.
		if (mgr==null) return new ArrayList();
		List children = (List)mgr.getElementVector();
		List nodes = new ArrayList();
		for (int i=0; i<children.size();i++) {
			nodes.add(new StreamElementContentNode((StreamElement)children.get(i)));
		}
		return nodes;
	}
	
	@Override
	protected JPopupMenu buildPopupMenu() {
		JPopupMenu popup = super.buildPopupMenu();
		
		JMenuItem reverseItem = BrowserI18n.getI18n("StreamAlignment.ReverseAllStreams").createMenuItem();
		reverseItem.setActionCommand("reverseAllStreams");
		reverseItem.addActionListener(this);
		popup.add(reverseItem);
		
		popup.addSeparator();
		JMenuItem loadItem = BrowserI18n.getI18n("StreamAlign.LoadFile").createMenuItem();
		loadItem.setActionCommand("loadFile");
		loadItem.addActionListener(this);
		popup.add(loadItem);
		
		JMenuItem importItem = BrowserI18n.getI18n("StreamAlign.ImportFile").createMenuItem();
		importItem.setActionCommand("importFile");
		importItem.addActionListener(this);
		popup.add(importItem);			
		
		JMenuItem exportItem = BrowserI18n.getI18n("StreamAlign.ExportFile").createMenuItem();
		exportItem.setActionCommand("exportFile");
		exportItem.addActionListener(this);
		popup.add(exportItem);
		
		popup.add(new StreamsReportAction(getManagerProxy()));
		
		return popup;
	}
	

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Only menu-item sources with one of the four commands are handled here; everything else,
		// including non-menu sources, falls through to the superclass.
		if ((source != null) && (source instanceof JMenuItem)) {
			JMenuItem item = (JMenuItem)source;
			
			if ("reverseAllStreams".equals(item.getActionCommand())) {
				reverseAllStreamsAction();
				return;
			}
			
			if ("loadFile".equals(item.getActionCommand())) {
				loadStreamAlignmentFile();
				return;
			}
			
			if ("exportFile".equals(item.getActionCommand())) {
				exportStreamAlignment();
				return;
			}
			
			if ("importFile".equals(item.getActionCommand())) {
				importFile();
				return;
			}
		}
		super.actionPerformed(e);
	}

	protected void importFile()
	{
		Browser.getBrowserFrame().importStreamAlignmentAction();
	}
	
	private void exportStreamAlignment()
	{
		Browser.getBrowserFrame().exportStreamAlignmentAction();
	}

	private void loadStreamAlignmentFile()
	{
		StreamAlignmentContainer alignment = getStreamAlignment();
		
		boolean isExistingAlignment = false;
		// Confirmation is asked only when the alignment already has nodes, so an empty alignment
		// loads without a prompt.
		int numAlignments = alignment.getNodeVector().size();
		if (numAlignments > 0 ) {
			isExistingAlignment = true;
		}
		
		if (isExistingAlignment) {
			String title = BrowserI18n.getI18n("StreamAlign.LoadFile.Msg.Title").getText();
			String message = BrowserI18n.getI18n("StreamAlign.LoadFile.Msg").getText();
			if(JOptionPane.showConfirmDialog(Browser.getBrowserFrame(), message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
				return;
			}
		}

		// a shapefile of lines (shape type 3), asked again while another is chosen, as Import does
		hec.map.aishape.AiShapeMap lines = (hec.map.aishape.AiShapeMap) new com.ixnebex.map.shapefile.ShapeFileSourceSelector(3).selectShapeSource();
		// A null selection means the user cancelled, and nothing changes.
		if (lines == null) return;
		File alignFile = lines.getMapIdentifier().getFile();
		
		String newFileName = alignFile.getAbsolutePath();
		boolean equal = RMAIO.pathsEqual(newFileName, alignment.getFile().getAbsolutePath());
		// Choosing the alignment's own file is a no-op.
		if (equal) return;
		
		// The file is swapped only for the read. Data is read from the chosen file, then the
		// original file is restored before saving, so the loaded content is written into the
		// alignment's own file and the chosen file is left untouched.
		RmaFile origFile = alignment.getFile();
		alignment.setFile(FileManagerImpl2.getFileManager().getFile(newFileName));
		alignment.readData();
		alignment.setModified(true);
		alignment.setFile(origFile);
		alignment.saveData();
		
		//repaint the maps containing this alignment
		List mapList = Browser.getBrowserFrame().getMapSchematicsContainingManager(alignment);
		for (int i = 0; i < mapList.size(); i++) {
			((MapSchematic)mapList.get(i)).paintMap();
		}
	}
	
	public void reverseAllStreamsAction() {
		StreamAlignmentContainer alignment  = (StreamAlignmentContainer)getManager();
		if (alignment == null) return;
		
		String msg =
			BrowserI18n.getI18n("StreamAlignment.ReverseAllStreams.Msg").getText();
		String title =
			BrowserI18n.getI18n("StreamAlignment.ReverseAllStreams.Msg.Title").getText();
		int selected = JOptionPane.showConfirmDialog(
				Browser.getBrowserFrame(),
				msg,
				title,
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		if (selected != JOptionPane.YES_OPTION) {
			return;
		}
	
		// Every stream is reversed in place, and then the alignment is marked modified. Unlike
		// loading, nothing is saved here.
		List streams = alignment.getElementVector();
		StreamElement stream;
		for (int i=0, size=streams.size(); i<size; i++) {
			stream = (StreamElement)streams.get(i);
			stream.reverseDirection();
		}
		alignment.setModified(true);
		
		//repaint the maps containing this alignment
		List mapList = Browser.getBrowserFrame().getMapSchematicsContainingManager(alignment);
		// Each map containing this alignment is repainted through its map panel so the new
		// directions show.
		for (int i = 0; i < mapList.size(); i++) {
			((MapSchematic)mapList.get(i)).getMapPanel().paintMap();
		}
	}

	@Override
	public Icon getIcon() {
		// The icon is loaded once and cached.
		if (_reachIcon == null) {
			_reachIcon = RmaImage.getImageIcon("Images/streamAlignment.gif");
		}
		return _reachIcon;
	}

  @Override
  public boolean canDisplayReport()
  {
    return false;
  }

}
