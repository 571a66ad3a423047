package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.io.WatershedInfoLoader;
import com.ixnebex.io.WatershedInfoReader;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import rma.util.RMAIO;

/** A menu item that opens a project.
 */
public class ProjectMenuItem extends JMenuItem {
	/**Project identifier information.  If set to null, ToolTipText will default to super implementation.
	 */
	private WatershedInfoReader.Identifier2 _id;
	
	/** Create a menu item for a particular project.
	 * @param menuText The text to display for the menu item.
	 * @param projectFileName The full path name of the project.
	 */
	public ProjectMenuItem(final String menuText, final String projectFileName){
		super(menuText);
		setActionCommand("projectOpen");
		// The project path is kept as the component name; copyPathToClipboardAction and both
		// equals methods read it back with getName().
		setName(projectFileName);
		setToolTipText(projectFileName);
		final InputMap input = getInputMap();
		final ActionMap act = getActionMap();
		final AbstractAction ACT = new AbstractAction(){
			public void actionPerformed(ActionEvent evt) {
				copyPathToClipboardAction();
			}
		};
		
		// Only an existing file gets an identifier. Otherwise _id stays null and the tooltip is
		// the plain path set above.
		final RmaFile FILE = FileManagerImpl2.getFileManager().getFile(projectFileName, false);
		if(FILE.exists()){
			_id = new WatershedInfoReader.Identifier2(projectFileName);
			_id.setFile(FILE);
			WatershedInfoLoader.readFileInfo(_id);
		}
		
		// getInputMap() is the focused-component map, so Ctrl+C copies the path only while this
		// item has focus.
		input.put(KeyStroke.getKeyStroke('C', ActionEvent.CTRL_MASK), "copyPath");
		act.put("copyPath", ACT);
	}
	
	/**Copy the project's path (the name of this item) to the system clipboard.
	 */
	public void copyPathToClipboardAction(){
		System.out.println("copyPathToClipboardAction:copy path");
		final String text = getName();
		final StringSelection T = new StringSelection(text);
		final Clipboard CLIP = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The selection is its own clipboard owner, since StringSelection also implements
		// ClipboardOwner.
		CLIP.setContents(T, T);
	}
	
	@Override
	public String getToolTipText(final MouseEvent EVT){
		if(_id != null){
			final String PROJECT_LABEL = Browser.getBrowser().getProjectLabel();
			final StringBuilder SB = new StringBuilder()
			.append("<html><b>").append(PROJECT_LABEL).append(" Name:</b> ").append(_id.getName())
			.append("<br><b>").append(PROJECT_LABEL).append(" File:</b> ").append(_id.getPath())
			.append("<br><b>Description:</b> ").append(_id.getDescription())
			.append("<br><b>Created By:</b> ").append(_id.getClassName())
			.append("<br><b>Created On:</b> ").append(new Date(_id.getCreatedOn()))
			.append("<br><b>LastModified On:</b> ").append(new Date(_id.lastModified()));
			return SB.toString();
		}else{
			return super.getToolTipText(EVT);
		}
	}
	
	/** Overrides Object.equals() to compare project paths.
	 * @return true if two <code>ProjectMenuItem</code>s are equal.
	 * @param T The object to check
	 */
	@Override
	public boolean equals(final Object T) {
		if (!(T instanceof ProjectMenuItem))
			return false;
		// Casting selects the ProjectMenuItem overload below rather than recursing into this
		// method.
		return equals((ProjectMenuItem)T);
	}

	/** Compares the project paths of two menu items.
	 * @return true if two <code>ProjectMenuItem</code>s are equal.
	 * @param M The <code>ProjectMenuItem</code> to check
	 */
	public boolean equals(final ProjectMenuItem M) {
		if (M == null)
			return false;
		if (M == this)
			return true;
		// Items are equal when RMAIO.pathsEqual accepts their names, not when the menu text
		// matches.
		return RMAIO.pathsEqual(getName(), M.getName());
	}
}
