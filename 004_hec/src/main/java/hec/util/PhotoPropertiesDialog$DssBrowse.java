/*
 * Opens a DSS browser found by lookup, with itself as callback, and adds each chosen image record
 * to the owning dialog. Add and replace callbacks both go through selectPath, which passes the
 * cPart of each record's DSS pathname plus a filename:pathname string, then closes the browser.
 */
package hec.util;

import hec.heclib.dss.IDataReference;
import hec.ui.browser.IBrowseCallback;
import hec.ui.browser.IBrowserFactory;

import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import rma.util.lookup.Lookups;

public class PhotoPropertiesDialog$DssBrowse
implements IBrowseCallback
{
    final PhotoPropertiesDialog dialog;
    private IBrowserFactory browserFactory;
    
    public PhotoPropertiesDialog$DssBrowse(PhotoPropertiesDialog owner, boolean networked)
    {
        dialog = owner;
        browserFactory = Lookups.forPath("hec.dssVue/BrowseDSS").lookup(IBrowserFactory.class);
        if (browserFactory == null)
        {
            Logger.getLogger(PhotoPropertiesDialog$DssBrowse.class.getName()).log(Level.SEVERE, "IBrowserFactory implementation for BrowseDSS Missing!");
        }
        // The title and networked flag are set only when the initializer map already holds a title
        // key.
        Map init = browserFactory.getInitializer();
        if (init.containsKey("title"))
        {
            init.put("title", "Browse for image objects");
            init.put("networked", networked);
        }
        browserFactory.setInitializer(init);
        browserFactory.openBrowser(this);
    }

    public void addPathnames(Vector pathnames)
    {
        selectPath(pathnames);
    }

    public void replacePathnames(Vector pathnames)
    {
        selectPath(pathnames);
    }

    protected void selectPath(Vector<IDataReference> pathnames)
    {
        for (int j = 0; j < pathnames.size(); j++)
        {
            IDataReference dataRef = pathnames.elementAt(j);
            String filename = dataRef.getFilename();
            // Backslashes become forward slashes, so C:\data\a.dss becomes C:/data/a.dss before a
            // colon and the pathname are appended.
            filename = filename.replace('\\', '/');
            String pathname = dataRef.getPathname();
            // A non-image pick shows a warning and returns at once, leaving earlier picks added
            // and the browser open.
            if (pathname.indexOf("/IMAGE/") == -1)
            {
                JOptionPane.showMessageDialog(null, "Pathname selected not an image type " + pathname, "Error", 2);
                return;
            }
            filename = filename + ":" + pathname;
            String fpart = dataRef.getDSSPathname().cPart();
            dialog.addItem(fpart, filename);
        }
        browserFactory.closeBrowser();
    }
}
