package com.ixnebex.ui;

import java.util.List;

/** A project tree node whose content the content tree shows when it is selected. */
public interface HasContentNode
{
	/** @return the content tree's nodes for this node */
	List getContentNodes();

	/** @return true if the content tree is shown expanded */
	boolean shouldExpandContentTree();
}
