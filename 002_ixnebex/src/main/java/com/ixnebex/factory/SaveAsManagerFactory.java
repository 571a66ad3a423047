/*
 * Creates and runs save-as commands for managers. The command class is chosen per manager type
 * from a static registry of mappings, with SaveManagerAsCmd as the fallback. Registered classes
 * need a public constructor taking a Manager, two Strings and an RmaFile. saveManagerAs calls it
 * with the manager, new name, new file name and new file, then hands the result to
 * SaveManagerAsCmd's shared command manager if it is a SaveManagerAsCmd.
 */
package com.ixnebex.factory;

import com.ixnebex.command.SaveManagerAsCmd;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * The SaveAsManagerFactory will create the correct saveAsManagerCmd
 * for use by the Browser tree.
 *
 */
public class SaveAsManagerFactory {
    /**
     * Static and shared by all callers; a later addMapping for the same key replaces the earlier
     * command name.
     */
    private static Map<Class, String> commandNames = new HashMap<Class, String>();

    private SaveAsManagerFactory() {
        super();
    }

    public static boolean saveManagerAs(Manager m, String newName, String newFileName, RmaFile newFile) {
        if (m == null) {
            return false;
        }
        String saveAsCmdClassName =
                findCommandName((Class<? extends Manager>) m.getClass());
        if (saveAsCmdClassName == null) {
            saveAsCmdClassName = SaveManagerAsCmd.class.getName();
        }
        Constructor constructor = findConstructor(saveAsCmdClassName);
        if (constructor == null) {
            return false;
        }
        Object[] args = new Object[4];
        args[0] = m;
        args[1] = newName;
        args[2] = newFileName;
        args[3] = newFile;
        try {
            // An exception inside the command's constructor arrives as InvocationTargetException;
            // its cause is printed and false is returned.
            Object obj = constructor.newInstance(args);
            // An object that is not a SaveManagerAsCmd is not invoked, and true is still returned.
            if (obj instanceof SaveManagerAsCmd) {
                SaveManagerAsCmd.cmdManager.invokeCommand((SaveManagerAsCmd) obj);
            }
            return true;
        } catch (IllegalArgumentException e) {
            System.out.println("saveManagerAs: IllegalArgumentException " + e);
        } catch (InstantiationException e) {
            System.out.println("saveManagerAs: InstantiationException " + e);
        } catch (IllegalAccessException e) {
            System.out.println("saveManagerAs:IllegalAccessException " + e);
        } catch (InvocationTargetException e) {
            System.out.println("saveManagerAs:InvocationTargetException " +
                    e.getTargetException());
            e.getTargetException().printStackTrace();
        }
        return false;
    }

    private static String findCommandName(Class<? extends Manager> c) {
        try {
            String temp = commandNames.get(c);
            if (temp != null) {
                return temp; //found our command mapping
            }
            // if here then we did not find a command class for this class
            // let's see if we have a command for one of the interfaces that the
            // manager implements.
            Class[] interfaces = c.getInterfaces();
            if (interfaces != null) {
                for (int i = 0; i < interfaces.length; i++) {
                    Class c2 = interfaces[i];
                    temp = commandNames.get(c2);
                    if (temp != null) {
                        return temp; //found our command mapping
                    }
                }
            }
            // still not found, let's look for a command for one of the superclasses
            Class clazz = c;
            do {
                clazz = clazz.getSuperclass();
                if (clazz == null) {
                    break;
                }
                temp = commandNames.get(clazz);
                if (temp != null) {
                    return temp;
                }
            } while (clazz != null);
        } catch (Exception e) {
            System.out.println("getSaveAsCmdClassname:exception finding saveManagerAs command class " +
                    e);
        }
        return null;
    }

    public static void addMapping(Class c, String commandClassName) {
        if (c == null || commandClassName == null) {
            return;  //ignore invalid mappings
        }
        // Checking the constructor at registration makes a bad mapping fail here with
        // IllegalArgumentException. Null arguments are ignored without error.
        Constructor constructor = findConstructor(commandClassName);
        if (constructor == null) {
            throw new IllegalArgumentException(
                    "Unable to find the class or the constructor that " +
                            "takes a Manager in class " +
                            commandClassName);
        }
        commandNames.put(c, commandClassName);
    }

    public static void removeMapping(Class c) {
        if (c == null) {
            return;  //ignore invalid call
        }
        commandNames.remove(c);
    }

    private static Constructor findConstructor(String className) {
        Class c = null;
        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException e) {
            System.out.println("getConstructor: ClassNotFoundException " + e);
            return null;
        }
        Class[] argTypes = new Class[4];
        argTypes[0] = Manager.class;
        argTypes[1] = String.class;
        argTypes[2] = String.class;
        argTypes[3] = RmaFile.class;
        try {
            return c.getConstructor(argTypes);
        } catch (SecurityException e) {
            System.out.println("getConstructor:SecurityException " + e);
        } catch (NoSuchMethodException e) {
            System.out.println("getConstructor: NoSuchMethodException " + e);
        }
        return null;
    }

}
