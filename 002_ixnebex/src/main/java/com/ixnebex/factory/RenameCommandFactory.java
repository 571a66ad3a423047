/*
 * Creates rename commands for managers. The command class is chosen per manager type from a static
 * registry of mappings, with RenameManagerCmd as the fallback. addMapping accepts only command
 * classes that have a public constructor taking a Manager and three Strings. renameManager calls
 * that constructor with the manager, new name, new file name and new description, and reports true
 * once construction returns without an exception.
 */
package com.ixnebex.factory;

import com.ixnebex.command.RenameManagerCmd;
import com.ixnebex.model.Manager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * The RenameCommandFactory will create a rename command
 * for use by the Browser tree.
 *
 */
public class RenameCommandFactory {
    /**
     * Shared by all callers. Keys are manager classes or interfaces and values are fully qualified
     * command class names. A second mapping for the same key replaces the first.
     */
    private static Map<Class, String> commandNames = new HashMap<Class, String>();

    private RenameCommandFactory() {
        super();
    }

    public static boolean renameManager(Manager m, String newName, String newFileName,
                                        String newDescription) {
        if (m == null) {
            return false;
        }
        // When the registry has no match, the default command class is used.
        String renameCommandClassName = findCommandName(m);
        if (renameCommandClassName == null) {
            renameCommandClassName = RenameManagerCmd.class.getName();
        }

        Constructor constructor = findConstructor(renameCommandClassName);
        if (constructor == null) {
            return false;
        }
        Object[] args = new Object[4];
        args[0] = m;
        args[1] = newName;
        args[2] = newFileName;
        args[3] = newDescription;
        try {
            // The created instance is not kept. An exception from its constructor arrives as
            // InvocationTargetException; its cause is printed and the method returns false.
            constructor.newInstance(args);
            return true;
        } catch (IllegalArgumentException e) {
            System.out.println("renameManager: IllegalArgumentException " + e);
        } catch (InstantiationException e) {
            System.out.println("renameManager: InstantiationException " + e);
        } catch (IllegalAccessException e) {
            System.out.println("renameManager:IllegalAccessException " + e);
        } catch (InvocationTargetException e) {
            System.out.println("renameManager:InvocationTargetException " +
                    e.getTargetException());
            e.getTargetException().printStackTrace();
        }
        return false;
    }

    private static String findCommandName(Manager m) {
        Class clazz = m.getClass();
        do {
            if (clazz != null) {
                String temp = commandNames.get(clazz);
                if (temp != null) {
                    return temp; //found our command mapping
                }
            }
            clazz = clazz.getSuperclass();
        } while (clazz != null);

        // if here then we have not found a command class for the managers type
        // let's see if we have a command for one of the interfaces that the manager
        // implements.

        Class[] interfaces = m.getClass().getInterfaces();
        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                clazz = interfaces[i];
                do {
                    if (clazz != null) {
                        String temp = commandNames.get(clazz);
                        if (temp != null) {
                            return temp; //found our command mapping
                        }
                    }
                    clazz = clazz.getSuperclass();
                } while (clazz != null);
            }
        }
        return null;
    }

    public static void addMapping(Class c, String commandClassName) {
        if (c == null || commandClassName == null) {
            return;  //ignore invalid mappings
        }
        // Checking the constructor here makes a bad mapping fail at registration with
        // IllegalArgumentException rather than at rename time. A null class or name is ignored
        // without error.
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
        argTypes[3] = String.class;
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
