/*
 * Builds ActionInfo text entries for this package, looked up in the "com.ixnebex.model.Project"
 * bundle. The static bundle is loaded when the class is first initialized.
 */
package com.ixnebex.model;

import java.util.ResourceBundle;

import com.ixnebex.util.ActionInfo;

public class ProjectI18n extends ActionInfo
{
    public final static String PROJECT_BUNDLE_NAME = "com.ixnebex.model.m";

    private ResourceBundle instanceBundle;

    private static final ResourceBundle bundle =
        ResourceBundle.getBundle("com.ixnebex.model.Project");

    protected ProjectI18n(String key, String bundleName)
    {
        super(key, bundleName);
    }

    /**
     * Each call returns a new entry for the key, always tied to that bundle name.
     */
    public static ActionInfo getI18n(String key)
    {
        return new ProjectI18n(key, "com.ixnebex.model.Project");
    }
}
