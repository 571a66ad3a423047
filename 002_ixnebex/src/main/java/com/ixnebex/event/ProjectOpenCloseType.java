/*
 * Holds an opening (0) or closing (1) type code; the constructor keeps only the type, not the
 * project.
 */
package com.ixnebex.event;

import com.ixnebex.model.Project;

public class ProjectOpenCloseType
{
	public static final int PROJECT_OPENING = 0;
	public static final int PROJECT_CLOSING = 1;


	private int type;

	public ProjectOpenCloseType(Project project, int changeType)
	{
		this.type = changeType;
	}

	public int getType() { return type; }

}
