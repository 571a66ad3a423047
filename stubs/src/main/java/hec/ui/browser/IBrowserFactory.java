// Stand-in for hec.ui.browser.IBrowserFactory (HEC user-interface library, not served by any registry): opens a data browser for another program.
package hec.ui.browser;

import java.awt.event.WindowListener;
import java.util.Map;

/**
 * Creates and opens one kind of data browser, found by programs through a named lookup. The initializer holds the
 * settings a browser is made with (such as "title", "directory", "networked").
 */
public interface IBrowserFactory {
    /** Creates a browser that reports its selections to the callback. */
    Object newInstance(IBrowseCallback callback);

    /** Opens the browser, creating it when needed. */
    void openBrowser(IBrowseCallback callback);

    Map<String, Object> getInitializer();

    void setInitializer(Map<String, Object> map);

    void closeBrowser();

    String getTitle(String s);

    void addWindowListener(WindowListener wl);

    boolean isBrowser(Object obj);

    void toFront();
}
