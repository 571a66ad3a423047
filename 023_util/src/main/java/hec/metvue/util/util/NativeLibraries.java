package hec.metvue.util.util;

import hec.metvue.util.logging.MetVueLogger;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;

public class NativeLibraries
{
    /**
     * Read once when the class loads; every platform check uses this lowercased value.
     */
    private static final String osName = System.getProperty("os.name").toLowerCase();
    
    /**
     * Places <DIRECTORY CONTAINING THE CALLER'S CODE SOURCE>/lib/<ARCHITECTURE>/<OPERATING SYSTEM> at
     * the very beginning of the java.library.path property, unless it is already present
     * @param caller a Class object whose code source location is used as the root
     */
    public static void modifyLibraryPath(Class caller) {
        try { 
            URL rootLocation = caller.getProtectionDomain().getCodeSource().getLocation();
            // The parent of the code source is the directory holding the jar or class folder. Only
            // %20 escapes are turned back into spaces.
            String rootDirectory = new File(rootLocation.getFile()).getParent().replaceAll("%20", " ");
            
            if (rootDirectory.startsWith("file:"))
                rootDirectory = rootDirectory.substring(6);
            
            // Gives, for example, <root>/lib/amd64/linux. An unrecognized platform gives null
            // here, Paths.get throws, and the catch logs a warning.
            Path rootLibLocation = Paths.get(rootDirectory, "lib", System.getProperty("os.arch"), platformName());
            
            String property = "java.library.path";
            String libPath = System.getProperty(property);
            boolean newItemsFound = true;

            String separator;

            if (System.getProperty("os.name").toLowerCase().contains("windows"))
                separator = ";";
            else
                separator = ":";

            if (libPath != null && libPath.length() > 0) {
                //Does the path exist already...if not add it
                String[] paths = libPath.split(separator);

                for (String path : paths) {
                    // Compared without case, so an entry that differs only in case counts as
                    // present.
                    if (path.equalsIgnoreCase(rootLibLocation.toString())) {
                        newItemsFound = false;
                        break;
                    }
                }

                if (newItemsFound) {
                    libPath = rootLibLocation + separator + libPath;
                }
            } else {
                libPath = rootLibLocation.toString();
            }

            // set the property to contain additional path and force the class loader to reread it
            if (newItemsFound)
            {
                System.setProperty(property, libPath);

                // The class loader caches the library path on first use. Clearing sys_paths makes
                // the next library load read the property again. If the field cannot be found or
                // set, the exception is logged and only the property changes.
                Field fieldSysPath = ClassLoader.class.getDeclaredField("sys_paths");
                fieldSysPath.setAccessible( true );
                fieldSysPath.set( null, null );
            }
        } catch (Exception ex) {
            MetVueLogger.log(NativeLibraries.class.getName(), null, Level.WARNING, "Unable to add libraries to the path.", ex);
        }
    }
    
    /**
     * Returns windows, linux, or solaris depeding on the type of system
     * @return the platform name, or null if the system is not recognized
     */
    private static String platformName(){
        if (isWindows()) {
            return "windows";
        } else if (isUnix()) {
            return "linux";
        } else if (isSolaris()) {
            return "solaris";
        } 
        
        return null;
    }
    
    private static boolean isWindows(){
        return osName.contains("win");
    }
 
    public static boolean isUnix(){
        return osName.contains("nix") || osName.contains("nux");
    }
 
    public static boolean isSolaris(){
        return osName.contains("sunos");
    }
    
    /**
     * Returns the given exception unchanged.
     */
    private static Exception passThrough(Exception ex) {
        return ex;
    }
}
