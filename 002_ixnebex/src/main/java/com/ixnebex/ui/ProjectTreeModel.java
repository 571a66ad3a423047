package com.ixnebex.ui;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.model.Project;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The model that is used to process data for the project tree.
 */
public class ProjectTreeModel extends DefaultTreeModel implements ProjectListener 
{
	private DefaultMutableTreeNode _root;

    /**
     * Create a tree model that will respond to project events.
     * @param root The root node for this model.
     * @see com.ixnebex.event.ProjectEvent
     */
    public ProjectTreeModel(ProjectTreeNode root){
        // A hidden "root" node holds the project nodes, and the given root becomes its first
        // child. A removal that empties _root is followed by an add, so it is never empty when read.
        super(new DefaultMutableTreeNode("root"));
		_root = (DefaultMutableTreeNode)getRoot();
		//add invisible (or not) virtual root node.
        _root.add(root);
        // The listener is static, so this model receives events for every project.
        Project.addStaticProjectListener(this);
    }

	/** Add a top level project when the project is opened.
	 */
	public void projectOpened(ProjectEvent evt){
		ProjectTreeNode child = 
			createProjectTreeNode(evt.getProject(), null);
		boolean reset = false;
		TreeNode firstChild = _root.getChildAt(0);
		if(firstChild instanceof ProjectTreeNode){
			// The no-project placeholder is replaced by the opened project. Otherwise the new
			// project is appended beside the existing ones.
			if(((ProjectTreeNode)firstChild).getProject() ==
					Project.getNoProject()){
				_root.removeAllChildren();
				reset = true;
			}
		}
		_root.add(child);
		if(reset){
			// Removing children needs a full structure change. A plain append only reports the
			// single inserted index.
			nodeStructureChanged(_root);
		}else{
			int[] indexes = { _root.getIndex(child) };
			nodesWereInserted(_root, indexes);
		}
	}

	/** Remove a top level project when the project is closed.
	 */
	public void projectClosed(ProjectEvent evt){
		ProjectTreeNode child = 
			createProjectTreeNode(Project.getNoProject(), null);
		// The node of the closed project is removed. The no-project placeholder is then
		// appended if no project remains.
		for(int i = _root.getChildCount() - 1; i >= 0; i--){
			TreeNode node = _root.getChildAt(i);
			if(node instanceof ProjectTreeNode &&
				((ProjectTreeNode)node).getProject() ==
				evt.getProject()){
				_root.remove(i);
			}
		}
		if(_root.getChildCount() == 0){
			_root.add(child);
		}
		nodeStructureChanged(_root);
	}

	/** Rebuild the parent project's node when a child project is opened.
	 */
	public void childProjectOpened(ProjectEvent evt){
		Project parent = evt.getProject().getParent();
		int projects = _root.getChildCount(); 
		for(int i=0; i<projects; i++){
			TreeNode child = _root.getChildAt(i);
			if(child instanceof ProjectTreeNode){
				ProjectTreeNode ptn = (ProjectTreeNode)child;
				// Projects are compared by identity, and every top-level node holding the parent
				// is rebuilt.
				if(ptn.getProject() == parent){
					ptn.buildTree();
					nodeStructureChanged(ptn);
				}
			}
		}
	}

	/** Does nothing when a child project is closed.
	 */
	public void childProjectClosed(ProjectEvent e){
	}

	/** Does nothing when a project is loaded.
	 */
	public void projectLoaded(ProjectEvent evt){
	}

	/** Does nothing when a project is saved.
	 */
	public void projectSaved(ProjectEvent evt){
	}
	
	/** Method added for subclasses to do custom nodes.
	 *
	 */
	protected ProjectTreeNode createProjectTreeNode(Project p,
			MutableTreeNode parent){
		return new ProjectTreeNode(p, parent);
	}
}
