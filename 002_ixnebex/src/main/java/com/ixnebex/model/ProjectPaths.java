package com.ixnebex.model;

import rma.util.RMAIO;

public class ProjectPaths
{
    /**
     * Single project root shared by all callers; it is null until setProjectPath runs, and both
     * path conversions below resolve against it.
     */
    private static String projectPath;

    public static void setProjectPath(String path)
    {
        projectPath = path;
    }

    public static String getProjectPath()
    {
        return projectPath;
    }

    // convert an absolute path to a path relative to the project.
    // example:
    // project path is /rma_projects/test/
    // absolute path is /rma_projects/test/hechms/run1.out
    // relative path will be just hechms/run1.out
    public static String getRelativePath(String path)
    {
        return RMAIO.getRelativePath(projectPath, path);
    }

    public static String getAbsolutePath(String path)
    {
        return RMAIO.makeAbsolutePath(projectPath, path);
    }
}
