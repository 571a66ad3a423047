/*
 * Defines the base tree node of a rating editor. Each node holds the tree model and the rating
 * proxy it edits, plus an editable flag that starts false. By default a node has no editor, no
 * edit value and no popup items, and subclasses override these.
 */
package hec.dataui.rating.awt;

import hec.data.usgsRating.RatingProxy;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import rma.swing.tree.RmaTreeModel;

/**
 * A node of the rating editor's tree over one rating (the proxy). An editable node gives the tree
 * an editor component; the value edited is written back to the rating by getEditorValue.
 */
public abstract class AbstractRatingNode extends DefaultMutableTreeNode
{
	protected final RmaTreeModel _model;
	protected RatingProxy _ratingProxy;
	protected boolean _isEditable = false;

	public AbstractRatingNode(RmaTreeModel model, RatingProxy ratingProxy)
	{
		_model = model;
		_ratingProxy = ratingProxy;
	}

	public void setIsEditable(boolean editable)
	{
		_isEditable = editable;
	}

	public boolean isEditable()
	{
		return _isEditable;
	}

	/** The component that edits the node, or null for a node that is not edited. */
	public Component getEditorComponent()
	{
		// Null tells the tree that this node has no editor of its own.
		return null;
	}

	/** Writes the edit into the rating and returns the value edited (null when nothing was edited). */
	public Object getEditorValue()
	{
		return null;
	}

	/** Adds the node's items (and the host's actions) to the popup menu of the tree. */
	protected void buildPopupMenu(JPopupMenu popupMenu, IRatingEditorNodeActions host)
	{
	}
}
