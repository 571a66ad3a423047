/*
 * Logs a classpath text resource at INFO as one message and filters comment lines as it goes; the
 * two-argument form logs a lead message first. Read failures are caught and logged at SEVERE
 * instead of being thrown, including a resource that cannot be found.
 */
package hec.metvue.base.tin.spatialUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads a usage text resource and logs it.
 */
public class TinUsageLogger {

  public static void usage(String resource) {
    StringBuilder stringBuilder = new StringBuilder();
    try {
      // getResourceAsStream gives null for a missing resource, and the reader constructor then
      // throws, which lands in the outer catch.
      try (InputStreamReader inputStreamReader
             = new InputStreamReader(TinUsageLogger.class.getClassLoader().
               getResourceAsStream(resource))) {
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String thisLine;
        while (true) {
          thisLine = bufferedReader.readLine();
          if (thisLine == null) break;
          //Lines starting with a single ';' are skipped, ";;" lines keep one ';'.
          if (thisLine.startsWith(";") && !thisLine.startsWith(";;")) continue;
          if (thisLine.startsWith(";;")) {
            stringBuilder.append(thisLine.substring(1)).append("\n");
          } else {
            stringBuilder.append(thisLine).append("\n");
          }
        }
        // Lines are joined with \n and logged only after the whole resource has been read without
        // error.
        Logger.getLogger(TinUsageLogger.class.getName()).log(Level.INFO, stringBuilder.toString());
      }
    } catch (Exception ex) {
      Logger.getLogger(TinUsageLogger.class.getName()).log(Level.SEVERE,
        "Error reading usage file: " + resource, ex);
    }
  }

  /**
   * The lead message is logged as its own INFO entry before the usage text.
   */
  public static void usage(String messageBeforeUsage, String usagePath) {
    Logger.getLogger(TinUsageLogger.class.getName()).log(Level.INFO, messageBeforeUsage);
    usage(usagePath);
  }

}
