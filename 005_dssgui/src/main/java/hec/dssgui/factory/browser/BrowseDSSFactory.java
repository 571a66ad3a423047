package hec.dssgui.factory.browser;

import hec.dssgui.BrowseDSS;
import hec.ui.browser.IBrowseCallback;
import hec.ui.browser.IBrowserFactory;

import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Knows how to create one kind of browser.
 * <p>
 */
public class BrowseDSSFactory
	implements IBrowserFactory
{
    /**
     * The single browser this factory manages. It is null until newInstance runs and is set back
     * to null by closeBrowser.
     */
    BrowseDSS browser;
	private Map<String, Object> initializer = new HashMap<String, Object>();
	private IBrowseCallback callback;
	
    /**
     * Creates a new instance of a specific kind of browser.
     * @param callback needed to call back to other gui.
     * @return reference to the created browser
     */
    public Object newInstance(final IBrowseCallback callback)
    {
        String s = "";
        boolean b = false;
        
        this.callback = callback;
    	boolean networked = false;
    	// Only a Boolean under "networked" is honoured. A missing or mistyped value gives a local
    	// browser.
    	Object obj = initializer.get("networked");
		if (obj != null && obj instanceof Boolean) {
    		networked = ((Boolean)obj).booleanValue();
    	}
		
        // Networked mode and the callback go to the constructor. They cannot be changed later,
        // which is why openBrowser rebuilds the browser when either differs.
        browser = new BrowseDSS(callback, "Browse DSS", networked);
        
        // This must come after the browser exists, because it calls setters on it.
        applyInitializer();
        browser.setVisible(true);
        browser.toFront();
        return browser;
    }

    /**
     * Opens the browser, creating it if needed.
     * @param callback IBrowseCallback used to call back to browser.
     */
    public void openBrowser(IBrowseCallback callback)
    {
        String s = "";
        int i = 0;
        if (browser == null) {
        	newInstance(callback);
        }
        else {
        	// If the requested mode differs from the live browser's mode, the old window is
        	// disposed and replaced. Title and directory are then reapplied from the initializer.
        	boolean networked = browser.isRemote();
        	Object obj = initializer.get("networked");
        	if (obj != null && obj instanceof Boolean) {
        		boolean remote = ((Boolean)obj).booleanValue();
        		if (remote != networked) {
        			// recreate instance
        			browser.dispose();
        			newInstance(callback);
        			return;
        		}
        	}
        	// This is a reference comparison. Any other callback object, even an equal one, causes
        	// a rebuild.
        	if (this.callback != callback) {
        		// recreate instance
        		browser.dispose();
        		newInstance(callback);
        		return;
        	}

            applyInitializer();

            browser.setVisible(true);
            // toFront is queued on the event thread so that it runs after the show request above.
            SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					browser.toFront();
				}});
        }
         
    }

    /**
     * @return An internal set of settings that enables construction of a similar instance.
     */
    public Map<String, Object> getInitializer() {
    	// A new map is returned on every call. All three keys are always present, and each value
    	// is null when no browser exists.
    	Map<String, Object> map = new HashMap<String, Object>();
    	if (browser != null) {
	    	map.put("title", browser.getTitle());
	    	map.put("directory", browser.getDirectory());
	    	map.put("networked", browser.isRemote());
    	}
    	else {
    		map.put("title",  null);
    		map.put("directory", null);
    		map.put("networked", null);
    	}
    	return map;
    }
    
    /**
     * Sets the initializer describing how to create something like the
     * current instance.
     * @param map the initializer settings; ignored if null.
     */
    public void setInitializer(Map<String, Object> map) {
    	// The caller's map is kept by reference, so later changes to it affect the next creation.
    	// A null argument keeps the previous map.
    	if (map != null) {
    		initializer = map;
    	}
    }
    
    /**
     * Closes the associated browser.
     */
    public void closeBrowser()
    {
        if(browser != null)
        {
            browser.dispose();
            browser = null;
        }
    }
    
    /**
     *Returns the title of the browser, or an empty string if there is none.
     *@param s not used.
     */
    public String getTitle(String s)
    {
        if(browser != null)
            return browser.getTitle();
        else
            return "";
    }

	/**
	 * Attaches another window listener.
	 * @param wl The window listener to add.
	 */
	public void addWindowListener(WindowListener wl)
	{
		if(browser != null)
		{
			browser.addWindowListener(wl);
		}
	}

	/**
	 * @return true if the object is an browser created by this factory.
	 * @param obj frame object to check.
	 */
	public boolean isBrowser(Object obj) {
		// This is an identity check. While no browser exists, isBrowser(null) returns true.
		return obj == browser;
	}

	/**
	 * Brings the browser to the front.
	 */
	public void toFront()
	{
		if(browser != null) {
	        browser.toFront();		
		}
	}

	/**
	 * Applies the initializer to the object to be created.
	 */
	private void applyInitializer(){
    	// Values that are not Strings are ignored, so the browser keeps its current title and
    	// directory.
    	Object obj = initializer.get("title");
		if (obj != null && obj instanceof String) {
			String title = (String)obj;
            browser.setTitle(title);
    	}
		
		obj = initializer.get("directory");
		if (obj != null && obj instanceof String) {
			String directory = (String)obj;
            browser.setDirectory(directory);
    	}
	}
}
