/*
 * Console logging handler that formats its records with MultiDataFormatLogFormatter.
 */
package hec.metvue.ioprovider.multidataformat;

import java.util.logging.ConsoleHandler;

class MultiDataFormatConsoleHandler extends ConsoleHandler {
   MultiDataFormatConsoleHandler() {
      super();
      setFormatter(new MultiDataFormatLogFormatter());
   }
}
