package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.editors.DataEditor;

import javax.swing.JMenuItem;

/**
 * Runtime association between a JMenuItem and a DataEditor/JInternalFrame
 * 
 * @see JMenuItem
 * @see DataEditor
 * @see javax.swing.JInternalFrame
 */
public class EditorMenuItem extends JMenuItem
{
	//fields
	DataEditor _editor;
	
	private EditorMenuItemListener _listener;
	
	//constructors
	/**
	 * Creates a JMenuItem and associates it with 'editor'.
	 * 
	 * The JMenuItem title will be 'editor's title.
	 * 
	 * @param editor DataEditor to associate this JMenuItem with.
	 */
	public EditorMenuItem(DataEditor editor)
	{
		// The title is read only once here. Later title changes reach the item through the "title"
		// property listener.
		super(editor.getTitle());
		_editor=editor;
		_listener = new EditorMenuItemListener(this);
		_editor.addInternalFrameListener(_listener);
		_editor.addPropertyChangeListener("title", _listener);
		_editor.addHierarchyListener(_listener);
				
	}
	
	//methods
	
	public DataEditor getEditor() { return _editor; }
	
	/**
	 * Removes the item from its menu, closes the frame through the desktop manager, and then
	 * detaches the frame and hierarchy listeners.
	 */
	protected void windowClosed()
	{
		if (getParent()!=null)
		{
			getParent().remove(this);
		}
		
		//Close window
		Browser.getBrowserFrame().getDesktop().getDesktopManager().closeFrame(_editor);
		
		//remove the listeners
		_editor.removeInternalFrameListener(_listener);
		_editor.removeHierarchyListener(_listener);
		
	}
}
