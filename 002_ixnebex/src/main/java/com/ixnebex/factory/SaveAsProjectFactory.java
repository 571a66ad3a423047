/*
 * Holds the command class used to save a project under a new name, SaveProjectAsCmd by default,
 * and creates a new instance of it on each getCommand call. setSaveAsProjectCmdClass can replace
 * the class at any time, but accepts only subclasses or implementations of SaveAsProjectCmd.
 */
package com.ixnebex.factory;

import com.ixnebex.command.SaveProjectAsCmd;
import com.ixnebex.model.Project;
import com.ixnebex.model.SaveAsProjectCmd;

public class SaveAsProjectFactory {
    private static Class saveAsProjectCmdClass = SaveProjectAsCmd.class;

    /**
     * Default constructor (private to prevent instantiation).
     */
    private SaveAsProjectFactory() {
        /* Do nothing */
    }

    public static void setSaveAsProjectCmdClass(Class c) {
        if (!SaveAsProjectCmd.class.isAssignableFrom(c)) {
            throw new IllegalArgumentException(c.getName() + " is not a " +
                    SaveAsProjectCmd.class.getName());
        }
        saveAsProjectCmdClass = c;
    }

    public static SaveAsProjectCmd getCommand(Project project, Project rootProject) {
        try {
            // Uses the no-argument constructor; if it is missing or not accessible, the error is
            // printed and null is returned.
            return (SaveAsProjectCmd) saveAsProjectCmdClass.newInstance();
        } catch (InstantiationException e) {
            System.out.println("getCommand:Exception " + e);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            System.out.println("getCommand:Exception " + e);
            e.printStackTrace();
        }
        return null;
    }
}
