package hec.metvue.base.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper for the application version number and user directory.
 *
 */
public class PreferencesDirectoryHelper
{

    /**
     * Gets the Version number from the versionNumber.txt resource. If there is a problem with getting the version
     * number, null is returned.
     *
     * @return version number
     */
    public static String getVersionNumber()
    {
        // The value is cached only once a matching line is found. While it stays null, every call
        // reads the resource again.
        if (cachedVersionNumber == null)
        {
            final String versionNumberFilename = "hec/metvue/base/resources/versionNumber.txt";
            InputStream inputStream = PreferencesDirectoryHelper.class.getClassLoader().getResourceAsStream(
                versionNumberFilename);

            // read from file / close
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream)))
            {
                // read a line from file
                while (reader.ready())
                {
                    String thisLine = reader.readLine();
                    if (thisLine.startsWith(VERSION_KEY))
                    {
                        // Takes the text between the first and second '='. For example,
                        // "versionNumber=3.2" gives "3.2". A later matching line overrides an
                        // earlier one.
                        cachedVersionNumber = thisLine.split("=")[1];
                    }
                }
            }
            catch (IOException ex)
            {
                Logger.getLogger(PreferencesDirectoryHelper.class.getName()).log(Level.SEVERE,
                    "Unable to retrieve version number.", ex);
            }
        }
        return cachedVersionNumber;
    }

    private static final String VERSION_KEY = "versionNumber";

    private static String cachedVersionNumber = null;

    /**
     * User directory, taken from the netbeans.user property or built from the APPDATA folder and the version number.
     *
     * @return String user directory
     */
    public static String getUserDirectory()
    {
        // Recomputed on every call. The static field only holds the latest result.
        userDirectory = System.getProperty("netbeans.user");
        if (userDirectory == null)
        {
            //  Identify the base user appData folder for windows operating
            // systems.  Failing that, default to the current directory.
            String appDataPath = System.getenv("APPDATA");
            if (appDataPath == null)
            {
                appDataPath = System.getProperty("user.dir");
            }
            
            // Example: APPDATA "C:\Data" and version "3.2" give
            // "C:\Data/HEC/HEC-MetVue/3.2/user/". A null version becomes the literal text "null"
            // in the path.
            userDirectory = appDataPath + "/HEC/HEC-MetVue/" + PreferencesDirectoryHelper.getVersionNumber() + "/user/";
        }
        else 
        {
            // The netbeans.user value is used as given, with a trailing slash added.
            userDirectory = userDirectory + "/";
        }
        return userDirectory;
    }

    private static String userDirectory = null;

}
