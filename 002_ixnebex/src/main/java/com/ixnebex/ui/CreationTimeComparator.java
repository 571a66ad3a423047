/*
 * Extends the text order with a time order for pairs of manager nodes. A pair that is not two
 * manager nodes falls back to the text order.
 */
package com.ixnebex.ui;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * Orders manager nodes by when their managers' files were made, oldest first (newest first when
 * reversed); other nodes by their text.
 */
public class CreationTimeComparator extends TreeNodeAlphaComparator
{
	private boolean _reverse;

	/**
	 * Keeps its own flag and also passes it on, so text-ordered pairs are reversed too.
	 */
	@Override
	void setReverseSort(boolean reverse)
	{
		_reverse = reverse;
		super.setReverseSort(reverse);
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		if (o1 instanceof ManagerNode && o2 instanceof ManagerNode)
		{
			// Long.compare avoids the overflow that subtracting two times could cause.
			int c = Long.compare(created((ManagerNode) o1), created((ManagerNode) o2));
			return _reverse ? -c : c;
		}
		return super.compare(o1, o2);
	}

	/** @return when the node's manager file was made (ms), 0 if it has none or can't be read */
	private static long created(ManagerNode node)
	{
		File f = node.getManagerProxy() == null ? null : node.getManagerProxy().getFile();
		try
		{
			// Nodes without a readable file all count as time 0, so they sort before every dated
			// file unless the order is reversed.
			return f == null ? 0 : Files.readAttributes(f.toPath(), BasicFileAttributes.class).creationTime().toMillis();
		}
		catch (IOException e)
		{
			return 0;
		}
	}
}
