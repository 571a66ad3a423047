package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;

import hec.map.MapObjectInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/** The default projects tree cell renderer.
 * @see javax.swing.tree.DefaultTreeCellRenderer
 */
public class ProjectTreeCellRenderer extends DefaultTreeCellRenderer
{
	// keys into the UI manager
	/**
	 * The key to the tree text background color in the UI manager.
	 */
	private static final String TREE_TEXT_BACKGROUND = "Tree.textBackground";
	/**
	 * The key to the tree selection background color in the UI manager.
	 */
	private static final String TREE_SELECTION_BACKGROUND = "Tree.selectionBackground";
	/**
	 * The key to the tree font in the UI manager.
	 */
	private static final String TREE_FONT = "Tree.font";
	/**
	 * The key to the tree selection foreground color in the UI manager.
	 */
	private static final String TREE_SELECTION_FOREGROUND = "Tree.selectionForeground";
	/**
	 * The key to the tree text foreground color in the UI manager.
	 */
	private static final String TREE_TEXT_FOREGROUND = "Tree.textForeground";
	
	/**
	 * This map is static, so a registration affects every renderer instance. Lookup uses the
	 * node's exact class, so subclasses of a registered class are not matched.
	 */
	private static Map<Object, TreeCellRenderer> _renderersForNodes = new HashMap<Object, TreeCellRenderer>();
	private ProjectTree _projectTree;
	
	// this is the read-only color
	private Color _readOnlyColor = Color.RED;
    
	// this is the map color
	private Color _displayedInMapColor = Color.BLACK;
	
	/** Indicates the last value that was rendered.
	 */
	protected Object _value;
	
	private Font _regularFont;
	private String _managerContainerText;
	
	// store the passed in projectTree object
    /** Construct the default renderer.
     * @param t The ProjectTree object that holds the default tree cell renderer. 
     */
    public ProjectTreeCellRenderer(ProjectTree t){ 
		_projectTree = t; 
        // get the default map layer color
		_displayedInMapColor = lookupColor("DisplayedInMapCellForeground", _displayedInMapColor);
        _readOnlyColor = lookupColor("ReadOnlyCellForeground", _readOnlyColor);
		//
		_regularFont = UIManager.getFont(TREE_FONT);
		// The HTML pattern applies only when this system property is "true". For example, "Basins"
		// with the default pattern becomes "<html><u>Basins</u></html>".
		if (Boolean.getBoolean("ProjectTreeMgrContainers.UniqueRendering"))
			_managerContainerText = System.getProperty("ProjectTreeMgrContainers.HtmlTextFormatting", "<html><u>{0}</u></html>");
    }
    
    private static Color lookupColor(final String KEY, Color defaultColor){
    	Color color = Browser.getBrowser().getI18n(KEY).getForeground();
		if (color == null){
			// check our i18n resource bundle for the specified color
			color = BrowserI18n.getI18n(KEY).getForeground();
			if (color == null)
				return defaultColor;
		}
		return color;
    }

    /** Returns the default tree cell renderer, then, depending upon the preference settings, color
     * the item accordingly.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
      Component treeCellRenderer = null;
	  TreeCellRenderer renderer = null;
	  if (value != null)
		  renderer = _renderersForNodes.get(value.getClass());
      if (renderer != null)
      {
      	treeCellRenderer = renderer.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      }
      else
      {
    	  // get the default renderer
        treeCellRenderer = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      }
      // Finishing runs even when a registered renderer produced the component, so the font and
      // color rules below override it.
      finishRenderering(treeCellRenderer, tree, value, sel, expanded, leaf, row, hasFocus);
      return treeCellRenderer;
    }
    
	protected Component finishRenderering(Component treeCellRenderer, JTree tree,
			Object value, boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// A non-null IconNode icon replaces the default icon. This assumes the component is a
		// JLabel.
		if (value instanceof IconNode)
		{
			Icon icon = ((IconNode)value).getIcon();
			if (icon != null)
				((JLabel)treeCellRenderer).setIcon(icon);
		}
		_value = value;
      Object o = value;
      // default to normal font
      treeCellRenderer.setFont(getNormalFont(treeCellRenderer));
      // try to set color based on special project tree node
      if (value instanceof ProjectTreeNode)
      {
    		  
    	  // For project nodes, the read-only color wins over the selection color.
    	  ProjectTreeNode n = (ProjectTreeNode)value;
    	  // check if read-only
    	  if (n.getProject().isReadOnly())
    		  treeCellRenderer.setForeground(getReadOnlyColor());
    	  else if (sel)
    		  treeCellRenderer.setForeground(UIManager.getColor(TREE_SELECTION_FOREGROUND));
    	  else
    		  treeCellRenderer.setForeground(UIManager.getColor(TREE_TEXT_FOREGROUND));
      }
      // a manager not loaded yet has no Manager below: its project tells that it is read only
      else if (value instanceof ManagerNode && ((ManagerNode)value).getProject().isReadOnly())
    	  treeCellRenderer.setForeground(getReadOnlyColor());
      // try to set color based on manager state
      Object node = getObjectForNode(value);
      // Manager, map and container styling needs the tree. Without it, only the project-node and read-only
      // coloring and additionalRenderering apply.
      if (_projectTree != null){
    	  if (node instanceof Manager){
    		  List activeManagers = _projectTree.getActiveManagers();
    		  // Manager color precedence is read-only, then selected, then the node's own
    		  // foreground, then the default text color.
    		  if (((Manager)node).isReadOnly())
    			  treeCellRenderer.setForeground(getReadOnlyColor());
    		  else if (sel)
    	    		  treeCellRenderer.setForeground(UIManager.getColor(TREE_SELECTION_FOREGROUND));
    		  else if (value instanceof ManagerNode){
    			  Color nodeForeground = ((ManagerNode)value).getNodeForeground();
    			  if (nodeForeground != null){
    			  	treeCellRenderer.setForeground(nodeForeground);
    			  }else{
    				  treeCellRenderer.setForeground(UIManager.getColor(TREE_TEXT_FOREGROUND));
    			  }
    		  }else
        			treeCellRenderer.setForeground(UIManager.getColor(TREE_TEXT_FOREGROUND));
    		  // Active managers are bold. The early return skips additionalRenderering for them.
    		  if (activeManagers.contains(node)){
    			  treeCellRenderer.setFont(getActiveFont(treeCellRenderer));
    			  return treeCellRenderer;
    		  }
    	  }else if (node instanceof MapObjectInterface){
		  // is this map currently active?
    		  List l = _projectTree.getActiveMaps();
    		  // Active maps get an explicit background as well, because they may be drawn after an
    		  // earlier cell set one. Inactive maps fall through to additionalRenderering.
    		  if (l.contains(node)){
    			  treeCellRenderer.setFont(getActiveFont(treeCellRenderer));
    			  if (sel){
    				  	treeCellRenderer.setForeground(UIManager.getColor(TREE_SELECTION_FOREGROUND));
    					treeCellRenderer.setBackground(UIManager.getColor(TREE_SELECTION_BACKGROUND));
    			  }else{
    					treeCellRenderer.setForeground(getDisplayedInMapColor());
    					treeCellRenderer.setBackground(UIManager.getColor(TREE_TEXT_BACKGROUND));
    			  }
    			  return treeCellRenderer;
    		  }
    	  }else if (value instanceof AbstractContainerNode && _managerContainerText != null){
    		  //Only special highlighting is required in this case:
    		  //render the text with the configured HTML formatting tags.
    		  String text = ((JLabel)treeCellRenderer).getText();
    		  // The node text is passed as an argument, not as the pattern. Braces or quotes in
    		  // the text are therefore inserted literally.
    		  text = MessageFormat.format(_managerContainerText, text);
    		  ((JLabel)treeCellRenderer).setText(text);
    		  return treeCellRenderer;
    	  }
      }
      additionalRenderering(tree, value, sel, expanded, leaf, row, hasFocus, treeCellRenderer);
		return treeCellRenderer;
	}
    
	/**
	 * This returns the model object behind a node. A ManagerNode without a proxy, or any other
	 * node type, yields null.
	 */
	protected Object getObjectForNode(Object value) {
		Object node = null;
		if (value instanceof ManagerNode) {
          ManagerProxy ctl = ((ManagerNode)value).getManagerProxy();
          if (ctl != null)
        	  node = ctl.getManager();
      } else if (value instanceof MapNode) {
          node = ((MapNode)value).getMap();
      }
		return node;
	}

	/**
	 * To be implemented in sub classes to change the render component.
	 * @param tree
	 * @param value
	 * @param sel
	 * @param expanded
	 * @param leaf
	 * @param row
	 * @param hasFocus
	 * @param treeCellRenderer
	 */
	protected void additionalRenderering(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus, Component treeCellRenderer) {
		
	}

	/**
	 * The returns the Font that will be applied to an active node in the cell renderer.
	 * The basic form of this method just returns a bold version of the regular
	 * tree font without changing any other attributes.
	 * @param comp the component in the cell renderer.
	 * @return the Font that will be applied to an active node in the cell renderer.
	 */
	protected Font getActiveFont(Component comp) {
		Font baseFont = _regularFont;
		// The comp argument is ignored. Active nodes always use the regular tree font's name and
		// size, in bold.
		return new Font(baseFont.getName(), Font.BOLD, baseFont.getSize());
	}

	/**
	 * @return the DisplayedInMap Color.
	 */
	protected Color getDisplayedInMapColor() {
		return _displayedInMapColor;
	}

	/**
	 * @return the ReadOnly Color.
	 */
	protected Color getReadOnlyColor() {
		return _readOnlyColor;
	}

	protected Font getNormalFont(Component comp) {
		Font baseFont = _regularFont;
		return new Font(baseFont.getName(), Font.PLAIN, baseFont.getSize());
	}
    
	/**
	 * Registers a renderer for nodes of the given class.
	 * @param nodeClass
	 * @param renderer
	 */
	static public void addTreeNodeCellRenderer(Class nodeClass, TreeCellRenderer renderer) {
		if (nodeClass == null || renderer == null)
			return;
		// Registering the same class again replaces the earlier renderer. Null arguments are
		// ignored.
		_renderersForNodes.put(nodeClass, renderer);
	}
	
	/**
	 * Removes the renderer registered for nodes of the given class.
	 * @param nodeClass
	 */
	static public void removeTreeNodeCellRenderer(Class nodeClass) {
		if (nodeClass == null)
			return;
		_renderersForNodes.remove(nodeClass);
	}
		
}
