package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.ManagerInfo;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Class that listens to drop events by drop target listeners in the system.
 */
public class ManagerDropTargetListener implements DropTargetListener
{
    // Supported extensions for DnD in a project.
    public static String supportedExtensions[]= new String[]{".asc", 
    	".dem", ".dlg", ".dxf", ".flt", ".img", ".net", ".shp", ".smrmp"};
    // Tree that is listening for DnD on managers.
    private AbstractBrowserTree tree;

    /**
     * Constructor that sets the tree listening.
     * @param tree The tree that is listening.
     */
    public ManagerDropTargetListener(AbstractBrowserTree tree)
    {
        this.tree = tree;
    }

    /**
     * Drag action entered.
     * @param dtde The event that caused this.
     */
    public void dragEnter(DropTargetDragEvent dtde)
    {
        // With no project open, every drag is refused.
        if (Project.getCurrentProject().isNoProject())
        {
            dtde.rejectDrag();
            return;
        }
        
        if (dtde.isDataFlavorSupported(ManagerInfo.INFO_FLAVOR))
        {
        	// Only manager transfers carrying a non-null manager are accepted, always as a move.
        	if(shouldAcceptDrag(dtde.getTransferable()))
                dtde.acceptDrag(DnDConstants.ACTION_MOVE);
        	else
        		dtde.rejectDrag();
        }
        else
            dtde.rejectDrag();
    }

    /**
     * Determines if the current drag should be accepted.
     * @param transferable The data being dragged.
     */
    protected boolean shouldAcceptDrag(Transferable transferable)
    {
        // Any failure reading the transfer counts as a rejection, not an error.
        Object data;
		try {
			data = transferable.getTransferData(ManagerInfo.INFO_FLAVOR);
		} catch (UnsupportedFlavorException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
        
		if(data instanceof ManagerInfo)
        {
			return (((ManagerInfo)data).getManager() != null);
        }
        else
        	return false;
    }

    /**
     * Drag event exited.
     *
     * @param dte The event that caused this.
     */
    public void dragExit(DropTargetEvent dte)
    {
    }

    /**
     * Drag is taking place.
     *
     * @param dtde The event that caused this.
     */
    public void dragOver(DropTargetDragEvent dtde)
    {
    }

    /**
     * A drop operation is taking place.
     *
     * @param dtde The event that caused this.
     */
    public void drop(DropTargetDropEvent dtde)
    {
        // With no project open, the drop is refused outright.
        if (Project.getCurrentProject().isNoProject())
        {
            dtde.dropComplete(false);
            return;
        }
        
        if (dtde.isDataFlavorSupported(ManagerInfo.INFO_FLAVOR))
        {
            Transferable transferable = dtde.getTransferable();
            int selectedAction = dtde.getDropAction();

            // The drop is accepted before its data is checked, so every later exit must call
            // dropComplete.
            dtde.acceptDrop(selectedAction);

            if (shouldAcceptDrag(transferable) == false)
            {
                dtde.dropComplete(false);
                return;
            }

            boolean asMove= false;

            if (selectedAction == DnDConstants.ACTION_MOVE)
                asMove = true;

            Object data= null;

            try
            {
                data = transferable.getTransferData(ManagerInfo.INFO_FLAVOR);
            }
            catch (UnsupportedFlavorException ufe)
            {
                dtde.dropComplete(false);
                return;
            }
            catch (IOException ioe)
            {
                dtde.dropComplete(false);
                return;
            }
            
            Project currProject= Project.getCurrentProject();
            // This is the manager carried by the transfer, not the tree node under the pointer.
            Manager droppedOn = ((ManagerInfo)data).getManager();
            Point location = dtde.getLocation();
            ProjectTree tree= Browser.getBrowserFrame().getProjectTree();
            // The target is looked up in the browser frame's project tree, not in the tree field.
            TreePath pathDroppedOn= tree.getPathForLocation(location.x, location.y);
            
            // A drop on empty space fails.
            if(pathDroppedOn == null)
            {
            	dtde.dropComplete(false);
            	return;
            }
            
            // The dragged manager is tied to the current project before its node and proxy are
            // looked up.
            droppedOn.setProject(currProject);
            MutableTreeNode managerNode= tree.getNodeForManager(droppedOn);
            Object selected= pathDroppedOn.getLastPathComponent();
            
            // Only a container that can hold the manager's proxy takes the drop. Any other target
            // falls through to a failed completion.
            if(selected instanceof ManagerContainer)
            {
            	ManagerContainer container= (ManagerContainer)selected;
            	ManagerProxy proxy= currProject.getManagerProxy(droppedOn);
            	
            	if(container.canHoldManager(proxy))
            	{
            		MutableTreeNode parentNode= (MutableTreeNode)managerNode.getParent();
                	
                    // A node with a parent is detached and the tree told of the removal before the
                    // container adds the proxy.
                    if (parentNode != null)
                    {
                        parentNode.remove(managerNode);
                        tree.nodesWereRemoved(parentNode, new TreeNode[] { managerNode });
                    }
                    
            		container.addManager(proxy);
                    
                    dtde.dropComplete(true);
                    return;
            	}
            }    
        }

        // This is reached for unsupported flavors and for targets that are not containers or
        // cannot hold the manager.
        dtde.dropComplete(false);
    }

    /**
     * A drop action has changed.
     *
     * @param dtde The event that caused this.
     */
    public void dropActionChanged(DropTargetDragEvent dtde)
    {
    }
}
