/*
 * Checks TreeNodeReorderer's static moves on the children of a Folder, a minimal
 * ReorderableTreeNode that only stores a default-order flag. A child is moved one place or to
 * either end of its parent's children, and the order is read back by joining the children's names.
 * A move that leaves the order as it was keeps the parent in default order; one that changes it
 * clears the flag.
 */
package com.ixnebex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/** A node's move menu items move it among its siblings, out of the parent's default order. */
class TreeNodeReordererTest
{
	/** A reorderable parent, as the container nodes are. */
	static class Folder extends DefaultMutableTreeNode implements ReorderableTreeNode
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Starts true, as the first flag check expects after a move that changes nothing.
		 */
		private boolean _defaultOrder = true;

		@Override
		public boolean isDefaultOrder()
		{
			return _defaultOrder;
		}

		@Override
		public void setDefaultOrder(boolean defaultOrder)
		{
			_defaultOrder = defaultOrder;
		}
	}

	/**
	 * Joins the children's toString values, so children "a", "b", "c" give "abc"; one string lets
	 * a single assertion check the whole order.
	 */
	private static String order(DefaultMutableTreeNode parent)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parent.getChildCount(); i++)
		{
			sb.append(parent.getChildAt(i));
		}
		return sb.toString();
	}

	@Test
	void nodesMoveAmongTheirSiblings()
	{
		Folder folder = new Folder();
		DefaultMutableTreeNode a = new DefaultMutableTreeNode("a");
		DefaultMutableTreeNode c = new DefaultMutableTreeNode("c");
		folder.add(a);
		folder.add(new DefaultMutableTreeNode("b"));
		folder.add(c);
		// a is already first, so moving it up leaves abc as it was.
		TreeNodeReorderer.moveNodeUp(a);
		assertEquals("abc", order(folder));
		assertTrue(folder.isDefaultOrder());
		TreeNodeReorderer.moveNodeDown(a);
		// a swaps with b: abc becomes bac.
		assertEquals("bac", order(folder));
		assertFalse(folder.isDefaultOrder());
		TreeNodeReorderer.moveToTop(c);
		// c goes from the end to the top: bac becomes cba, and the others keep their order.
		assertEquals("cba", order(folder));
		TreeNodeReorderer.moveToBottom(c);
		// c goes back to the bottom: cba becomes bac.
		assertEquals("bac", order(folder));
	}
}
