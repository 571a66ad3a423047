package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.BrowserProject;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.event.ModifiableListener;
import com.ixnebex.event.ProjectLockListener;
import com.ixnebex.event.ProjectManagerListener;
import com.ixnebex.factory.ProjectNodeRegistry;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.MapContainer;
import com.ixnebex.model.Project;
import com.ixnebex.util.ActionInfo;

import hec.lang.Logger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import rma.lang.Modifiable;
import rma.swing.RmaImage;

/**
 * A tree node for a Project.
 */
public class ProjectTreeNode
    extends DefaultMutableTreeNode
    implements PopupMenuTreeNode, ActionListener, IconNode, ModifiableListener,
    HasContentNode, ProjectManagerListener, ProjectLockListener
{
	/**
	 * Shared by every instance, and reloaded by each constructor call.
	 */
	private static Icon _projectIcon;
    private static Icon _lockedIcon;
    /**
     * One composite per node. getIcon adds or removes the lock overlay on it each time it is
     * asked.
     */
    private CompositeIcon _icon;
	
    /**
     * Create a new Project Tree Node, this is the root node of the 
     * tree. The node listens to the project and builds its children
     * from the project's child projects, maps and containers.
     * @param project main project.
     */
    public ProjectTreeNode(Project project, MutableTreeNode parent)
    {
        // The superclass constructor stores the user object directly and does not call
        // setUserObject, so the listeners are registered by hand below.
        super(project);
        _projectIcon = RmaImage.getImageIcon(ConfigurationManager.getString("ProjectNode.Icon"));
        _lockedIcon = RmaImage.getImageIcon("Images/cornerlock16x16.gif");
        _icon = new CompositeIcon();
        _icon.addIcon(_projectIcon);
            
        _project = project;
        _project.addModifiableListener(this);
        _project.addProjectLockListener(this);        
        buildTree();
    }
    
    public void buildTree()
    {
        // Clearing first lets buildTree be called again without duplicating children. A null
        // project leaves the node empty.
        removeAllChildren();
		if (_project == null)
			return;
        List childProjects = _project.getChildProjects();
        for (int i = 0; i < childProjects.size(); i++)
        {
            Project print = (Project)childProjects.get(i);
            if (print instanceof BrowserProject)
            {
                BrowserProject prn = (BrowserProject)print;            
                MutableTreeNode child = prn.getTreeNode(this);
                if (child != null)
                    add(child);
            }
            //TODO:need a TreeNode for the generic BrowserProject (Non-interface BrowserProject).
        }

        //add a Schematic (MapContainerNode) to the Project at the top-most level
        if (getProject().shouldShowMaps())
        {
            MapContainer mnode = _project.getMapContainerNode();
            // The map container is shown only if it is itself a MapContainerNode.
            if (mnode instanceof MapContainerNode)
                add((MapContainerNode)mnode);
        }
        
        //Traverse the Project's Container list and call add
        //to add the Container.
        List containers = _project.getContainerList();
        if (containers != null)
        {
            for (int i = 0; i < containers.size(); i++)
            {
                Object o = containers.get(i);
                // A Manager is not shown directly. Its proxy is wrapped in a node from the
                // registry, and a null node is skipped.
                if (o instanceof Manager)
                {
                    //create the project node for the Manager's proxy
                    Object onode = ProjectNodeRegistry.getProjectNode(_project.getManagerProxy((Manager)o), this);
                    if (onode != null)
                        add((MutableTreeNode)onode);
                }
                else if(o instanceof MutableTreeNode)
                {
                    MutableTreeNode mnode = (MutableTreeNode)o;
                    boolean addToTree = true;
                    if (mnode instanceof ManagerContainer)
                    {
                        ManagerContainer container = (ManagerContainer)mnode;
                        if (!container.addToProjectTree())
                            addToTree = false;
                    }
                    // Only nodes with no parent are added, because add would otherwise detach the
                    // node from its current parent and move it here.
                    if (addToTree == true && mnode.getParent() == null)
                        add(mnode);
                }
                else if (o instanceof ManagerContainer)
                {
                    ManagerContainer container = (ManagerContainer)o;
                    if (container.addToProjectTree())
                    {
                        Object onode = ProjectNodeRegistry.getProjectNode(container, this);
                        if (onode != null)
                            add((MutableTreeNode)onode);
                    }
                }
            }
        }
        //projects may hold a list of managers at the top level
        if (_project.allowsManagerAtContainerLevel())
        {
            // Managers held outside any container go through managerAdded, the same path later
            // additions take.
            List managerProxies = _project.getContainerLessManagerProxies();
            for (int i = 0; i < managerProxies.size(); i++)
                managerAdded((ManagerProxy)managerProxies.get(i));            
        }
        // Registered after the initial managers have been added, once however often the tree is built.
        _project.removeManagerListener(this);
        _project.addManagerListener(this);
    }
	
	public Project getProject()
	{
		return _project;
	}
	
	/**
	 * @return true if this type of Tree allows Children.
	 */
	public boolean getAllowsChildren()
	{
		return true;
	}
	
	/**
	 * @return true if this node(ProjectTreeNode) represents a leaf(File).
	 */
	public boolean isLeaf()
	{
		return false;
	}
	
	/**
	 * @return the project name, marked with an asterisk when modified.
	 */
	public String toString()
	{
		// The asterisk marks unsaved changes in the tree label.
		if (_project.isModified())
			return _project.getName() + " *";
		return _project.getName();
	}
	
	/**
	 * Replaces the project, moving the listeners to the new one.
	 */
    public void setUserObject(Object obj)
    {   
        // Any other type is ignored, and the user object stays unchanged. The listeners move from
        // the old project to the new one. The children are not rebuilt.
        if (obj instanceof Project)
        {
            if (_project != null)
            {
                _project.removeModifiableListener(this);
                _project.removeProjectLockListener(this);
            }
            _project = (Project)obj;
            _project.addModifiableListener(this);
            _project.addProjectLockListener(this);
            super.setUserObject(obj);
        }
    }

	Project _project;

	/**
	 * This is called from a PopupListener when the Project Node is selected.
	 * Shows the project popup menu at the mouse location.
	 */
	public void displayPopupMenu(JTree tree, MouseEvent evt)
	{
        JPopupMenu popup = createPopupMenu();
		// A menu with no items is never shown, for example when the frame returns none of the
		// actions.
		if (popup.getComponentCount() > 0)
			popup.show(tree, evt.getX(), evt.getY());
	}

	protected JPopupMenu createPopupMenu()
	{
		JPopupMenu popup = new JPopupMenu();
		BrowserFrame frame = Browser.getBrowserFrame();
		// Identity comparison with the shared no-project sentinel.
		if (this.getProject() == Project.getNoProject())
        {
            //Only give New and Open Project commands
            Action action = frame.getAction("newProjectAction");
            if (action != null)
                popup.add(action);
            action = frame.getAction("openProjectAction");
            if (action != null)
                popup.add(action);                
        }
        else
        {    
            //give the remaining project commands
            Action action = frame.getAction("projectPropertiesAction");
			if (action != null)
				popup.add(action);
            action = frame.getAction("saveProjectAction");
			if (action != null)
				popup.add(action);
            action = frame.getAction("closeProjectAction");
			if (action != null)
				popup.add(action);
			
			//now add the Action to show the Project Dir in the file browser
			ActionInfo ainfo = BrowserI18n.getI18n("ProjectNode.Action.BrowserFolder");
            String projectLabel = Browser.getBrowser().getProjectLabel();
            String actionName = ainfo.format(projectLabel);
			Action explorerAction = new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Reads _project when clicked, not when the menu is built.
					ProjectPropertiesDialog.exploreProjectDirAction(_project);
				}
			};
			ainfo.configureAction(explorerAction);
			explorerAction.putValue(Action.SHORT_DESCRIPTION, _project.getProjectDirectory());
			// Set after configureAction, so the formatted name is the one kept.
			explorerAction.putValue(Action.NAME, actionName);
			popup.add(explorerAction);
       }
		return popup;
	}
	
	/**
	 * Implementation of ActionListener.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		
		// Matched case-insensitively. Unknown commands are ignored.
		if ("editInfo".equalsIgnoreCase(command))
			editInfo();
		else if ("closeProject".equalsIgnoreCase(command))
			closeProject();
	}
	
	/**
	 * Called to close the project!
	 */
	private void closeProject()
	{
		Browser.getBrowserFrame().closeProjectAction(_project);
	}
	
	/**
	 * Edit project Information
	 */
	private void editInfo()
	{
		//TODO: Implement Me! 
		System.out.println("editInfoAction: TODO Implement me");
	}
	
	/**
	 * @return the Project Icon.
	 */
	public Icon getIcon()
	{
        // Removing first keeps at most one lock overlay and drops it once the project is unlocked.
        _icon.removeIcon(_lockedIcon);
        if (_project.isLocked())
            _icon.addIcon(_lockedIcon);
        return _icon;
    }
	
    /**
     * Processes modified state change and updates node display as applicable.
     */
    public void modifiedStateChanged(Modifiable modifiable, boolean modified)
    {
        if (modifiable == _project)
        {        
            // During shutdown the model is not notified. The tree itself is still told.
            if (!Browser.getBrowserFrame().inShutdownThread())
                ((ProjectTreeModel)Browser.getBrowserFrame().getProjectTree().getModel()).nodeChanged(this);
            Browser.getBrowserFrame().getProjectTree().nodeChanged(this);
        }
    }
    
    /**
     * ContentTreeNode methods for describing nodes.
     */
	public List<ContentTreeNode> getContentNodes()
	{
		List<ContentTreeNode> nodes = new ArrayList();
		
		Project proj = getProject();
		// Null and no-project give an empty list.
		if (proj == null || proj.isNoProject())
			return nodes;
			
		String desc = proj.getDescription();
		if (desc != null && desc.length() > 0)
		{
			//break desc into separate lines
			java.util.StringTokenizer tok = new java.util.StringTokenizer(desc, "\n");
			while (tok.hasMoreTokens())			
				nodes.add(new DescriptionContentNode(tok.nextToken()));
		}
		
		//file
		String cwms = Browser.getBrowser().getProjectLabel();
		Object[] cwmsArgs = {cwms};
		String fileLabel = BrowserI18n.getI18n("ProjectPropDialog.FileLabel").format(cwmsArgs);
		// getProjectFile must not be null here.
		nodes.add(new DefaultContentNode(fileLabel + proj.getProjectFile().getAbsolutePath()));
		
		//units
		String unitsLabel = BrowserI18n.getI18n("ProjectDialog.UnitsLabel").getText();
		int units = proj.getUnitSystem();
		String unitLblUnits;
		// 1 shows English, 2 shows SI, and any other value shows undef.
		if (units == 1)
			unitLblUnits = unitsLabel + "English";
		else if (units == 2)
			unitLblUnits = unitsLabel + "SI";		
		else
			unitLblUnits = unitsLabel + "undef";
		nodes.add(new DefaultContentNode(unitLblUnits));
		
		//creator
		String createdByLabel = BrowserI18n.getI18n("ProjectDialog.CreatedByLabel").getText();
		createdByLabel = createdByLabel + proj.getCreator();
		nodes.add(new DefaultContentNode(createdByLabel));
		
		return nodes;
	}
	
	public boolean shouldExpandContentTree()
	{
		return true;
	}			
			
	/**
	 * adds the given<code>MutableTreeNode</code> to this.
	 * Expands tree.
	 * @param node <code>MutableTreeNode</code> to add.
	 */		
	public void add(MutableTreeNode node)
	{
		// The node is attached before the tree is notified, so the notification sees it in place.
		// Without a project tree, only the structure changes.
		super.add(node);		
		ProjectTree tree = getProjectTree();
		if (tree != null)
		{
			tree.nodesWereInserted(this, new TreeNode[] {node});
			tree.nodeChanged(this);
			tree.expandNode(this);
		}
	}
	
	protected ProjectTree getProjectTree()
	{
		return Browser.getBrowserFrame().getProjectTree();	
	}
	
	/**
	 * <code>ProjectManagerListener</code> methods. 
	 */
	public void managerAdded(ManagerProxy proxy)
	{	
        if (proxy == null)
            return;
        
        //check if this manager belongs to container
        List containers = _project.getContainerList();
        boolean contained = false;
        boolean isVisible = false;
        // Every entry in the container list must be a ManagerContainer here, or the cast throws
        // ClassCastException.
        for (int i = 0; i < containers.size(); i++)
        {
            ManagerContainer container = (ManagerContainer)containers.get(i);
            // A proxy can be added to several containers. It counts as placed only if one of them
            // is shown in the tree. If it was accepted only by hidden containers, it falls through
            // to the parent lookup.
            if (container.canHoldManager(proxy))
            {
                container.addManager(proxy);
                if (container.addToProjectTree())
                {
                    isVisible = true;
                    contained = true;
                }
            }
        }
        if (!isVisible)
        {
            ManagerProxy parentProxy = proxy.getParentProxy();
            if (parentProxy != null)
            {
                // Searches the whole subtree below this node, comparing user objects by identity.
                MutableTreeNode node = findChildByUserObject(this, parentProxy);
                // A null result fails the instanceof test, so a parent that is not found adds
                // nothing.
                if (node instanceof DefaultMutableTreeNode && node.getAllowsChildren())
                {
                    //add the proxy to the parent node
                    MutableTreeNode child =
                        ProjectNodeRegistry.getProjectNode(proxy, node);
                    if (child instanceof MutableTreeNode)
                    {
                        ((DefaultMutableTreeNode)node).add(child);
                        contained = true;
                    }
                }
            }
            else
            {
                //check if we allow managers at container level, where the project holds
                //managers that are not contained by containers
                if (_project.allowsManagerAtContainerLevel())
                {                   
                    //add the proxy to the container node
                    MutableTreeNode child = ProjectNodeRegistry.getProjectNode(proxy, this);
                    if (child instanceof MutableTreeNode)
                    {
                        add(child);
                        contained = true;
                    }
                }
            }
        }   
        // A manager left unplaced is reported only when debug output for ManagerLoading is on.
        if (contained == false && Logger.canDebug("ManagerLoading"))
            System.out.println("managerAdded:failed to find Container for " + proxy.getName() + "(" + proxy.getClassName() +  ")");
	}
	public void managerDeleted(ManagerProxy proxy)
	{
        if (proxy == null)
            return;
        List containers =_project.getContainerList();
        boolean contained = false;
        for (int i = 0; i < containers.size(); i++)
        {
            ManagerContainer container = (ManagerContainer)containers.get(i);
            // The proxy is removed from every container that can hold it.
            if (container.canHoldManager(proxy))
            {
                container.removeManager(proxy);
                contained = true;
            }
        }
        //remove from the tree                                                  
        ProjectTree tree = Browser.getBrowserFrame().getProjectTree();
        MutableTreeNode node = tree.getNodeForManager(proxy);
        if (node != null)
        {
            //remove from tree
            MutableTreeNode parent = (MutableTreeNode)node.getParent();
            // A node with no parent is already out of the tree.
            if (parent == null)
                return;
            // The tree is notified while the node is still attached to its parent.
            tree.nodesWereRemoved(parent, new TreeNode[] {node});
            parent.remove(node);
            // Refreshes and expands this project node, not the former parent.
            tree.nodeChanged(this);
            tree.expandNode(this);
        }
	}
	public Class getManagerClass()
	{
		return null;
	}
    
    /**
     * @see: ProjectLockListener interface 
     */
    public void projectLocked(Project project)
    {
        Browser.getBrowserFrame().getProjectTree().nodeChanged(this);
    }
    
    public void projectUnlocked(Project project)
    {
        Browser.getBrowserFrame().getProjectTree().nodeChanged(this);
    }
    /**
     * Searches the subtree below parent, depth first, for a node whose
     * user object is userObj.
     * @param parent node to search below
     * @param userObj user object to find
     * @return the matching node, or null if none is found
     */
    private MutableTreeNode findChildByUserObject(MutableTreeNode parent, Object userObj)
    {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++)
        {
            // Every descendant must be a DefaultMutableTreeNode, or the cast throws
            // ClassCastException. The first match found depth-first wins.
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)parent.getChildAt(i);
            if (child.getUserObject() == userObj)
                return child;
            if (child.getChildCount() > 0)
            {
                MutableTreeNode found = findChildByUserObject(child, userObj);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
