/*
 * Holds a project's label, path and comment as public fields.
 */
package com.ixnebex.model;

public class ProjectRecord
{
    public String label;
    public String path;
    public String comment;
}
