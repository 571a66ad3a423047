/*
 * Adapts the generic project to the browser window. When a browser frame exists, progress updates,
 * file prompts and "map already loaded" notices go through that frame; otherwise the base project
 * handles them. It keeps a list of layout paths with the most recent first. The list is saved as
 * "Layout=" lines holding relative paths and read back as absolute paths. Each edit to the list
 * marks the project as modified. Editors are chosen per file type from the current project, and
 * file types with no mapping fall back to the text editor.
 */
package com.ixnebex.client;

import com.ixnebex.editors.ProjectEditor;
import com.ixnebex.editors.TextEditor;
import com.ixnebex.event.ProjectManagerListener;
import com.ixnebex.factory.NewObjectFactoryRegistry;
import com.ixnebex.factory.ProjectNodeRegistry;
import com.ixnebex.factory.StreamAlignmentFactory;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.ui.DefaultContainerNode;
import com.ixnebex.ui.MapContainerNode;
import com.ixnebex.ui.ProjectTreeNode;
import com.ixnebex.ui.StreamAlignmentContainerNode;
import com.ixnebex.ui.StreamAlignmentNode;

import hec.map.MapIdentifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.MutableTreeNode;

import rma.util.RMAIO;

public class BrowserProject extends Project
{
	/**
	 * Map of Editor types by file type. File type is the key for the map.
	 * The value is the Editor class name.
	 */
	private Map editorsByFileType = new HashMap();
	
	/**
	 * Paths of the layouts, most recently added first.
	 */
	private List<String> layoutPaths = new ArrayList<String>();
	
	/**
	 * Runs once when the class is loaded, so stream alignment containers are mapped to their tree
	 * node type before any project tree is built.
	 */
	static
	{
		System.out.println("BrowserProject:adding mapping for Streamalignment");
		ProjectNodeRegistry.addObjectToNodeMapping(StreamAlignmentContainer.class, StreamAlignmentNode.class);
	}
	
	/**
	 * Editor class used by getEditorForFileType for any file type that has no mapping.
	 */
	final static String DEFAULT_EDITOR_CLASS = TextEditor.class.getName();	

	/**
	 * Prefers the browser's project name when a browser exists, so new projects take the
	 * application's naming.
	 */
	protected String getDefaultName()
	{
		if (Browser.getBrowser() != null)
		{
			return Browser.getBrowser().getDefaultProjectName();
		}
		return super.getDefaultName();
	}
	
	public BrowserProject()
	{
		super();
	}

	public BrowserProject(RmaFile projectFile)
	{
		super(null, projectFile);
	}

	protected void addContainerNodes()
	{
		setMapContainer(new MapContainerNode());

		// Goes through the addContainer override below, so this container can be switched off by
		// its "ignore" configuration property.
		this.addContainer(
			new StreamAlignmentContainerNode(this));

	}

	/**
	 * Get list of all maps managed by this project.
	 */
	public List getManagerMaps() 
	{
		return getManagerList();
	}
	
	/**
	 * Looks the class name up on the current project, or on the getNoProject project when none is
	 * open, then instantiates it by reflection. The result can be null when createEditor fails.
	 */
	public static ProjectEditor getEditorForFileType(String fileType)
	{
		String editorName = null;
		Project project = Project.getCurrentProject();
		if (project == null)
		{//!! could also have editors that do not depend on current project
			editorName = BrowserProject.getNoProject().editorForFileType(fileType);
		}
		else
		{
			editorName = project.editorForFileType(fileType);
		}
		if (editorName != null)
		{
			return createEditor(editorName);
		}
		else
		{
			return createEditor(DEFAULT_EDITOR_CLASS);
		}
	}
	
	public String editorForFileType(String fileType)
	{
		// Returns null for unmapped types, which makes getEditorForFileType fall back to the
		// default editor.
		return (String)editorsByFileType.get(fileType);		
	}
	
	/**
	 * returns new instance of editor
	 * @param className
	 * @return ProjectEditor
	 */
	private static ProjectEditor createEditor(String className)
	{
		// Each failure to load or construct the class is printed and turned into a null return, so
		// callers get null instead of an exception.
		Class c = null;
		try
		{
			c = Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			System.out.println("createEditor:Failed to find class " + className + e);
			return null;
		}
		try
		{
			return (ProjectEditor)c.newInstance();
		}
		catch(IllegalAccessException e) {System.out.println("createEditor:Error creating editor class " + className + " Error:" + e); return null;}
		catch(InstantiationException e) {System.out.println("createEditor: Error creating editor class " + className + " Error:" + e.getCause()); return null;}
		catch(ExceptionInInitializerError e) {System.out.println("createEditor:Error creating editor class " + className + " Error:" + e); return null;}
		
	}
	
	/**
	 * When a frame exists, the update runs on the Swing event thread and the caller waits for it.
	 * It runs directly if already on that thread, because invokeAndWait cannot be called from the
	 * event thread.
	 */
	protected void setProgress(final int progress)
	{
		if (Browser.getBrowserFrame() != null)
		{
			Runnable runnable = new Runnable()
			{
				public void run()
				{ 
					// The frame is fetched again inside the runnable because it may be gone by the
					// time the event thread runs it.
					BrowserFrame frame = Browser.getBrowserFrame();
					if (frame != null)
					{
						frame.setProgress(progress);
					}
				}
			};
			try
			{
				if (SwingUtilities.isEventDispatchThread())
				{
					runnable.run();
				}
				else
				{
					SwingUtilities.invokeAndWait(runnable);
				}
			}
			 catch(InterruptedException e) 
			 { 
			 	e.printStackTrace(); 
			 }
			 catch(InvocationTargetException e)
			 { 
			 	e.printStackTrace();
			 }
		}
		else
		{
			super.setProgress(progress);
		}
	}
	
	protected RmaFile askUserForFile(String title, String dir)
	{
		if (Browser.getBrowserFrame() != null)
		{
			// The project directory is passed along, so the chooser can start from it.
			return Browser.getBrowserFrame().askUserForFile(title, dir, getProjectDirectory());
		}
		return null;
	}
	
	/**
	 * Tells the user that the map is already loaded, in a dialog when the
	 * browser frame is visible.
	 */
	protected void mapAlreadyLoadedMessage(MapIdentifier id)
	{
		
		// The dialog is shown only when the frame is on screen; a hidden or absent frame falls
		// back to the base class.
		if (Browser.getBrowserFrame() != null && Browser.getBrowserFrame().isVisible())
		{
			JOptionPane.showMessageDialog(Browser.getBrowserFrame(), "Map " + id.toString() +" is already loaded.");
		}
		else
		{
			super.mapAlreadyLoadedMessage(id);
		}
	}

	/**
	 * Ignores null and any file other than this project's own file. After the base handling, it
	 * expands the whole project tree.
	 */
	public void fileChanged(java.io.File file)
	{
		if (file == null)
		{
			return;
		}
		if (file.equals(getProjectFile()) == false)
		{
			return;
		}
		super.fileChanged(file);
		 Browser.getBrowserFrame().getProjectTree().expandAll();
	}	
	
	/**
	 * Save list of layouts to project file.
	 */
		protected void saveLayoutList(BufferedWriter out)
		{
			String layout;
			 
			// Writes in list order, most recent first. Parsing appends, so a reload keeps the same
			// order.
			for (int i=0; i < layoutPaths.size(); i++)
			{
				layout = layoutPaths.get(i);
				RMAIO.fout(out, "Layout=" + getRelativePath(layout));
			}
		}

		/**
		 * Parse line from project file.
		 * Check if line is layout record and if so, add layout to list.
		 * @param line line from project file
		 * @param in buffered reader used to read the file. Can be used to read more lines.
		 * @return true if line was parsed.
		 */
		protected boolean parseProjectFileLine(String line, BufferedReader in)
			throws IOException
		{
			String token;
			String val;
			
			// For example, "Layout=layouts/a.lay" gives the token "Layout" and the value
			// "layouts/a.lay", which is stored as an absolute path. The token match ignores case.
			// A Layout line without a value returns false and is not passed to the superclass.
			token = RMAIO.getType(line, "=");
			val = RMAIO.getParam(line, "=");
			if ("Layout".equalsIgnoreCase(token))
			{
				if (val == null)
				{
					return false;
				}
				layoutPaths.add(getAbsolutePath(val));
				return true;
			}
		    return super.parseProjectFileLine(line, in);
		}	

		public void addLayout(String layoutPath)
		{
			// The newest layout goes to the front. The list grows by one per call, so removing the
			// last entry once keeps it within getMaxLayoutListSize. For example, with a maximum of
			// 5, a sixth add drops the oldest.
			layoutPaths.add(0, layoutPath);
			if (layoutPaths.size() > getMaxLayoutListSize())
			{
				layoutPaths.remove(layoutPaths.size()-1);
			}
			this.setModified(true);
		}

		/**
		 * Clones into a new ArrayList, so callers can change the returned list without touching
		 * the project's list.
		 */
		public List<String> getLayoutList()
		{
		//to make defensive copy, just need to clone via some mechanism.
			return (List)((ArrayList<String>)layoutPaths).clone();
		}
		
		public void layoutDeleted(String layoutPath)
		{
			if (layoutPath == null)
			{
				return;
			}
			// Paths are compared with RMAIO.pathsEqual, not equals. Only the first match is
			// removed, and the project is marked modified only when a match is found.
			for (int i=0; i < layoutPaths.size(); i++)
			{
			 	String path = layoutPaths.get(i);
			 	boolean layoutPathToDeleteCompare = RMAIO.pathsEqual(path, layoutPath);
			 	if (layoutPathToDeleteCompare)
				{
					layoutPaths.remove(i);
					this.setModified(true);
					return;
				}
			}
		}
		
		public void layoutRenamed(String oldLayoutPath, String newLayoutPath)
		{
			if (oldLayoutPath == null || newLayoutPath == null)
			{
				return;
			}
			// Replaces the first matching entry in place, so the renamed layout keeps its position
			// in the recent order.
			for (int i=0; i < layoutPaths.size(); i++)
			{
				 String path = layoutPaths.get(i);
				 if (RMAIO.pathsEqual(path, oldLayoutPath))
				 {
					 layoutPaths.set(i, newLayoutPath);
					 this.setModified(true);
					 return;
				 }
			}
		}

protected void addNewObjectFactories()
{
	// Adds the stream alignment factory after the base factories are registered.
	super.addNewObjectFactories();
	NewObjectFactoryRegistry.addNewObjectFactory(new StreamAlignmentFactory());
	
}

public MutableTreeNode getTreeNode(ProjectTreeNode parent)
{
	return new ProjectTreeNode(this, parent);
}

/**
 * True when any registered ProjectManagerListener is a ProjectTreeNode.
 */
protected boolean hasProjectTreeListener()
{
	EventListener[] listeners =
	_listenerList.getListeners(ProjectManagerListener.class);
	for(int i=0; i < listeners.length; i++)
	{
		if (listeners[i] instanceof ProjectTreeNode)
			{
			return true;
			}
	}
	return false;
}

 /**
  * Null is ignored. The container is added unless its "ignore" property is true. getPropertyName
  * strips the package from the manager type, so "a.b.Foo" checks "Foo.ignore" if that key exists
  * and "ManagerContainer.ignore" otherwise. A missing property reads as false, so the container is
  * added.
  */
 public void addContainer(ManagerContainer node)
 {
 	if (node == null)
 	{
 		return;
 	}
 	String managerType;
 	if (node instanceof DefaultContainerNode)
 	{
 		managerType = node.getManagerType();
 	}
 	else
 	{
 		managerType = node.getClass().getName();
 	}
 	if (ConfigurationManager.getBoolean(ConfigurationManager.getPropertyName(managerType, "ManagerContainer", "ignore")) == false)
 	{
 		_containerList.add(node);
 	}
 }

}
