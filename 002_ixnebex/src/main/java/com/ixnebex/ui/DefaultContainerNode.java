/*
 * A container node that adds only a fixed manager type, given at construction, to the name passed
 * to its parent class.
 */
package com.ixnebex.ui;

/**
 * A folder of the project tree for the managers of one type (class name).
 */
public class DefaultContainerNode extends AbstractContainerNode
{
	private static final long serialVersionUID = 1L;
	private final String _managerType;

	public DefaultContainerNode(String name, String managerType)
	{
		super(name);
		_managerType = managerType;
	}

	@Override
	public String getManagerType()
	{
		return _managerType;
	}
}
