package hec.metvue.commandline.a;

import hec.metvue.util.logging.LogSourceIdentifier;

/**
 * Log source for use in command line tool
 */
public class CommandLineLogSource extends LogSourceIdentifier {
    
}
