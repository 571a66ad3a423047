/*
 * Finds the Windows short date pattern by running a registry query through cmd.exe. The result is
 * kept in the system properties, so later calls return it without starting another process.
 */
package hec.metvue.util.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Windows Short Date format (DOS Dir format) "HKEY_CURRENT_USER\\Control
 * Panel\\International" sShortDate
 *
 */
public class DosDateFormat{
    
    /**
     * Reads the short date format from the registry, caching it in the system properties.
     * Falls back to "MM/dd/yyyy" if it cannot be read.
     */
    public static String getDosDirectoryTimeFormat(){
        String shortFormat = null;
        Properties systemProperties = System.getProperties();
        shortFormat = systemProperties.getProperty("HKEY_CURRENT_USER\\Control Panel\\International");
        if(shortFormat != null)
            return shortFormat;
        else{
            try{
                ProcessBuilder pb = new ProcessBuilder("cmd.exe", "/C", "reg query \"HKEY_CURRENT_USER\\Control Panel\\International\" | findstr sShortDate");
                pb.redirectErrorStream(true);
                Process regProcess = pb.start();
                InputStreamReader isr = new InputStreamReader(regProcess.getInputStream());
                BufferedReader reader = new BufferedReader(isr);

                while((shortFormat = reader.readLine()) != null)
                {
                    try
                    {
                        // A matching line holds name, type and value separated by spaces, so the
                        // third token is the pattern; if no line matches, the loop ends with
                        // shortFormat null from readLine.
                        String[] splitLine = shortFormat.trim().split("[\\  ]+");

                        if(splitLine.length >= 3)
                            if( splitLine[0].equalsIgnoreCase("sShortDate") )
                            {
                                shortFormat = splitLine[2];
                                break;
                            }
                    }
                    catch(Exception e){}
                }

                regProcess.waitFor();
            }catch(Exception e){}
        }
        
        // Any failure leaves null here and selects the default, such as a missing line or a
        // process that fails to start. The default is then cached like a real result.
        if(shortFormat == null)
            shortFormat = "MM/dd/yyyy";
        
        systemProperties.setProperty("HKEY_CURRENT_USER\\Control Panel\\International", shortFormat);
        
        return shortFormat;
    }
}
