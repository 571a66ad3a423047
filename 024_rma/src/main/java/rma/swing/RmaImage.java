/*
 * Resolves an image path to a URL and wraps it in an ImageIcon. It tries the thread's context
 * class loader first, then this class's loader, then the file system, moving on only when the
 * previous step found nothing. A null path or a missing image gives null.
 */
package rma.swing;

import java.awt.Component;
import java.awt.Image;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads images by path, from the class path first and then from the file system.
 */
public final class RmaImage {
    private RmaImage() {
    }

    /**
     * @param path a class path resource ("Images/New.gif") or a file path
     * @return the image's icon, or null if there is no such image
     */
    public static ImageIcon getImageIcon(String path) {
        URL url = findImage(path);
        return url == null ? null : new ImageIcon(url);
    }

    /**
     * @param c    the component the image is for (unused beyond its class loader)
     * @param path a class path resource or a file path
     * @return the image, or null if there is no such image
     */
    public static Image loadURLImage(Component c, String path) {
        ImageIcon icon = getImageIcon(path);
        return icon == null ? null : icon.getImage();
    }

    private static URL findImage(String path) {
        if (path == null) {
            return null;
        }
        // Class loader resource names have no leading slash, so "/Images/New.gif" is looked up as
        // "Images/New.gif".
        String res = path.startsWith("/") ? path.substring(1) : path;
        URL url = Thread.currentThread().getContextClassLoader().getResource(res);
        if (url == null) {
            url = RmaImage.class.getClassLoader().getResource(res);
        }
        if (url == null) {
            // The file check uses the path as given, slash included, and accepts only regular
            // files.
            File f = new File(path);
            try {
                url = f.isFile() ? f.toURI().toURL() : null;
            } catch (java.net.MalformedURLException e) {
                url = null;
            }
        }
        return url;
    }
}
