/*
 * Creates the map mouse handler for a map panel. If setMouseHandler has set no class name, it
 * returns a new StreamAlignmentMouseHandler. Otherwise it loads the named class by reflection and
 * calls its public constructor that takes a MapPanel. The class name is static, so one setting
 * applies to all later calls, and each call builds a new handler.
 */
package com.ixnebex.factory;

import com.ixnebex.client.MapMouseHandler;
import com.ixnebex.client.StreamAlignmentMouseHandler;

import hec.map.MapPanel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class MouseHandlerFactory {
    private static String mouseHandlerClassName;

    private MouseHandlerFactory() {
        super();
    }

    public static MapMouseHandler getMouseHandler(MapPanel mapPanel) {
        if (mouseHandlerClassName == null) {
            return new StreamAlignmentMouseHandler(mapPanel);
        }
        Class mouseHandlerClass = null;
        // Any failure in lookup or construction is printed and returns null instead of falling
        // back to the default handler, so callers get null here.
        try {
            mouseHandlerClass = Class.forName(mouseHandlerClassName);
        } catch (ClassNotFoundException e) {
            System.out.println("getMouseHandler:failed to find Class " + mouseHandlerClassName +
                    " for the StreamAlignment mousehandler" + e);
            return null;
        }
        Constructor constructor = null;
        Class[] argTypes = new Class[1];
        argTypes[0] = MapPanel.class;
        try {
            constructor = mouseHandlerClass.getConstructor(argTypes);
        } catch (Exception ex) {
            System.out.println("getMouseHandler:failed to find correct constructor for StreamAlignment MouseHandler" +
                    ex);
            return null;
        }
        MapMouseHandler handler = null;
        try {
            // If the class is not a MapMouseHandler the cast throws ClassCastException, which the
            // general catch below also turns into null.
            handler = (MapMouseHandler) constructor.newInstance(mapPanel);
        } catch (InvocationTargetException ex) {
            System.out.println("getMouseHandler:failed to create mousehandler for StreamAlignment "
                    + ex.getTargetException());
            return null;
        } catch (Exception ex) {
            System.out.println("getMouseHandler:failed to create mousehandler for StreamAlignment " + ex);
            return null;
        }
        return handler;
    }

    public static void setMouseHandler(String mouseHandler) {
        mouseHandlerClassName = mouseHandler;
    }
}
