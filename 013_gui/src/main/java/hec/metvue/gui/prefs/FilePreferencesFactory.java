package hec.metvue.gui.prefs;

import java.io.File;
import java.lang.invoke.MethodHandles;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * A class to allow the application to store Preferences in a specific file
 * instead of the default location used by Preferences.userRoot().
 */
public class FilePreferencesFactory implements PreferencesFactory
{
    private static File currentFile = null;
    private static boolean loadDefaults=false;
    private static final Map<File,Preferences> preferencesByFile = new HashMap<>();
    private static Boolean factoryActive = null;

    /**
     * Flushes every cached root before dropping it. A failed flush is skipped so the rest are
     * still written, and the cache is cleared anyway.
     */
    public static void clearPreferencesCache() {
        synchronized (FilePreferencesFactory.class) {
            for(Map.Entry<File,Preferences> pref : preferencesByFile.entrySet()){
                try
                {
                    pref.getValue().flush();
                }
                catch(BackingStoreException ex)
                {
                    // ignored
                }
            }
            preferencesByFile.clear();
        }
    }

    @Override
    public Preferences systemRoot()
    {
        // System and user roots share one store.
        return userRoot();
    }

    @Override
    public Preferences userRoot()
    {
        // userRoot() cannot declare checked exceptions, so constructor failures are rethrown
        // unchanged through sneakyThrow.
        try {
            synchronized(FilePreferencesFactory.class)
            {
                // Once init() has run, a file is required. Before that, a null file gets an
                // uncached XmlPreferences with no file.
                if(currentFile == null && factoryActive != null)
                {
                    throw new IllegalArgumentException("Preferences file not set. Call static initializer method prior to use.");
                }
                Preferences p = preferencesByFile.get(currentFile);
                if(p != null)
                {
                    return p;
                }
                // Only roots backed by a file are cached, one per file.
                if(currentFile != null)
                {
                    p = new XmlPreferences(currentFile, loadDefaults);
                    preferencesByFile.put(currentFile, p);
                    return p;
                }
                p = new XmlPreferences();
                return p;
            }
        } catch (Throwable ex) {
            // rethrow unchanged without declaring checked exceptions
            throw sneakyThrow(ex);
        }

    }

    /**
     * Move to a save as approach. On a save as, we immediately switch to monitoring the
     * save as file.
     * @param saveAsFile
     */
    public static void switchProjectFileForSaveAsFunctionality(File saveAsFile) throws Exception
    {
        // Going through userRoot(File) also runs init() and resets loadDefaults to false.
        Preferences root = userRoot(currentFile);
        try {
            if(root instanceof XmlPreferences)
            {
                XmlPreferences ptemp = (XmlPreferences)root;
                ptemp.attachFile(saveAsFile);
                // currentFile changes only when the root is an XmlPreferences; the same root is then
                // the one kept for the new file, so later userRoot() calls return it.
                currentFile=saveAsFile;
                preferencesByFile.put(saveAsFile, root);
            }
        } catch (Exception ex) {
            throw wrapException(ex);
        }
    }

    /**
     * Important, this must be called before anything calls java Preferences.userRoot();
     * In general.. this should happen on startup of the application.
     * You should always be using the methods in the FilePreferencesFactory.
     * @throws java.lang.Exception
     */
    public static void init() throws Exception {
        // The property only works if Preferences has not yet picked a factory. The first call
        // probes userRoot() and keeps the result, and later calls throw again if it was false.
        if(factoryActive==null)
        {
            Class<?> me = MethodHandles.lookup().lookupClass();
            System.setProperty("java.util.prefs.PreferencesFactory", me.getName());
            // me is this class, so this is the same lock as the other synchronized blocks.
            synchronized(me)
            {
                factoryActive = Preferences.userRoot() instanceof XmlPreferences;
            }
        }
        try {
            if(!factoryActive)
            {
                throw new Exception("The java preferences factory was set prior to this call and cannot be reset. This is usually caused by a call to get Preferences prior to calling this init method. Use userRootNoFactory(filename) to use Preferences class.");
            }
        } catch (Exception ex) {
            throw wrapException(ex);
        }
    }

    /**
     * Open a ptr file store. This calls init() for you.
     * @param filename
     * @return
     * @throws Exception
     */
    public static Preferences userRoot(File filename) throws Exception {
        return userRoot(filename, false);
    }

    /**
     * Open a ptr file store. This calls init() for you.
     * @param filename
     * @param loadDefaults true if you also want to load in default ini settings.
     * @return
     * @throws Exception
     */
    public static Preferences userRoot(File filename, boolean loadDefaults) throws Exception {
        return openUserRoot(filename, true, loadDefaults);
    }

    /**
     * This method allows you to use the Preferences factory, not a ptr file store, and allows you
     * a suggest filename. By default it does not load inis. See userRootNoInitDefaultPrefs(filename,true);
     * @param filename
     * @return
     * @throws Exception
     */
    public static Preferences userRootNoInitDefaultPrefs(File filename) throws Exception {
        return userRootNoInitDefaultPrefs(filename,false);
    }

    /**
     * This method allows you to use the Preferences factory, not a ptr file store, and allows you
     * a suggest filename.
     * @param filename
     * @param loadDefaults true if you also want to load in default ini settings.
     * @return
     * @throws Exception
     */
    public static Preferences userRootNoInitDefaultPrefs(File filename, boolean loadDefaults) throws Exception {
        return openUserRoot(filename, false, loadDefaults);
    }



    private static Preferences openUserRoot(File filename, boolean useFactoryMethod, boolean ploadDefaults) throws Exception {
        synchronized(FilePreferencesFactory.class) {
            // Set before init() and Preferences.userRoot() so the factory's userRoot() sees them.
            // The lock keeps concurrent opens from mixing them.
            currentFile = filename;
            loadDefaults=ploadDefaults;
            if(useFactoryMethod)
            {
                init();
            }
            return Preferences.userRoot();
        }
    }

    private static Exception wrapException(Exception exp) {
        return exp;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
