/*
 * Converts colours to and from text with two static methods. Parsing tries, in order,
 * comma-separated components, a java.awt.Color constant name and Color.decode, and it returns null
 * instead of throwing.
 */
package rma.swing;

import java.awt.Color;

/**
 * Colours written as text: "r,g,b" or "r,g,b,a"; also read as "#rrggbb", a number or a name of java.awt.Color's
 * colours ("black", "orange", "lightGray"...).
 */
public final class RmaColor {
    private RmaColor() {
    }

    /**
     * @return the colour as "r,g,b", with ",a" added when it is not opaque
     */
    public static String color2String(Color c) {
        if (c == null) {
            return "";
        }
        String s = c.getRed() + "," + c.getGreen() + "," + c.getBlue();
        // An opaque colour stays at three parts; red at alpha 128 becomes "255,0,0,128".
        return c.getAlpha() == 255 ? s : s + "," + c.getAlpha();
    }

    /**
     * @return the colour of the text written by color2String, "#rrggbb", a number or a colour's name; null
     *         if the text is none of those
     */
    public static Color parseColorString(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        s = s.trim();
        try {
            // Spaces around the commas are allowed: " 10 , 20 , 30 " gives Color(10, 20, 30) with
            // alpha 255. A value outside 0 to 255 makes Color throw, and the catch below then
            // returns null.
            String[] p = s.split("\\s*,\\s*");
            if (p.length == 3 || p.length == 4) {
                return new Color(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]),
                        p.length == 4 ? Integer.parseInt(p[3]) : 255);
            }
            if (p.length == 1) {
                for (java.lang.reflect.Field f : Color.class.getFields()) {
                    // Names match the public Color constants with case ignored, so "LIGHTGRAY" and
                    // "light_gray" both work.
                    if (f.getType() == Color.class && f.getName().equalsIgnoreCase(s)) {
                        return (Color) f.get(null);
                    }
                }
                // Color.decode reads "#rrggbb" and hex or decimal numbers; bad text throws
                // NumberFormatException, which is caught below as an IllegalArgumentException.
                return Color.decode(s);
            }
        } catch (IllegalArgumentException | ReflectiveOperationException e) {
            return null;
        }
        return null;
    }
}
